package com.dalravex.xs.model;

/**
 * Ad entry. imageUrl holds the image URL to download, and imagePath is later set to the saved
 * file path.
 */
public final class TrackInfo
{
    private String link;
    private int positionId;
    private long createTime;
    private long updateTime;
    private String imagePath;
    private String imageUrl;
    private int id;
    private int linkType;
    private int showTimes;
    private boolean forever;
    
    /**
     * @return the id
     */
    public int getId() {
    	return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(int id)
    {
		this.id = id;
	}
    /**
     * @return the createTime
     */
    public long getCreateTime() {
    	return createTime;
    }
    /**
     * @param createTime the createTime to set
     */
    public void SetCreateTime(long createTime)
    {
		this.createTime = createTime;
	}
    /**
     * @return the forever
     */
    public boolean isForever() {
    	return forever;
    }
    /**
     * @param forever the forever to set
     */
    public void setForever(boolean forever)
    {
		this.forever = forever;
	}
    /**
     * @return the positionId
     */
    public int getPositionId() {
    	return positionId;
    }
    /**
     * @param positionId the positionId to set
     */
    public void setPositionId(int positionId)
    {
		this.positionId = positionId;
	}
    /**
     * @return the updateTime
     */
    public long getUpdateTime() {
    	return updateTime;
    }
    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
    /**
     * @return the link
     */
    public String getLink() {
    	return link;
    }
    /**
     * @param link the link to set
     */
    public void setLink(String link) {
        this.link = link;
    }
    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
    	return imageUrl;
    }
    /**
     * @param imageUrl the imageUrl to set
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
	/**
	 * @return the linkType
	 */
	public int getLinkType() {
		return linkType;
	}
	/**
	 * @param linkType the linkType to set
	 */
	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}
	
	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}
	/**
	 * @param imagePath the imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	/**
	 * Returns the int showTimes widened to long, while setShowTimes still takes an int.
	 */
	public long getShowTimes() {
		return showTimes;
	}
	public void setShowTimes(int showTimes)
	{
		this.showTimes = showTimes;
	}
    
}
