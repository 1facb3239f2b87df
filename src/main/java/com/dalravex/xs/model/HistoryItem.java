/*
 * Plain holder of a title, a thumbnail string and a long time, with getters, setters and a
 * one-line text form.
 */
package com.dalravex.xs.model;

public final class HistoryItem
{
    private String thumbnail;
    private String title;
    private long time;

    public final String getThumbnail()
    {
        return this.thumbnail;
    }

    public final void setTime(long paramLong)
    {
        this.time = paramLong;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public final long getTime()
    {
        return this.time;
    }

    /**
     * Format is "{title,thumbnail,time,}" with a trailing comma, e.g. "{u,n,5,}".
     */
    public final String toString()
    {
        // Fields are appended as they are, so a null title or thumbnail prints as null; a fresh
        // item gives "{null,null,0,}".
        StringBuilder localStringBuilder = new StringBuilder().append("{").append(this.title).append(",").append(this.thumbnail).append(",").append(this.time).append(",");
        return localStringBuilder.append("}").toString();
    }
}
