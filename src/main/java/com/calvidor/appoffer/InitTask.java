/*
 * Runs SDK start-up. In the background it sends device information built from the key, and
 * OfferSdk.parseAdResponse turns the reply into a map. On the main thread it reports completion to
 * OfferSdk, then acts on the map. Null means failure, with offerReady false and a toast, and an
 * empty map means not ready. Otherwise key 0 may schedule a notification and key 1 may offer an
 * upgrade dialog. After that, offerReady becomes true and, if requested, AdActivity is started.
 */
package com.calvidor.appoffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

final class InitTask extends AsyncTask {
	private final Context context;
	private final String key;
	private final boolean showActivity;
	OfferSdk host;

	InitTask(OfferSdk host, Context context, String key,
			boolean showActivity) {
		this.host = host;
		this.context = context;
		this.key = key;
		this.showActivity = showActivity;
	}

	@Override
	protected final Object doInBackground(Object[] paramArgs) {
		String paramStr = AdInfo.buildDeviceInfo(context,
				key);
		return OfferSdk.parseAdResponse(host,
				"http://offerwall.example:8080/offerwall/rest/device", paramStr);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Map map = (Map) result;
		super.onPostExecute(map);
		// Called before any branch, so it runs on success and on failure alike.
		OfferSdk.onInitFinished(this.host);
		if (map != null) {
			if (map.size() == 0) {
				this.host.offerReady = (false);
			} else {
				Log.e("Adwo Offer SDK 1.1", "init ok");
				// The keys 0 and 1 are autoboxed to Integer. When isPop is "1" a notification is
				// always scheduled, with the package name if the app is installed and with the
				// download URL if not. Otherwise a notification is scheduled only when the app is
				// installed.
				if (map.containsKey(0)) {
					AdInfo adinfo = (AdInfo) map.get(0);
					if (adinfo.isPop.equals("1")) {
						if (OfferSdk.isAppInstalled(context, adinfo.packageName)) {
							OfferSdk.scheduleNotification(context, adinfo.title,
									adinfo.text, adinfo.iconUrl, adinfo.packageName);
						} else {
							OfferSdk.scheduleNotification(context, adinfo.title,
									adinfo.text, adinfo.iconUrl, adinfo.downUrl);
						}
					} else {
						if (OfferSdk.isAppInstalled(context, adinfo.packageName)) {
							OfferSdk.scheduleNotification(context, adinfo.title,
									adinfo.text, adinfo.iconUrl, adinfo.packageName);
						}
					}
				}
				if (map.containsKey(1)) {
					UpgradeInfo info = (UpgradeInfo) map.get(1);
					// The dialog appears only for an Activity context, since an AlertDialog needs
					// an activity window; with any other context the prompt is skipped.
					if (OfferSdk.isNewerVersion(context, info.version)
							&& context instanceof Activity) {
						new AlertDialog.Builder(context)
								.setTitle("发现新版本!")
								.setMessage("发现新版本!是否更新?\n" + "提示:升级版本,不会影响积分总数!")
								.setPositiveButton(android.R.string.ok,
										new UpdateDialogClickListener(this,
												context, info))
								.setNegativeButton(android.R.string.cancel,
										new CancelClickListener()).create()
								.show();
					}
				}
				this.host.offerReady = true;
				if (this.showActivity) {
					Intent intent = new Intent(context, AdActivity.class);
					// NEW_TASK is required because the context may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		} else {
			Log.d("Adwo Offer SDK 1.1", "init failed");
			this.host.offerReady = false;
			Toast.makeText(context, "积分墙初始化不成功!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
