/*
 * Runs on the scheduler thread at each tick, counting it and posting message 0 to the banner's
 * handler.
 */
package com.dalravex.xs.widget;

final class BannerRefreshTask implements Runnable{
	final BannerAdWidget widget;
	BannerRefreshTask(BannerAdWidget bannerAdWidget){
		widget = bannerAdWidget;
	}
	@Override
	public final void run() {
		widget.refreshCount++;
		widget.handler.sendEmptyMessage(0);
	}
}
