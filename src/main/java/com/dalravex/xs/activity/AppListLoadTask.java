/*
 * doInBackground builds the list off the main thread and asks the server only when the application
 * reports a network; a JSONException is logged and counts as no answer. onPostExecute then hands
 * the list to the adapter on the main thread.
 */
package com.dalravex.xs.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.xs.adapter.DownloadAdapter;
import com.dalravex.xs.api.ApiImpl;
import com.dalravex.xs.storage.DatabaseHelper;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the "more apps" list from the content server and keeps it in the database; without a
 * network or an answer, the kept list is shown.
 */
final class AppListLoadTask extends AsyncTask {
	final Activity activity;
	final DownloadAdapter adapter;

	AppListLoadTask(Activity activity, DownloadAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		DatabaseHelper store = new DatabaseHelper(activity);
		List apps = null;
		if (DTApplication.getInstance().isNetworkConnected()) {
			try {
				apps = new ApiImpl().getMoreAppList(
						AppPreferences.getInstance(activity).getAppSku());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A fresh list replaces the stored one; a null list, from no network or a parse failure,
		// leaves the store untouched and is read back from it.
		if (apps != null) {
			store.saveApps(apps);
		} else {
			apps = store.loadApps();
		}
		return apps;
	}

	@Override
	protected final void onPostExecute(Object apps) {
		// Runs on the main thread, so the adapter can be changed and redrawn here.
		adapter.setItems((List) apps);
		adapter.notifyDataSetChanged();
	}
}
