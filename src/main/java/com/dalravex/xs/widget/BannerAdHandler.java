/*
 * Handles message 0 on its creating thread's looper by advancing the banner to its next ad and
 * showing it.
 */
package com.dalravex.xs.widget;

import android.os.Handler;
import android.os.Message;

final class BannerAdHandler extends Handler {
	final BannerAdWidget widget;

	BannerAdHandler(BannerAdWidget widget) {
		this.widget = widget;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			widget.nextAd();
			widget.showAd(widget.currentAd);
			break;
		}
		super.handleMessage(message);
	}
}
