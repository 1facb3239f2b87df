/*
 * Positive-button listener of the upgrade dialog. It posts an UpdateRunnable to the host's
 * handler, which opens the download later, outside the click callback.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final UpgradeInfo info;
	InitTask task;

	UpdateDialogClickListener(InitTask task, Context context,
			UpgradeInfo info) {
		this.task = task;
		this.context = context;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		task.host.handler.post(new UpdateRunnable(this, context, info));
	}
}
