/*
 * Sets trackListIdle to false on every touch event except up or cancel, which set it to true;
 * returning false leaves the touch to the list so it still scrolls.
 */
package com.dalravex.xs.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * The list is not idle while a finger is on it.
 */
final class ListTouchListener implements View.OnTouchListener {
	final HomeActivity activity;

	ListTouchListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		activity.trackListIdle = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		return false;
	}
}
