package com.dalravex.xs.model;

public final class HistoryItem
{
    private String name;
    private String url;
    private long time;

    public final String getName()
    {
        return this.name;
    }

    public final void setTime(long paramLong)
    {
        this.time = paramLong;
    }

    public final void setUrl(String paramString)
    {
        this.url = paramString;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final void setName(String paramString)
    {
        this.name = paramString;
    }

    public final long getTime()
    {
        return this.time;
    }

    /**
     * Format is "{url,name,time,}" with a trailing comma, e.g. "{u,n,5,}".
     */
    public final String toString()
    {
        StringBuilder localStringBuilder = new StringBuilder().append("{").append(this.url).append(",").append(this.name).append(",").append(this.time).append(",");
        return localStringBuilder.append("}").toString();
    }
}
