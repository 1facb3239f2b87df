/*
 * Sets trackListIdle to true only when scrolling stops and to false while touch or fling scrolling
 * runs; it shares the flag with ListTouchListener, and onScroll is left empty.
 */
package com.dalravex.xs.activity;

import android.widget.AbsListView;

/**
 * The list is idle when it stops scrolling.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	final HomeActivity activity;

	ScrollListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.trackListIdle = scrollState == SCROLL_STATE_IDLE;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
