/*
 * Turns the current row of a library cursor into a DownloadJob. The track is rebuilt from the id,
 * download URL, name and file name columns. The local path is always the app data directory, and
 * progress, downloaded size and state are copied from their columns. The cursor must already sit
 * on a row, because the mapper never moves it.
 */
package com.dalravex.xs.download;

import android.database.Cursor;

import com.dalravex.app.AppPreferences;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.storage.DbTable;

public final class DownloadJobCursorMapper extends DbTable {
	public static DownloadJob fromCursor(Cursor cursor) {
		int idIndex = cursor.getColumnIndex("track_id");
		int urlIndex = cursor.getColumnIndex("track_url");
		int nameIndex = cursor.getColumnIndex("track_name");
		int stateIndex = cursor.getColumnIndex("download_state");
		int progressIndex = cursor.getColumnIndex("progress");
		int positionIndex = cursor.getColumnIndex("track_position");

		int md5Index = cursor.getColumnIndex("track_md5_name");

		Track localTrack = new Track();

		int id = cursor.getInt(idIndex);
		String downloadUrl = cursor.getString(urlIndex);
		String title = cursor.getString(nameIndex);
		String md5Name = cursor.getString(md5Index);
		
		localTrack.setId(id);
		localTrack.setDownloadUrl(downloadUrl);
		localTrack.setTitle(title);
		localTrack.setUrl(md5Name);

		// The row's local_path column is not read; the path always comes from the preferences.
		String localPath = AppPreferences.getDataDirPath();
		//Construct DownloadJob
		DownloadJob download = new DownloadJob(localTrack, localPath, 0, "mp3");
		download.setProgress(cursor.getInt(progressIndex));
		download.setDownloadedSize(cursor.getInt(positionIndex));
		download.setState(parseState(cursor.getString(stateIndex)));

		return download;
	}
	
	/**
	 * Parse download state.
	 * 
	 * @param state the stored state name
	 * @return {@link Enum#valueOf(Class, String)} returns null on the exception
	 */
	private static DownloadState parseState(String state) {
		DownloadState result = null;
		try {
			// A stored name matching no constant, such as the text null written for a missing
			// state, is caught here and gives null.
			result = Enum.valueOf(DownloadState.class, state);
		} catch (IllegalArgumentException ex) {
		}
		return result;
	}

}
