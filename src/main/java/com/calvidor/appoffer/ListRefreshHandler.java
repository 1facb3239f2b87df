/*
 * Refreshes the adapter for any message it receives, ignoring the message content, on the looper
 * this handler is bound to.
 */
package com.calvidor.appoffer;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新list
 *
 */
final class ListRefreshHandler extends Handler {
	private BaseListAdapter adapter;

	ListRefreshHandler(BaseListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
