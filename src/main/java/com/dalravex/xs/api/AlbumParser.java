/*
 * Builds a TrackList from an album JSON object: the two flags are true only when their field is
 * the string "1", and the "list" array goes to ContentListParser for the tracks.
 */
package com.dalravex.xs.api;

import com.dalravex.xs.model.TrackList;
import com.dalravex.xs.share.ValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumParser extends BaseParser {
	public TrackList parseAlbum(final JSONObject obj) throws JSONException {
	
		TrackList album = new TrackList();
		album.setTimestamp(ValueUtils.toMillis(obj.getString("updated_at")));
		album.setCommentsEnabled(valueOne.equals(obj.getString("comment_status")));
		album.setAdsEnabled(valueOne.equals(obj.getString("ads_status")));
	
		album.setCursor(obj.getString("c_name"));
	
		album.setItems(new ContentListParser().parseContentList(
				obj.getJSONArray("list")));
		return album;
	}
}
