/*
 * Runnable that swaps the wall's spinner for a status text taken from OfferStrings by number;
 * subclasses only choose the number.
 */
package com.wiyun.offer;

import android.view.View;

import com.wiyun.offer.res.OfferStrings;

/** Shows on the wall's top bar that the offers could not be fetched. */
class OfferListFailedTask implements Runnable {

    final OfferList offerList;
    /**
     * OfferStrings id: 3 by default, 4 and 5 in the subclasses.
     */
    private final int message;

    OfferListFailedTask(OfferList offerList) {
        this(offerList, 3);
    }

    OfferListFailedTask(OfferList offerList, int message) {
        this.offerList = offerList;
        this.message = message;
    }

    @Override
    public final void run() {
        offerList.progressBar.setVisibility(View.INVISIBLE);
        offerList.statusView.setText(OfferStrings.get(message));
        offerList.statusView.setVisibility(View.VISIBLE);
    }
}
