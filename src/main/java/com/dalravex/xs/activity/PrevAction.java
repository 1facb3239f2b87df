package com.dalravex.xs.activity;

/**
 * Plays the previous track.
 */
final class PrevAction implements Refreshable {
	final HomeActivity activity;

	PrevAction(HomeActivity activity) {
		this.activity = activity;
	}

	public final void refresh() {
		activity.player.previous();
	}
}
