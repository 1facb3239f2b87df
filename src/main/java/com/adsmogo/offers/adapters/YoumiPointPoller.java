/*
 * Waits 2000 ms, then calls getPoint on the adapter; an interrupt is printed and the read still
 * happens.
 */
package com.adsmogo.offers.adapters;

final class YoumiPointPoller implements Runnable {
	final YoumiOfferAdapter adapter;
	YoumiPointPoller(YoumiOfferAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.adapter.getPoint();
	}
}
