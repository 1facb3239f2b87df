package com.dalravex.xs.activity;

/**
 * Plays the next track.
 */
final class NextAction implements Refreshable {
	final HomeActivity activity;

	NextAction(HomeActivity activity) {
		this.activity = activity;
	}

	public final void refresh() {
		activity.player.next();
	}
}
