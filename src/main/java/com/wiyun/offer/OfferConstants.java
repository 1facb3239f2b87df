/*
 * Broadcast action strings shared by senders and OfferActionReceiver; OfferList registers its
 * receiver for all six, so a new action needs adding to both.
 */
package com.wiyun.offer;

public final class OfferConstants {

    static final String ACTION_DOWNLOAD_START = "com.wiyun.offer.ACTION_DOWNLOAD_START";
    static final String ACTION_DOWNLOAD_PROGRESS = "com.wiyun.offer.ACTION_DOWNLOAD_PROGRESS";
    static final String ACTION_DOWNLOAD_SUCCESS = "com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS";
    static final String ACTION_DOWNLOAD_FAILED = "com.wiyun.offer.ACTION_DOWNLOAD_FAILED";
    static final String ACTION_RELOAD = "com.wiyun.offer.ACTION_RELOAD";
    static final String ACTION_SETTINGS_GOT = "com.wiyun.offer.ACTION_SETTINGS_GOT";
}
