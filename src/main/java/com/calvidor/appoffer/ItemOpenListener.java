/*
 * Opens the tapped offer's ad URL in WebViewActivity as a page rather than a video, passing its
 * id, charge URL and points as extras. Event 10 is then reported in the background.
 */
package com.calvidor.appoffer;

import android.content.Intent;
import android.view.View;

/**
 * 打开item单击事件
 *
 */
final class ItemOpenListener implements View.OnClickListener {
	private AdActivity activity;

	ItemOpenListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		OfferItem offerItem = (OfferItem) activity.listView
				.getItemAtPosition((Integer) v.getTag());
		// For status 4 or 5, the offer's package name and version are also recorded in AppConfig's
		// static fields.
		if (offerItem.getStatus() == 4
				|| offerItem.getStatus() == 5) {
			AppConfig.offerPackageName = offerItem.getPackageName();
			AppConfig.offerVersion = offerItem.getVersion();
		}
		Intent intent = new Intent(activity.context, WebViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isVideo", false);
		intent.putExtra("url", offerItem.getAdUrl());
		intent.putExtra("advid", offerItem.getAdvId());
		intent.putExtra("chargeurl", offerItem.getChargeUrl());
		intent.putExtra("points", offerItem.getPoints());

		activity.startActivity(intent);

		activity.runInBackground(new EventReportTask(offerItem));
	}

}
