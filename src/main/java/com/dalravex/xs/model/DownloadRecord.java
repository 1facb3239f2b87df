package com.dalravex.xs.model;

import java.io.Serializable;

/**
 * Serializable record of one download: name, url, local path, type and whether it completed.
 * completed is false and type is 0 until set.
 */
public final class DownloadRecord implements Serializable {

    private String name;
    private String url;
    private boolean completed;
    private int type;

    private String path;
    
    /**
     * @return the type
     */
    public int getType() {
        return type;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param completed the completed to set
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }
    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }
    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }
    /**
     * @return the completed
     */
    public boolean isCompleted() {
        return completed;
    }

}
