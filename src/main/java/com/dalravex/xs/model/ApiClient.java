/*
 * Remote calls that return an update time, the full track list, or the ad and track lists for a
 * key; each may throw JSONException.
 */
package com.dalravex.xs.model;

import org.json.JSONException;

public interface ApiClient {
     
    public long getUpdateTime(String sku) throws JSONException;
    
    public TrackList fetchTrackList() throws JSONException;

    public AdList fetchAdList(String sku) throws JSONException;

	public TrackList fetchTrackListBySku(String sku) throws JSONException;
}
