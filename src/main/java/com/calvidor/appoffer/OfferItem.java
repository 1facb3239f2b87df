package com.calvidor.appoffer;

public final class OfferItem implements Comparable {
    private String appName;
    private String category;
    private String clickUrl;
    private String iconUrl;
    private String downloadUrl;
    protected String id;
    protected int priority = 0;
    private int status;
    private String subtitle;
    private String title;
    protected byte type = 0;

    public final String getAppName() {
        return this.appName;
    }

    public final void setStatus(int status2) {
        this.status = status2;
    }

    public final void setAppName(String appName2) {
        this.appName = appName2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title2) {
        this.title = title2;
    }

    public final int getStatus() {
        return this.status;
    }

    private int points;

    public final void setPoints(int points2) {
        this.points = points2;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public final int compareTo(Object another) {
        OfferItem anotherOfferItem = (OfferItem) another;
        if (this.priority > anotherOfferItem.priority) {
            return -1;
        }
        if (this.priority < anotherOfferItem.priority) {
            return 1;
        }
        return 0;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setClickUrl(String clickUrl2) {
        this.clickUrl = clickUrl2;
    }

    public final String getClickUrl() {
        return this.clickUrl;
    }

    public final void setSubtitle(String subtitle2) {
        this.subtitle = subtitle2;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setOfferId(String offerId) {
        this.id = offerId;
    }

    public final String getOfferId() {
        return this.id;
    }

    private String adUrl;

    public final void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public final String getAdUrl() {
        return this.adUrl;
    }

    public final void setDownloadUrl(String downloadUrl2) {
        this.downloadUrl = downloadUrl2;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setCategory(String category2) {
        this.category = category2;
    }

    public final String getCategory() {
        return this.category;
    }

    public final int getPoints() {
        return this.points;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.id) + "|" + this.points + "|" + this.subtitle + "|" + this.title + "|" + this.priority;
    }
}
