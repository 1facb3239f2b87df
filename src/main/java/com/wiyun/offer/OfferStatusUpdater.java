/*
 * Runnable posted to the UI thread by OfferList.onEvent that writes the download name and the
 * event's progress into the status view, formatted with string 18.
 */
package com.wiyun.offer;

import com.wiyun.offer.event.Event;
import com.wiyun.offer.res.OfferStrings;

final class OfferStatusUpdater implements Runnable {

    private final Event event;
    final OfferList offerList;

    OfferStatusUpdater(OfferList offerList, Event event) {
        this.offerList = offerList;
        this.event = event;
    }

    @Override
    public final void run() {
        offerList.statusView.setText(String.format(OfferStrings.get(18), OfferSdk.getDownloadName(), event.progress));
    }
}
