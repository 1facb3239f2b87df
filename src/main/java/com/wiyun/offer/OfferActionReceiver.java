/*
 * Turns OfferList's broadcast actions into changes on that activity: download results clear its
 * current offer, a reload restarts the WebView and a settings broadcast refreshes the title.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OfferActionReceiver extends BroadcastReceiver {

    final OfferList offerList;

    OfferActionReceiver(OfferList list) {
        offerList = list;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Start and progress are accepted but ignored; success differs from failure only in also
        // finishing the activity. Being registered without a handler, the receiver runs on the
        // main thread, so it may touch views directly.
        if (OfferConstants.ACTION_DOWNLOAD_PROGRESS.equals(action) ||
                OfferConstants.ACTION_DOWNLOAD_START.equals(action)) {
            // do nothing
        } else if (OfferConstants.ACTION_DOWNLOAD_FAILED.equals(action)) {
            offerList.currentOffer = null;
        } else if (OfferConstants.ACTION_DOWNLOAD_SUCCESS.equals(action)) {
            offerList.currentOffer = null;
            offerList.finish();
        } else if (OfferConstants.ACTION_RELOAD.equals(action)) {
            offerList.webView.stopLoading();
            offerList.webView.reload();
        } else if (OfferConstants.ACTION_SETTINGS_GOT.equals(action)) {
            offerList.titleView.setText(OfferSdk.getTitle());
        }
    }
}
