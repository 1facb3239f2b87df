/*
 * Swaps the back button of a DetailCardView between a pressed and a normal image as a touch begins
 * and ends, without consuming the touch.
 */
package net.bradavo.show;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
	/**
	 * Only backButton of this view is repainted, whatever view the touch actually arrived on.
	 */
	final DetailCardView detailView;
	private final BitmapDrawable pressedDrawable;
	private final BitmapDrawable normalDrawable;

	ButtonTouchListener(DetailCardView detailCardView,
			BitmapDrawable pressed,
			BitmapDrawable normal) {
		this.detailView = detailCardView;
		this.pressedDrawable = pressed;
		this.normalDrawable = normal;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.detailView.backButton.setBackgroundDrawable(this.pressedDrawable);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.detailView.backButton.setBackgroundDrawable(this.normalDrawable);
			break;
		default:
			break;
		}

		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs after the image swap.
		return false;
	}
}
