/*
 * Turns an array of positional track arrays into Track objects, reading each field by index 0 to
 * 10 and building media URLs from the static ApiImpl.attachedRoot.
 */
package com.dalravex.xs.api;

import com.dalravex.xs.model.Track;
import com.dalravex.xs.share.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ContentListParser {
	protected String valueOne = "1";
	protected String valueTrue = "true";
	protected String valueFalse = "false";

	public List parseContentList(final JSONArray array) throws JSONException {
		List list = new ArrayList();
		for (int i = 0, n = array.length(); i < n; ++i) {
			final JSONArray item = array.getJSONArray(i);
			String attached = ApiImpl.attachedRoot;

			Track track = new Track();
			track.setId(ValueUtils.toInt(item.getString(0)));
			track.setPlayable(valueOne.equals(item.getString(1)));
			track.setTitle(item.getString(2));
			track.setArtist(item.getString(3));
			track.setDuration(ValueUtils.toFloat(item.getString(4)));
			track.setAlbum(item.getString(5));
			// Index 5 serves as both the album and a path segment: attached "R/", item 5 "a/" and
			// item 6 "b.mp3" give "R/a/b.mp3"; the download URL uses index 7 the same way.
			track.setListenUrl(attached+item.getString(5)+item.getString(6));
			track.setDownloadUrl(attached+item.getString(5)+item.getString(7));
			track.setUrl(item.getString(7));
			track.setOrder(ValueUtils.toInt(item.getString(8)));
			track.setClassTitle(item.getString(9));
			track.setTotalSeconds(ValueUtils.toInt(item.getString(10)));
			list.add(track);
		}
		return list;
	}
}
