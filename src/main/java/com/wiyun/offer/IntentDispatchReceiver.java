/*
 * Receives broadcasts and hands each intent to a new daemon IntentDispatchThread, so onReceive
 * returns without waiting for handling.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntentDispatchReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Thread intentThread = new IntentDispatchThread(intent);
        intentThread.setDaemon(true);
        intentThread.start();
    }
}
