/*
 * Passes every touch on the detail card's scroll view to that view's onTouchEvent, then returns
 * false so normal dispatch still runs.
 */
package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class ScrollTouchListener implements View.OnTouchListener {
	final DetailCardView detailView;
	private final ScrollView scrollView;

	ScrollTouchListener(DetailCardView detailCardView, ScrollView scroller) {
		this.detailView = detailCardView;
		this.scrollView = scroller;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.scrollView.onTouchEvent(event);
		return false;
	}
}
