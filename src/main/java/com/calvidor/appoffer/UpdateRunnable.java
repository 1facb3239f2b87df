/*
 * Opens the download URL from the UpgradeInfo through OfferSdk.openDownloadUrl when the host
 * handler runs it, after the user accepts the upgrade dialog.
 */
package com.calvidor.appoffer;

import android.content.Context;

final class UpdateRunnable implements Runnable {
	private final Context context;
	private final UpgradeInfo info;
	private UpdateDialogClickListener listener;

	UpdateRunnable(UpdateDialogClickListener listener, Context context,
			UpgradeInfo info) {
		this.listener = listener;
		this.context = context;
		this.info = info;
	}

	@Override
	public final void run() {
		OfferSdk.openDownloadUrl(context, info.url);
	}
}
