package com.dalravex.xs.model;

import java.util.List;

/**
 * Track items plus timestamp and cursor. isEmpty and size treat null items as an empty list.
 */
public final class TrackList {

    private long timestamp;
    private String cursor;
    private List items;
    private boolean fromCache;
    private boolean loaded;
    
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
     * loaded and fromCache are only written in this class.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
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
    
    public void setFromCache(boolean fromCache) {
        this.fromCache=fromCache;
        
    }
}
