/*
 * Holds the result of a probe: total bytes, bytes already on disk, and the download's url.
 */
package net.bradavo.show;

/**
 * Total and downloaded bytes of one download, as DownloadTask.probe finds them.
 */
public final class DownloadProgress {
    /**
     * DownloadStartThread copies this into AppInfo.max and divides by it for the percentage.
     */
    int total;
    private int downloaded;
    String url;

    public DownloadProgress(int total, int downloaded, String url) {
        this.total = total;
        this.downloaded = downloaded;
        this.url = url;
    }

    public final int downloaded() {
        return downloaded;
    }
}
