/*
 * Keeps the action and its kind until the button is clicked.
 */
package com.dalravex.xs.activity;

import android.content.DialogInterface;

/**
 * "Continue" on the mobile-data prompt: runs the action and stops prompting for its kind.
 */
final class PlayConfirmListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	final ConfirmedAction action;
	final PlayOrDownload kind;

	PlayConfirmListener(HomeActivity activity, ConfirmedAction action, PlayOrDownload kind) {
		this.activity = activity;
		this.action = action;
		this.kind = kind;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Runs the action first and then calls disableFirstPrompt for this kind, whichever button
		// index arrives.
		action.perform();
		activity.disableFirstPrompt(kind);
	}
}
