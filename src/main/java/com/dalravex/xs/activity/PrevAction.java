/*
 * Calls the activity player's previous() when the action is performed.
 */
package com.dalravex.xs.activity;

/**
 * Plays the previous track.
 */
final class PrevAction implements ConfirmedAction {
	final HomeActivity activity;

	PrevAction(HomeActivity activity) {
		this.activity = activity;
	}

	public final void perform() {
		activity.player.previous();
	}
}
