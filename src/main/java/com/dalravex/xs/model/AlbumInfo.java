package com.dalravex.xs.model;

/**
 * Holder for album id, name, image and update time. Strings stay null and updateTime stays 0 until
 * the setters run.
 */
public final class AlbumInfo
{
    private String image;
    private String id;
    private String name;
    private long updateTime;
    
    /**
     * @return the image
     */
    public String getImage() {
        return image;
    }
    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * @param image the image to set
     */
    public void setImage(String image) {
        this.image = image;
    }
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the updateTime
     */
    public long getUpdateTime() {
        return updateTime;
    }
}
