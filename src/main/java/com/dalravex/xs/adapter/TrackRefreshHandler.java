/*
 * Redraws the adapter's list on any message, whatever its what code, on the thread whose looper
 * the handler was created on.
 */
package com.dalravex.xs.adapter;

import android.os.Handler;
import android.os.Message;

final class TrackRefreshHandler extends Handler {
	final TrackAdapter adapter;

	TrackRefreshHandler(TrackAdapter a) {
		adapter = a;
	}

	@Override
	public final void handleMessage(Message message) {
		adapter.notifyDataSetChanged();
	}
}
