/*
 * Holds one offer's details behind plain getters and setters. Sorting puts higher priority first,
 * and toString builds a "|"-joined record. priority, type and packageName are protected so code in
 * the same package can use them directly.
 */
package com.calvidor.appoffer;

public final class OfferItem implements Comparable {
    private String url;
    private String chargeUrl;
    private String name;
    private String iconUrl;
    private String briefIntro;
    protected String packageName;
    /**
     * Larger values sort earlier under compareTo; the default is 0.
     */
    protected int priority = 0;
    private int status;
    private String version;
    private String advId;
    protected byte type = 0;

    public final String getUrl() {
        return this.url;
    }

    public final void setStatus(int status2) {
        this.status = status2;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getAdvId() {
        return this.advId;
    }

    public final void setAdvId(String advId) {
        this.advId = advId;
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

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    private String adUrl;

    public final void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public final String getAdUrl() {
        return this.adUrl;
    }

    public final void setBriefIntro(String briefIntro) {
        this.briefIntro = briefIntro;
    }

    public final String getBriefIntro() {
        return this.briefIntro;
    }

    public final void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }

    public final String getChargeUrl() {
        return this.chargeUrl;
    }

    public final int getPoints() {
        return this.points;
    }

    @Override
    public final String toString() {
        // Format package|points|version|advId|priority, e.g. "com.x|20|1.0|A7|2"; null fields
        // appear as "null".
        return String.valueOf(this.packageName) + "|" + this.points + "|" + this.version + "|" + this.advId + "|" + this.priority;
    }
}
