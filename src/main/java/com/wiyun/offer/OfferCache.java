/*
 * Shared static state: OfferConfig.requestData fills offers, the web client picks currentOffer
 * from them when a link is clicked, and IntentHandler clears it when that app installs.
 */
package com.wiyun.offer;

import com.wiyun.offer.model.Offer;

import java.util.ArrayList;
import java.util.List;

/** The offers last fetched, and the one being downloaded and installed. */
final class OfferCache {

    static List<Offer> offers = new ArrayList<Offer>();
    static Offer currentOffer;

    static void reset() {
        // A new list rather than clear(), so a caller still holding the old list keeps its
        // contents.
        offers = new ArrayList<Offer>();
        currentOffer = null;
    }

    static Offer getCurrentOffer() {
        return currentOffer;
    }
}
