/*
 * Keeps the tapped row's view and position, but only the position is used: it goes to playTrack
 * when perform runs, possibly later after the prompt.
 */
package com.dalravex.xs.activity;

import android.view.View;

/**
 * Plays the tapped row.
 */
final class ItemClickAction implements ConfirmedAction {
	final HomeActivity activity;
	final View view;
	final int position;

	ItemClickAction(HomeActivity activity, View view, int position) {
		this.activity = activity;
		this.view = view;
		this.position = position;
	}

	public final void perform() {
		activity.playTrack(position);
	}
}
