/*
 * Holds one offered app as a serializable object with public fields. It is passed in intents
 * between the list, the detail screen and MonitorService, so its fields must stay Serializable.
 */
package net.bradavo.show.model;

import java.io.Serializable;

/**
 * One offered app, as parsed from a list back-end, shown in a row and handed between the list,
 * the detail screen and MonitorService. Serializable holder with public fields.
 */
public final class AppInfo
implements Serializable
{
    public String adId;
    public String ownerId;
    public String title;
    /**
     * DownloadStartThread names the cached APK <packageName>.apk, and MonitorService.clearSpace
     * maps it back.
     */
    public String packageName;
    public String iconUrl;
    /** The APK address; also the key of its download task and download_info rows. */
    public String url;
    public String description;
    public String actionDesc;
    public String hash;
    public String extra;
    public String filePath;
    /** 0 download, 1 downloading, 2 paused, 3 downloaded, 4 installed, 5 run. */
    public int status;
    /**
     * Bytes already downloaded; max holds the total, both filled in from DownloadTask.probe.
     */
    public int progress;
    public int max;
    /**
     * 0 to 100 with two decimals, capped at 100 by DownloadStartThread.
     */
    public double percent;
    public int score;
    /** The action that earns the points: 1 download, 2 install, 3 run, 4 second run. */
    public int actionCode;
    /**
     * The furthest action MonitorService has recorded for this app.
     */
    public int currentAction;
    public int adType;
    /** Size in KB. */
    public int apkSize;
    public int networkId;
    public int serverId;
    /**
     * Higher values sort first in WallOfferComparator.
     */
    public int priority;
    public int installCount;
    public int reviewCount;
    public int appCode;
    public int downloadState;
    public int openState;
    public KeyValue detail;
}
