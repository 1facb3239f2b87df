/*
 * Runnable that ignores the ad id and at once sends an empty message with what -1 through
 * AdWallLoader's handler, to be handled on that handler's thread.
 */
package net.bradavo.show;

/**
 * Loads the detail of AdWallLoader's back-end, which has no format in the code: reports a failed load.
 */
final class AdDetailRequestTask implements Runnable {
    final AdWallLoader loader;

    AdDetailRequestTask(AdWallLoader loader, String adId) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.handler.sendEmptyMessage(-1);
    }
}
