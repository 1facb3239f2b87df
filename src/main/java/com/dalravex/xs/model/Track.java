/*
 * Data holder for one track: identity, display text, timing, three URLs, list ordering and a
 * download state. Each field is set and read through plain accessors with no checks, so any field
 * stays at its default (null, 0 or false) until set.
 */
package com.dalravex.xs.model;

import com.dalravex.xs.download.DownloadState;

/**
 * As a MediaItem, title is the name and id is the number. source holds
 * the track's download state.
 */
public final class Track
    implements MediaItem
{
    private boolean playable;
    private int id;
    private String title;
    private String artist;
    /**
     * duration is a float and totalSeconds is a separate int; neither is derived from the other
     * here.
     */
    private float duration;
    private String album;
    /**
     * downloadUrl, listenUrl and url are three separate fields. getDownloadUrl and getUrl serve
     * MediaItem, while listenUrl is read only through getListenUrl.
     */
    private String downloadUrl;
    private String listenUrl;
    /**
     * order and classTitle are stored and returned unchanged; nothing here sorts or groups by
     * them.
     */
    private int order;
    private String classTitle;
    private int totalSeconds;
    private String url;
    /**
     * source stays null until setSource is called.
     */
    private DownloadState source;

    public final DownloadState getSource()
    {
        return this.source;
    }

    public final void setDuration(float paramFloat)
    {
        this.duration = paramFloat;
    }

    public final void setId(int paramInt)
    {
        this.id = paramInt;
    }

    public final void setSource(DownloadState paramDownloadState)
    {
        this.source = paramDownloadState;
    }

    public final void setTitle(String paramString)
    {
        this.title = paramString;
    }

    public final void setPlayable(boolean paramBoolean)
    {
        this.playable = paramBoolean;
    }

    public final int getId()
    {
        return this.id;
    }

    public final void setOrder(int paramInt)
    {
        this.order = paramInt;
    }

    public final void setArtist(String paramString)
    {
        this.artist = paramString;
    }

    public final boolean isPlayable()
    {
        return this.playable;
    }

    public final void setTotalSeconds(int totalSeconds)
    {
        this.totalSeconds = totalSeconds;
    }

    public final void setAlbum(String paramString)
    {
        this.album = paramString;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final void setDownloadUrl(String paramString)
    {
        this.downloadUrl = paramString;
    }

    public final String getArtist()
    {
        return this.artist;
    }

    public final void setListenUrl(String paramString)
    {
        this.listenUrl = paramString;
    }

    public final float getDuration()
    {
        return this.duration;
    }

    public final void setClassTitle(String classTitle)
    {
        this.classTitle = classTitle;
    }

    public final String getDownloadUrl()
    {
        return this.downloadUrl;
    }

    public final void setUrl(String paramString)
    {
        this.url = paramString;
    }

    public final String getName()
    {
        return this.title;
    }

    public final int getNumber()
    {
        return this.id;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final String getAlbum()
    {
        return this.album;
    }

    public final String getListenUrl()
    {
        return this.listenUrl;
    }

    public final int getOrder()
    {
        return this.order;
    }

    public final String getClassTitle()
    {
        return this.classTitle;
    }

    public final int getTotalSeconds()
    {
        return this.totalSeconds;
    }

    public final String toString()
    {
        // Debug text listing id, playable, title, artist, duration, album, listenUrl, downloadUrl,
        // order, classTitle and totalSeconds inside brackets.
        StringBuilder localStringBuilder = new StringBuilder().append("[").append(this.id).append(",").append(this.playable).append(",").append(this.title).append(",").append(this.artist).append(",").append(this.duration).append(",").append(this.album).append(",").append(this.listenUrl).append(",").append(this.downloadUrl).append(",").append(this.order).append(",").append(this.classTitle).append(",").append(this.totalSeconds);
        // No comma follows totalSeconds and a space comes before the closing bracket. A track with
        // id 7, playable true, title t and every other field unset prints
        // "[7,true,t,null,0.0,null,null,null,0,null,0 ]".
        return localStringBuilder.append(" ]").toString();
    }
}
