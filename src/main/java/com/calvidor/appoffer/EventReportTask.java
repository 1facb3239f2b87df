/*
 * Reports event 10 for an offer by requesting its charge URL and ignoring the reply.
 */
package com.calvidor.appoffer;

/**
 * 上报事件
 *
 */
final class EventReportTask implements Runnable {
	private final OfferItem item;
	
	EventReportTask (OfferItem item) {
		this.item = item;
	}
	
	@Override
	public final void run() {
		String url = item.getChargeUrl() + "&eventid=10";
		NetworkUtil.fetchIntFromUrl(url);
	}
}
