package com.dalravex.xs.model;

/**
 * Track or ad entry. For ads, localPath holds the image URL to download, and url is later set to
 * the saved file path.
 */
public final class TrackInfo
{
    private String title;
    private int status;
    private long createTime;
    private long updateTime;
    private String url;
    private String localPath;
    private int id;
    private int count;
    private int priority;
    private boolean checked;
    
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
     * @return the checked
     */
    public boolean isChecked() {
    	return checked;
    }
    /**
     * @param checked the checked to set
     */
    public void SetChecked(boolean checked)
    {
		this.checked = checked;
	}
    /**
     * @return the status
     */
    public int getStatus() {
    	return status;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(int status)
    {
		this.status = status;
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
     * @return the title
     */
    public String getTitle() {
    	return title;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @return the localPath
     */
    public String getLocalPath() {
    	return localPath;
    }
    /**
     * @param localPath the localPath to set
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Returns the int priority widened to long, while setPriority still takes an int.
	 */
	public long getPriority() {
		return priority;
	}
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
    
}
