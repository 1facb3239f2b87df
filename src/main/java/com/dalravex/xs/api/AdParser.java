/*
 * Converts a JSON array of ad objects into a list of TrackInfo records, one per element in array
 * order; parseAds loops and hands each object to parseAd, which reads the dates, flags, link data
 * and position. A missing key or wrong type raises JSONException and aborts the whole list.
 */
package com.dalravex.xs.api;

import com.dalravex.xs.model.TrackInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdParser {

	private TrackInfo parseAd(final JSONObject obj) throws JSONException {
		int position_id;
		TrackInfo ad = new TrackInfo();

		Date started_at;
		Date ended_at;
		ad.setId(obj.getInt("id"));
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		// Both dates default to the current time, so a record whose dates fail to parse gets
		// "now"; if only ended_at fails, started_at keeps its parsed value.
		Date date=new Date();
		Date date2=new Date();
		try {
			date = s.parse(obj.getString("started_at"));
			date2=s.parse(obj.getString("ended_at"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 
		started_at = date;
		ended_at = date2;
		
		// getTime gives milliseconds since the epoch for local midnight of the parsed day.
		ad.SetCreateTime(started_at.getTime());
		ad.setUpdateTime(ended_at.getTime());
		ad.setForever(valueOne.equals(obj.getString("is_forever")));
		ad.setLink(obj.getString("link"));
		ad.setLinkType(obj.getInt("link_type"));
		ad.setImageUrl(obj.getString("image_url"));
		ad.setShowTimes(obj.getInt("show_times"));
		position_id=obj.getInt("position_id");
		ad.setPositionId(position_id);
		return ad;
	}

	public List parseAds(final JSONArray array) throws JSONException {
		List list = new ArrayList();
		for (int i=0, n=array.length(); i<n; ++i)
			list.add(parseAd(array.getJSONObject(i)));
		return list;
	}

	protected String valueOne = "1";
	protected String valueTrue = "true";
	protected String valueFalse = "false";
}
