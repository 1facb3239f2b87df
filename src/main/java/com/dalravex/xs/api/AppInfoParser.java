/*
 * Builds a HistoryItem from an app-info object; the static parseAppInfo converts ctime from
 * seconds to milliseconds.
 */
package com.dalravex.xs.api;

import com.dalravex.xs.model.HistoryItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoParser extends BaseParser {
	public static HistoryItem parseAppInfo(final JSONObject obj) throws JSONException {
		HistoryItem appinfo = new HistoryItem();
		String addTime = obj.getString("ctime");
		long time = 0;
		try {
			// A non-numeric ctime leaves time at 0; "90" becomes 90000 ms below.
			time = Long.valueOf(addTime);
		} catch (NumberFormatException e) {
		}
		// ctime is in seconds
		appinfo.setTime(time * 1000);
		appinfo.setThumbnail(obj.getString("thumimg"));
		appinfo.setTitle(obj.getString("app_title"));
		return appinfo;
	}
}
