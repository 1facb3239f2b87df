/*
 * Runs IntentHandler.handleIntent for one intent on its own thread; any exception it throws is
 * caught and dropped.
 */
package com.wiyun.offer;

import android.content.Intent;

final class IntentDispatchThread extends Thread {

    private final Intent intent;

    IntentDispatchThread(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            IntentHandler.handleIntent(intent);
        } catch (Exception e) {
        }
    }
}
