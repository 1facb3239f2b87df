/*
 * Handles a broadcast that names a package. It finds the first OfferItem in activity.ads with that
 * package name, and sets its type to 2 when the uitag extra is 1, which is also the value used
 * when the extra is missing. The adapter shows type 2 with the open label. The adapter is
 * refreshed whenever the list view exists, even when no item matched.
 */
package com.calvidor.appoffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

final class DownloadStateReceiver extends BroadcastReceiver {
	private AdActivity activity;

	DownloadStateReceiver(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		OfferItem offerItem = null;
		String packageName = intent.getStringExtra("packagename");
		int isDone = intent.getIntExtra("uitag", 1);
		if (packageName != null && this.activity.ads != null) {
			Iterator iterator = activity.ads.iterator();
			while (iterator.hasNext()) {
				offerItem = (OfferItem) iterator.next();
				if (offerItem.getPackageName().equals(packageName)) {
					if (isDone == 1) {
						offerItem.type = 2;
					}
					break;
				}
			}
		}
		if (activity.listView != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
