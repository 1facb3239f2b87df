/*
 * Runnable that sends what -1 through AdWallLoader's handler at once, so a list request on this
 * back-end ends as a failed load.
 */
package net.bradavo.show;

/**
 * Loads the list of AdWallLoader's back-end, which has no format in the code: reports a failed load.
 */
final class AdListRequestTask implements Runnable {
    final AdWallLoader loader;

    AdListRequestTask(AdWallLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.handler.sendEmptyMessage(-1);
    }
}
