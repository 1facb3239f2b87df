/*
 * Keeps the app's track, app and ad lists in a private SQLite database reached through an
 * Activity. The constructor makes sure the tables exist. Each load or save method opens its own
 * handle through openDatabase, works on a whole table at a time, and closes the handle before
 * returning. Loading reads every row into model objects. Saving deletes every row and writes the
 * given list back. The lists are raw and their elements are cast, so a list holding some other
 * type fails with ClassCastException.
 */
package com.dalravex.xs.storage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalravex.xs.model.MediaEntry;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.model.TrackInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DatabaseHelper {

	private Activity activity;


	/**
	 * Creates the four tables if they are absent, using a handle opened and closed here; IF NOT
	 * EXISTS skips an existing table whole, so its old columns stay as they are.
	 */
	public DatabaseHelper(Activity a) {

		this.activity = a;

		SQLiteDatabase database = openDatabase();
		String sql = "";
		// Column names are written here as literals, and they must match the TracksTable constants
		// that loadTracks and saveTracks use.
		sql = "CREATE TABLE IF NOT EXISTS " + TracksTable.TABLE_NAME + "( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "track_id INTEGER , "
				+ "isnew BOOLEAN ,"
				+ "title VARCHAR,   "
				+ "track_md5_name VARCHAR, runtime VARCHAR, size FLOAT,"
				+ "folder VARCHAR, listen_file VARCHAR, download_file VARCHAR, class_id INTEGER, class_title VARCHAR,  seconds INTEGER );";
		database.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS " + AppsTable.TABLE_NAME + "( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "app_id INTEGER , "
				+ "app_isnew BOOLEAN ,"
				+ "app_title VARCHAR, "
				+ "app_content VARCHAR,  "
				+ "app_install_url VARCHAR  ,  "
				+ "app_icon_url VARCHAR  );";
		database.execSQL(sql);
		// SQLite gives the LONG and BOOLEAN type names numeric affinity, so the times and the flag
		// are stored as numbers.
		sql = "CREATE TABLE IF NOT EXISTS " + AdsTable.TABLE_NAME + "( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ AdsTable.KEY_AD_ID + " INTEGER , "
				+ AdsTable.KEY_AD_POSITON_ID + " INTEGER ,"
				+ AdsTable.KEY_LINK_TYPE + " INTEGER, "
				+ AdsTable.KEY_STARTED_AT + " LONG,  "
				+ AdsTable.KEY_ENDED_AT + " LONG  ,  "
				+ AdsTable.KEY_SHOW_TIMES + " INTEGER ,"
				+ AdsTable.KEY_IS_FOREVER + " BOOLEAN ,"
				+ AdsTable.KEY_IMAGE_URL + "  VARCHAR, "
				+ AdsTable.KEY_IMAGE_LOCAL_PATH + " VARCHAR );";
		database.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS notices( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "notice_id INTEGER , "
				+ "notice_text VARCHAR ,"
				+ "notice_link VARCHAR, "
				+ "notice_text_color INTEGER,  "
				+ "notice_bg_color INTEGER  ,  "
				+ "notice_show_times INTEGER ,"
				+ "notice_update_time  LONG );";
		database.execSQL(sql);

		database.close();
	}

	/**
	 * Opens the app-private database dtandroid, creating it if needed; each caller here closes the
	 * handle it receives.
	 */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase database = this.activity.openOrCreateDatabase(
				"dtandroid", Context.MODE_PRIVATE, null);
		return database;
	}

	public final List loadTracks() {
		SQLiteDatabase database = openDatabase();

		// All-null arguments select every column and every row, with no ordering requested.
		Cursor cursor = database.query(TracksTable.TABLE_NAME, null, null,
				null, null, null, null);

		List trackList = new ArrayList();
		if (cursor != null) {
			// On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				int track_id_index = cursor
						.getColumnIndex(TracksTable.KEY_TRACK_ID);
				int title_index = cursor.getColumnIndex(TracksTable.KEY_TITLE);
				int runtime_index = cursor
						.getColumnIndex(TracksTable.KEY_RUNTIME);
				int size_index = cursor.getColumnIndex(TracksTable.KEY_SIZE);
				int folder_index = cursor
						.getColumnIndex(TracksTable.KEY_FOLDER);
				int listen_file_index = cursor
						.getColumnIndex(TracksTable.KEY_LISTEN_FILE);
				int download_file_index = cursor
						.getColumnIndex(TracksTable.KEY_DOWNLOAD_FILE);
				int class_id_index = cursor
						.getColumnIndex(TracksTable.KEY_CLASS_ID);
				int class_title_index = cursor
						.getColumnIndex(TracksTable.KEY_CLASS_TITLE);
				int seconds_index = cursor
						.getColumnIndex(TracksTable.KEY_SECONDS);

				int track_md5_name_index = cursor
						.getColumnIndex(TracksTable.KEY_TRACK_MD5_NAME);


				// Columns fill Track fields by this mapping, not by name: runtime fills artist,
				// size fills duration, folder fills album, track_md5_name fills url and class_id
				// fills order; isnew is not read back.
				Track track = new Track();
				track.setId(cursor.getInt(track_id_index));
				track.setTitle(cursor.getString(title_index));
				track.setArtist(cursor.getString(runtime_index));
				track.setDuration(cursor.getFloat(size_index));
				track.setAlbum(cursor.getString(folder_index));
				track.setListenUrl(cursor.getString(listen_file_index));
				track.setDownloadUrl(cursor.getString(download_file_index));
				track.setUrl(cursor.getString(track_md5_name_index));
				track.setOrder(cursor.getInt(class_id_index));
				track.setClassTitle(cursor.getString(class_title_index));
				track.setTotalSeconds(cursor.getInt(seconds_index));
				trackList.add(track);
				// Stepping past the last row makes isAfterLast true, which ends the loop.
				cursor.moveToNext();
			}
			cursor.close();
		}
		database.close();
		return trackList;
	}

	/**
	 * Replaces the whole table: all rows are deleted, then one row is inserted per track in list
	 * order.
	 */
	public final void saveTracks(List trackList) {

		SQLiteDatabase database = openDatabase();

		ContentValues values = new ContentValues();
		// The delete and the inserts run without a transaction, so a failure partway leaves the
		// table emptied with only the earlier tracks written.
		database.delete(TracksTable.TABLE_NAME, null, null);
		Track track = null;
		ContentValues trackContentValues = null;
		for (Iterator i = trackList.iterator(); i.hasNext();) {
			track = (Track) i.next();
			trackContentValues = new ContentValues();
			trackContentValues.put(TracksTable.KEY_TRACK_ID, track.getId());
			trackContentValues.put(TracksTable.KEY_ISNEW, track.isPlayable());
			trackContentValues.put(TracksTable.KEY_TITLE, track.getTitle());
			trackContentValues.put(TracksTable.KEY_RUNTIME, track.getArtist());
			trackContentValues.put(TracksTable.KEY_SIZE, track.getDuration());
			trackContentValues.put(TracksTable.KEY_FOLDER, track.getAlbum());
			trackContentValues
					.put(TracksTable.KEY_LISTEN_FILE, track.getListenUrl());
			trackContentValues.put(TracksTable.KEY_DOWNLOAD_FILE,
					track.getDownloadUrl());
			trackContentValues.put(TracksTable.KEY_CLASS_ID, track.getOrder());
			trackContentValues.put(TracksTable.KEY_CLASS_TITLE, track.getClassTitle());

			trackContentValues.put(TracksTable.KEY_SECONDS, track.getTotalSeconds());

			trackContentValues.put(TracksTable.KEY_TRACK_MD5_NAME,
					track.getUrl());
			// values is reused across the loop, but each track writes the same keys, so putAll
			// overwrites every one and no field from the previous track reaches this insert.
			values.putAll(trackContentValues);
			database.insert(TracksTable.TABLE_NAME, null, values);

		}
		database.close();
	}

	/**
	 * Uses the same cursor walk as loadTracks and maps app columns onto MediaEntry: content fills
	 * artist, install url fills cover and icon url fills localPath; app_isnew is not read back.
	 */
	public final List loadApps() {
		SQLiteDatabase database = openDatabase();

		Cursor cursor = database.query(AppsTable.TABLE_NAME, null, null, null,
				null, null, null);

		List apps = new ArrayList();
		if (cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				int app_id_index = cursor.getColumnIndex(AppsTable.KEY_APP_ID);
				int title_index = cursor
						.getColumnIndex(AppsTable.KEY_APP_TITLE);
				int app_content_index = cursor
						.getColumnIndex(AppsTable.KEY_APP_CONTENT);
				int app_install_url_index = cursor
						.getColumnIndex(AppsTable.KEY_APP_INSTALL_URL);
				int app_icon_url_index = cursor
						.getColumnIndex(AppsTable.KEY_APP_ICON_URL);

				MediaEntry entry = new MediaEntry();

				entry.setId(cursor.getInt(app_id_index));
				entry.setTitle(cursor.getString(title_index));
				entry.setArtist(cursor.getString(app_content_index));
				entry.setCover(cursor.getString(app_install_url_index));
				entry.setLocalPath(cursor.getString(app_icon_url_index));

				apps.add(entry);
				cursor.moveToNext();
			}
			cursor.close();
		}
		database.close();
		return apps;
	}

	/**
	 * Follows the same delete-then-insert pattern as saveTracks: app_isnew takes isFavorite(), and
	 * each entry fully overwrites the reused values map.
	 */
	public final void saveApps(List apps) {

		SQLiteDatabase database = openDatabase();

		ContentValues values = new ContentValues();
		database.delete(AppsTable.TABLE_NAME, null, null);
		MediaEntry md = null;
		ContentValues ContentValued = null;
		for (Iterator i = apps.iterator(); i.hasNext();) {
			md = (MediaEntry) i.next();
			ContentValued = new ContentValues();
			ContentValued.put(AppsTable.KEY_APP_ID, md.getId());
			ContentValued.put(AppsTable.KEY_APP_ISNEW, md.isFavorite());
			ContentValued.put(AppsTable.KEY_APP_TITLE, md.getTitle());
			ContentValued.put(AppsTable.KEY_APP_CONTENT, md.getArtist());
			ContentValued.put(AppsTable.KEY_APP_INSTALL_URL, md.getCover());
			ContentValued.put(AppsTable.KEY_APP_ICON_URL, md.getLocalPath());

			values.putAll(ContentValued);
			database.insert(AppsTable.TABLE_NAME, null, values);

		}
		database.close();
	}

	/**
	 * Replaces every ads row from TrackInfo objects, with started_at taken from getCreateTime()
	 * and ended_at from getUpdateTime(); as in the other savers, no transaction surrounds the
	 * delete and the inserts.
	 */
	public final void saveAds(List ads) {

		SQLiteDatabase database = openDatabase();

		ContentValues values = new ContentValues();
		database.delete(AdsTable.TABLE_NAME, null, null);
		TrackInfo md = null;
		ContentValues ContentValued = null;
		for (Iterator i = ads.iterator(); i.hasNext();) {
			md = (TrackInfo) i.next();
			ContentValued = new ContentValues();
			ContentValued.put(AdsTable.KEY_AD_ID, md.getId());
			ContentValued.put(AdsTable.KEY_ENDED_AT, md.getUpdateTime());
			ContentValued.put(AdsTable.KEY_IMAGE_LOCAL_PATH,
					md.getImagePath());
			ContentValued.put(AdsTable.KEY_IMAGE_URL, md.getImageUrl());
			ContentValued
					.put(AdsTable.KEY_IS_FOREVER, md.isForever());
			ContentValued
					.put(AdsTable.KEY_LINK_TYPE, md.getLinkType());
			ContentValued.put(AdsTable.KEY_AD_POSITON_ID,
					md.getPositionId());
			ContentValued.put(AdsTable.KEY_SHOW_TIMES, md.getShowTimes());
			ContentValued.put(AdsTable.KEY_STARTED_AT, md.getCreateTime());

			values.putAll(ContentValued);
			database.insert(AdsTable.TABLE_NAME, null, values);

		}
		database.close();
	}

}
