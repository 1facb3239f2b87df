/*
 * Calls the activity player's next() when the action is performed.
 */
package com.dalravex.xs.activity;

/**
 * Plays the next track.
 */
final class NextAction implements ConfirmedAction {
	final HomeActivity activity;

	NextAction(HomeActivity activity) {
		this.activity = activity;
	}

	public final void perform() {
		activity.player.next();
	}
}
