/*
 * Performs a check-in for one offer. It runs when NetworkUtil reports the marker file named "ck"
 * plus the advertiser id as touched or stale. It then requests the charge URL with event 9, and if
 * the reply is 1 and the SDK is enabled with positive points, it shows a toast and adds the points
 * to the activity's store.
 */
package com.calvidor.appoffer;

import android.widget.Toast;

/**
 * 签到
 *
 */
final class CheckInTask implements Runnable {
	private AdActivity activity;
	private final OfferItem item;
	
	CheckInTask (AdActivity activity, OfferItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run() {
		String token = item.getAdvId();
		String filename = "ck" + token;
		long now = System.currentTimeMillis();
		String content = new StringBuilder().append(item.getAdvId()).append("|").append(now).toString();
		boolean rpFlagA = NetworkUtil.touchFile(filename);
		String checkFile = "ck" + item.getAdvId();
		item.getPackageName();
		boolean flag2 = NetworkUtil.isStale(checkFile);
		if ( (rpFlagA || flag2) && NetworkUtil.fetchIntFromUrl(item.getChargeUrl() + "&eventid=9") == 1 ) {
			if (OfferSdk.enabled && item.getPoints() > 0) {
				Toast.makeText(activity.context, "签到获得" + item.getPoints() + "积分", Toast.LENGTH_SHORT).show();
				activity.pointsStore.addTotalPoints(item.getPoints());
			}
		}
	}
}
