package com.dalravex.xs.model;

import org.json.JSONException;

/**
 * Server calls; each may throw JSONException when a response cannot be parsed.
 */
public interface ApiClient {
     
    public long getUpdateTime(String aid) throws JSONException;
    
    public TrackList fetchTrackList() throws JSONException;

    public AdList fetchAdList(String url) throws JSONException;

	public TrackList fetchTrackListBySku(String id) throws JSONException;
}
