/*
 * Posts the stored install-log array to installlog.bin on a new thread for each call, then
 * rewrites the stored array without the entries that were sent. send is synchronized on the single
 * instance, so overlapping reports run one after another, and the second one only sees what the
 * first left.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;
import android.content.SharedPreferences;

import net.cyneza.ad.wall.model.InstallLog;

import org.json.JSONArray;
import org.json.JSONException;

/** Sends the install logs kept on the device to the server, and drops those it took. */
public final class InstallLogReporter {

	private static InstallLogReporter instance;

	public static synchronized InstallLogReporter getInstance() {
		if (instance == null) {
			instance = new InstallLogReporter();
		}
		return instance;
	}

	public void report(final Context context) {
		new Thread() {
			@Override
			public void run() {
				send(context);
			}
		}.start();
	}

	private synchronized void send(Context context) {
		SharedPreferences sp = context.getSharedPreferences(InstallLog.PREFS, Context.MODE_PRIVATE);
		try {
			JSONArray logs = new JSONArray(sp.getString(InstallLog.KEY, "[]"));
			// An empty array sends nothing, and a failed request leaves the store unchanged for
			// the next report.
			if (logs.length() == 0 || BaseTask.request(ServerUrls.buildServerUrl() + "/installlog.bin?"
					+ QueryBuilder.session(context), logs.toString()) == null) {
				return;
			}
			// The array is read again because entries may have been appended while the request
			// ran. Only the entries past the sent count are kept: for example, with 3 sent and 5
			// stored now, the last 2 are kept, and a shorter list keeps none.
			JSONArray left = new JSONArray(sp.getString(InstallLog.KEY, "[]"));
			JSONArray kept = new JSONArray();
			for (int i = logs.length(); i < left.length(); i++) {
				kept.put(left.get(i));
			}
			sp.edit().putString(InstallLog.KEY, kept.toString()).commit();
		} catch (JSONException e) {
		}
	}
}
