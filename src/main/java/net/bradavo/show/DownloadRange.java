/*
 * Holds the saved state of one thread's slice of a multi-thread download. The values are read-only
 * after construction.
 */
package net.bradavo.show;

/**
 * The byte range one download thread fetches (start and end inclusive) and how much of it is
 * done; one download_info row.
 */
public final class DownloadRange {
    private int threadId;
    private int startPos;
    /**
     * Inclusive, so the slice is endPos - startPos + 1 bytes long. For example, start 0 and end 99
     * covers 100 bytes.
     */
    private int endPos;
    /**
     * Bytes of this slice already fetched. The slice is done when this reaches its length.
     */
    private int completeSize;
    private int maxSize;
    private String url;

    public DownloadRange(int threadId, int startPos, int endPos, int completeSize, int maxSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.maxSize = maxSize;
        this.url = url;
    }

    public final int getThreadId() {
        return threadId;
    }

    public final int getStartPos() {
        return startPos;
    }

    public final int getEndPos() {
        return endPos;
    }

    public final int getCompleteSize() {
        return completeSize;
    }

    public final int getMaxSize() {
        return maxSize;
    }

    public final String getUrl() {
        return url;
    }
}
