package com.wiyun.offer;

import android.content.Intent;

final class IntentDispatchThread extends Thread {

    final IntentDispatchReceiver receiver;
    private final Intent intent;

    IntentDispatchThread(IntentDispatchReceiver receiver, Intent intent) {
        this.receiver = receiver;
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
