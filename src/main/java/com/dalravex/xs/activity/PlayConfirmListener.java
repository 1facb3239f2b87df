package com.dalravex.xs.activity;

import android.content.DialogInterface;

/**
 * "Continue" on the mobile-data prompt: runs the action and stops prompting for its kind.
 */
final class PlayConfirmListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	final Refreshable action;
	final PlayOrDownload kind;

	PlayConfirmListener(HomeActivity activity, Refreshable action, PlayOrDownload kind) {
		this.activity = activity;
		this.action = action;
		this.kind = kind;
	}

	public final void onClick(DialogInterface dialog, int which) {
		action.refresh();
		activity.disableFirstPrompt(kind);
	}
}
