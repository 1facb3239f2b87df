/*
 * Turns the tapped index of the auto-exit list into seconds, starts the activity's timer and
 * closes the dialog.
 */
package com.dalravex.xs.activity;

import android.content.DialogInterface;

import com.dalravex.app.R;

/**
 * A choice of the auto-exit list: starts the timer with its seconds and tells the time left.
 */
final class AutoExitChoiceListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	AutoExitChoiceListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The auto_exit_seconds entries must line up with the list's rows and hold integers, or
		// parseInt throws; for example which 2 reads the third entry.
		int seconds = Integer.parseInt(activity.getResources().getStringArray(R.array.auto_exit_seconds)[which]);
		activity.setAutoExitTimer(seconds);
		activity.showAutoExitToast(seconds);
		dialog.dismiss();
	}
}
