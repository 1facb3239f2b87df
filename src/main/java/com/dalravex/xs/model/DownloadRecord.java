package com.dalravex.xs.model;

import java.io.Serializable;

/**
 * Serializable record of an available update: version name, notes, install URL, version code and
 * whether the update is forced. forced is false and versionCode is 0 until set.
 */
public final class DownloadRecord implements Serializable {

    private String name;
    private String notes;
    private boolean forced;
    private int versionCode;

    private String installUrl;
    
    /**
     * @return the versionCode
     */
    public int getVersionCode() {
        return versionCode;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param forced the forced to set
     */
    public void setForced(boolean forced) {
        this.forced = forced;
    }
    
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param installUrl the installUrl to set
     */
    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }
    /**
     * @return the installUrl
     */
    public String getInstallUrl() {
        return installUrl;
    }
    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }
    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }
    /**
     * @return the forced
     */
    public boolean isForced() {
        return forced;
    }

}
