/*
 * Listener with empty methods, so an app overrides only the callbacks it needs.
 */
package com.wiyun.offer;

/** Listener of the wall: an offer completed, and the coins the user has. */
public class l {

    public void a(String offerId, String title, int payout) {
    }

    public void a(int coins) {
    }
}
