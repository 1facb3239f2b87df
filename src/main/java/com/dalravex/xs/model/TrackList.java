package com.dalravex.xs.model;

import java.util.List;

/**
 * Track items plus timestamp and cursor. isEmpty and size treat null items as an empty list.
 */
public final class TrackList {

    private long timestamp;
    private String cursor;
    private List items;
    private boolean adsEnabled;
    private boolean commentsEnabled;
    
    /**
     * @return the items
     */
    public List getItems() {
        return items;
    }
    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @param cursor the cursor to set
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
    /**
     * @param items the items to set
     */
    public void setItems(List items) {
        this.items = items;
    }
    
    /**
     * commentsEnabled and adsEnabled are only written in this class.
     */
    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }
    
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
    
    public int size() {
        return items == null ? 0 : items.size();
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled=adsEnabled;
        
    }
}
