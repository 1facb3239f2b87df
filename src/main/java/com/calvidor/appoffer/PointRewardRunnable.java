/*
 * Reports a reward event and credits the points. items holds a URL at index 0, a points string at
 * index 1 and a value for the log at index 2. When the server replies 1, a toast is shown, the
 * points are added, "key|item2" is appended to the validlog record and the key is removed from
 * PointPrefs. Any other reply only shows a toast.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

final class PointRewardRunnable implements Runnable {
	private final List items;
	private final Context context;
	private final String key;

	PointRewardRunnable(List items, Context context, String key) {
		this.items = items;
		this.context = context;
		this.key = key;
	}

	@Override
	public final void run() {
		String urlString = AdInfo
				.normalizeString((String) this.items.get(0))
				+ "&eventid=" + 4;

		if (NetworkUtil.fetchIntFromUrl(urlString) == 1) {
			Toast.makeText(context,
					"成功获得" + (String) this.items.get(1) + "积分", Toast.LENGTH_SHORT).show();
			PointPrefs.getInstance(context);
			PointPrefs.addPointsFromString((String) this.items.get(1));

			String lineStr1 = this.key + "|"
					+ (String) this.items.get(2);
			NetworkUtil.appendLine("validlog", lineStr1);

			PointPrefs.getInstance(context);
			PointPrefs.removeKey(this.key);
		} else {
			Toast.makeText(context, "曾经赠送过此应用的积分", Toast.LENGTH_SHORT).show();
		}
	}
}
