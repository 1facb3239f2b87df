/*
 * Fetches app data from the media portal for a given sku and turns the JSON replies into model
 * objects through the parser classes. Every network call goes through doGet, which first
 * re-downloads the root URLs into the static roots array, then requests roots[0] plus the endpoint
 * path. MoreAppParser and ContentListParser later read roots and attachedRoot, so a request must
 * run before they parse. Methods catch fetch errors, then treat a null reply as no data and return
 * null or 0.
 */
package com.dalravex.xs.api;

import android.content.res.AssetManager;
import android.util.Log;

import com.dalravex.app.DTApplication;
import com.dalravex.xs.model.AdList;
import com.dalravex.xs.model.ApiClient;
import com.dalravex.xs.model.DownloadRecord;
import com.dalravex.xs.model.HistoryItem;
import com.dalravex.xs.model.TrackList;
import com.dalravex.xs.net.HttpFetcher;
import com.dalravex.xs.share.ValueUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiImpl implements ApiClient {
	// Reloads the server roots before every request.
	private String doGet(final String url, final String sku)
			throws JSONException {
		roots = loadRoots(sku);
		// The path must end in "?" or "&" because "sku=" is appended directly; "/app?" with sku
		// "abc" gives roots[0] + "/app?sku=abc". Each call thus makes two HTTP requests.
		return HttpFetcher.doGet(roots[0] + url + "sku=" + sku);
	}

	private String[] loadRoots(final String sku) throws JSONException {
		// Starts from the current fields so the array always has three entries: index 0 the api
		// root, 1 the image root, 2 the attached root.
		String[] array = { apiRoot, imageRoot, attachedRoot };
		String json = "";
		try {
			json = HttpFetcher
					.doGet("http://www.media-portal.example/android/app/common_url"
							+ "?sku=" + sku);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no answer the roots stay as they are, the defaults until a fetch succeeds.
		if (json != null) {
			final JSONObject obj = new JSONObject(json);
			// Writing through to the fields means later calls, and the static attachedRoot read by
			// ContentListParser, see the newest values.
			array[0] = apiRoot = obj.getString("api_root");
			array[1] = imageRoot = obj.getString("image_root");
			array[2] = attachedRoot = obj.getString("attached_root");
		}
		return array;
	}

	@Override
	public TrackList fetchTrackList() throws JSONException {

		InputStream localjson = null;
		String jsonString = "";
		try {
			AssetManager assets = DTApplication.getInstance().getAssets();

			// Reads the album from a bundled asset instead of the network; if the asset cannot be
			// read, jsonString stays empty and the JSONObject constructor throws JSONException.
			localjson = assets.open("localjosn.json");
			int size = 0;
			byte[] buffer = new byte[1024];

			ByteArrayOutputStream byDestination = new ByteArrayOutputStream(
					1024);

			while ((size = localjson.read(buffer)) != -1) {
				byDestination.write(buffer, 0, size);
			}

			byte[] dst = byDestination.toByteArray();
			// Decodes with the platform default charset.
			jsonString = new String(dst);
			
			localjson.close();
			byDestination.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("DTGet2ApiImpl", "getAlbumBySKU   after doGet  jsonString == "
				+ jsonString);
		final JSONObject obj = new JSONObject(jsonString);
		Log.i("DTGet2ApiImpl", " getAlbumBySKU jsonString == " + jsonString);
		return new AlbumParser().parseAlbum(obj);
	}

	@Override
	public TrackList fetchTrackListBySku(final String sku) throws JSONException {
		TrackList album;
		String jsonString = "";
		try {
			// Exceptions from doGet, including JSONException from loadRoots, are caught here and
			// leave jsonString empty rather than null, so the parsing below throws JSONException
			// to the caller.
			jsonString = doGet("/app/content_list_new?", sku);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonString == null)
			album = null;
		else {
			final JSONObject obj = new JSONObject(jsonString);
			album = new AlbumParser().parseAlbum(obj);
		}
		return album;
	}

	@Override
	public long getUpdateTime(final String sku) throws JSONException {
		long timesTamp = 0L;
		String jsonString = "";

		try {
			jsonString = doGet("/app/timestamp?", sku);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("DTGet2ApiImpl", "getTrakListTimstamp   after doGet  jsonString == "
				+ jsonString);
		// Skips parsing when the reply is empty or an HTML page, and the method returns 0 instead.
		if (jsonString != null && !"".equals(jsonString)
				&& !jsonString.startsWith("<!DOCTYPE html>")) {
			final JSONObject obj = new JSONObject(jsonString);
			Log.i("DTGet2ApiImpl", "getTrakListTimstamp   getString  content_ctime== "
					+ obj.getString("content_ctime"));
			// getUpdateTime, getMoreAppTimestamp and getLoadingTimestamp request the same endpoint
			// and differ only in the key they read: content_ctime, more_app_ctime or
			// loading_ctime.
			timesTamp = ValueUtils.parseLong(obj.getString("content_ctime"));
		}

		return timesTamp;
	}
	
	@Override
	public AdList fetchAdList(final String sku) throws JSONException {
		AdList adList;
		String jsonString = "";

		adList = new AdList();
		// Only position 1 is requested; with sku "abc" the path becomes
		// "/ads?position_id=1&sku=abc".
		int positionId = 1;
		try {
			jsonString = doGet("/ads?position_id=" + positionId + "&", sku);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonString == null)
			adList = null;
		else {
			final JSONObject obj = new JSONObject(jsonString);
			// A reply whose success flag is false yields null, the same as no reply.
			boolean success = obj.getBoolean("success");
			if (success) {
				adList.setTimestamp(ValueUtils.parseLong(obj.getString("updated_at")));
				adList.setItems(new AdParser().parseAds(obj
						.getJSONArray("list")));
			} else {
				adList = null;
			}
		}
		return adList;
	}

	public HistoryItem getAppInfo(final String sku) throws JSONException {
		HistoryItem appinfo;
		String jsonString = "";
		Log.i("DTGet2ApiImpl", "sku == " + sku);
		try {
			jsonString = doGet("/app?", sku);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("DTGet2ApiImpl", "  after doGet  jsonString == " + jsonString);
		if (jsonString == null)
			appinfo = null;
		else {
			final JSONObject obj = new JSONObject(jsonString);
			Log.i("DTGet2ApiImpl", "jsonString == " + jsonString);
			appinfo = new AppInfoParser().parseAppInfo(obj);
		}
		return appinfo;
	}

	public long getMoreAppTimestamp(String sku) throws JSONException {
		long timestamp = 0L;
		String jsonString = "";

		try {
			jsonString = doGet("/app/timestamp?", sku);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("DTGet2ApiImpl",
				"getMoreAppTimestamp   after doGet  jsonString == "
						+ jsonString);

		if (jsonString != null && !"".equals(jsonString)
				&& !jsonString.startsWith("<!DOCTYPE html>")) {
			final JSONObject obj = new JSONObject(jsonString);
			timestamp = ValueUtils.parseLong(obj.getString("more_app_ctime"));
		}

		return timestamp;
	}

	public long getLoadingTimestamp(String sku) throws JSONException {
		long timestamp = 0L;
		String jsonString = "";

		try {
			jsonString = doGet("/app/timestamp?", sku);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("DTGet2ApiImpl",
				"getMoreAppTimestamp   after doGet  jsonString == "
						+ jsonString);

		if (jsonString != null && !"".equals(jsonString)
				&& !jsonString.startsWith("<!DOCTYPE html>")) {
			final JSONObject obj = new JSONObject(jsonString);
			timestamp = ValueUtils.parseLong(obj.getString("loading_ctime"));
		}

		return timestamp;
	}

	public List getMoreAppList(final String sku) throws JSONException {
		List moreAppList;
		String jsonString = "";

		try {
			jsonString = doGet("/app/more_app?", sku);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonString != null && !"".equals(jsonString)
				&& !jsonString.startsWith("<!DOCTYPE html>")) {
			Log.i("DTGet2ApiImpl", "getMoreAppList jsonString == " + jsonString);
			final JSONObject obj = new JSONObject(jsonString);
			// Parsing the list needs roots[1], which the doGet call above has just set.
			moreAppList = new MoreAppParser().parseMoreApps(obj.getJSONArray("list"));
		} else {
			moreAppList = null;
		}

		return moreAppList;
	}

	public DownloadRecord checkVersion(final String sku) throws JSONException {
		DownloadRecord downloadRecord;
		String jsonString = "";

		try {
			jsonString = doGet("/app/version?", sku);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonString == null)
			downloadRecord = null;
		else {
			final JSONObject obj = new JSONObject(jsonString);
			downloadRecord = new VersionParser().parseVersion(obj);
		}
		return downloadRecord;
	}

	/**
	 * Shared by all instances and read by MoreAppParser; null until the first doGet.
	 */
	static public String[] roots = null;

	String apiRoot = "http://www.media-portal.example/android";
	String imageRoot = "http://www.media-portal.example/static/uploads/images";
	/**
	 * Static so ContentListParser can read it without an instance; loadRoots overwrites it.
	 */
	static String attachedRoot = "http://www.media-portal.example/static/uploads/attached";
}
