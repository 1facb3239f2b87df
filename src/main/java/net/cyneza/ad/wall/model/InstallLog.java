/*
 * Builds one install's log as a JSON object and appends it, when save is called, to a JSON array
 * stored under "logs" in the "wall_install_log" preferences. InstallLogReporter reads that array.
 * The setters can be called in any order before save; a field set twice keeps its last value.
 */
package net.cyneza.ad.wall.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import net.cyneza.ad.wall.util.AdWallState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The log of an install, kept on the device until InstallLogReporter has sent it. */
public final class InstallLog {

	public static final String PREFS = "wall_install_log";
	public static final String KEY = "logs";

	private JSONObject json = new JSONObject();

	public InstallLog(String adId, String reportKey) {
		put("adId", adId);
		put("reportKey", reportKey);
	}

	/**
	 * JSONObject.put can throw; the error is dropped here, so that field is just left out.
	 */
	private void put(String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
		}
	}

	public void setPackageName(String packageName) {
		put("packageName", packageName);
	}

	public void setStartTime(Date time) {
		// Stored as epoch milliseconds, not as a formatted date.
		put("startTime", time.getTime());
	}

	public void setInstallTime(Date time) {
		put("installTime", time.getTime());
	}

	public void setUserId(String userId) {
		put("userId", userId);
	}

	public void save() throws JSONException {
		Context ctx = AdWallState.getInstance().getContext();
		SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Starts from an empty array when nothing is stored. It throws JSONException if the stored
		// text is not a JSON array.
		JSONArray logs = new JSONArray(sp.getString(KEY, "[]"));
		logs.put(json);
		// Reads, appends and writes back without locking, so two saves at the same time can
		// overwrite each other's entry.
		sp.edit().putString(KEY, logs.toString()).commit();
	}
}
