/*
 * Maps an array of positional entries to MediaEntry objects; the favorite flag is true only for
 * "1", and the local path is prefixed with the image root.
 */
package com.dalravex.xs.api;

import com.dalravex.xs.model.MediaEntry;
import com.dalravex.xs.share.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class MoreAppParser {

	public List parseMoreApps(final JSONArray array) throws JSONException {
		List list = new ArrayList();
		MediaEntry media;
		// ApiImpl.roots must already be set by an earlier doGet, or the first element throws
		// NullPointerException; an empty array returns an empty list without touching roots.
		for (int i=0, n=array.length(); i<n; ++i) {
			final JSONArray item = array.getJSONArray(i);
			media = new MediaEntry();
			media.setId(ValueUtils.toInt(item.getString(0)));
			media.setTitle(item.getString(1));
			media.setArtist(item.getString(2));
			media.setCover(item.getString(3));
			media.setFavorite(valueOne.equals(item.getString(4)));
			// roots[1] is the image root loaded by the last request
			media.setLocalPath(ApiImpl.roots[1] +item.getString(5));
			list.add(media);
		}
		return list;
	}

	protected String valueOne = "1";
	protected String valueTrue = "true";
	protected String valueFalse = "false";
}
