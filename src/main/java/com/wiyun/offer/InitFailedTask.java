/*
 * Top-bar failure runnable that shows OfferStrings text 5 instead of the default 3.
 */
package com.wiyun.offer;

/** Shows that init failed: the server gave no settings. */
final class InitFailedTask extends OfferListFailedTask {

    InitFailedTask(OfferList offerList) {
        super(offerList, 5);
    }
}
