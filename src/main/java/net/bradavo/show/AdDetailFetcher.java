/*
 * Runnable that ignores the ad id and at once sends an empty message with what -1 through
 * AdLoader's handler, to be handled on that handler's thread.
 */
package net.bradavo.show;

/**
 * Loads the detail of AdLoader's back-end, which has no format in the code: reports a failed load.
 */
final class AdDetailFetcher implements Runnable {
    final AdLoader loader;

    AdDetailFetcher(AdLoader loader, String adId) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.handler.sendEmptyMessage(-1);
    }
}
