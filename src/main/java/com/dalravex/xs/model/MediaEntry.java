package com.dalravex.xs.model;

/**
 * MediaItem for a local entry: cover backs getDownloadUrl, title backs getName and id backs
 * getNumber.
 */
public final class MediaEntry implements MediaItem {
	
    private String cover;
    private String title;
    private String artist;
    
	private String localPath;

    private int id;
    private boolean favorite;

    
    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @return the favorite
     */
    public boolean isFavorite() {
        return favorite;
    }
    /**
     * @param favorite the favorite to set
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }
    /**
     * @param artist the artist to set
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param cover the cover to set
     */
    public void setCover(String cover) {
        this.cover = cover;
    }
    /**
     * @return the artist
     */
    public String getArtist() {
        return artist;
    }
    /**
     * @param localPath the localPath to set
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    /**
     * @return the cover
     */
    public String getCover() {
        return cover;
    }
    /**
     * @return the localPath
     */
    public String getLocalPath() {
        return localPath;
    }
    
    @Override
    public String getDownloadUrl() {
        return cover;
    }
    @Override
    public String getName() {
        return title;
    }
    @Override
    public int getNumber() {
        return id;
    }
    /**
     * Always null; this entry has a localPath but no URL, so callers of getUrl must handle null.
     */
    @Override
    public String getUrl() {
        return null;
    }

}
