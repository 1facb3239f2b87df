/*
 * Top-bar failure runnable showing OfferStrings text 4, used when the offer data can't be read.
 */
package com.wiyun.offer;

/** Shows that the offers the server sent could not be read. */
final class OfferListErrorTask extends OfferListFailedTask {

    OfferListErrorTask(OfferList offerList) {
        super(offerList, 4);
    }
}
