/*
 * Draws its text as a marquee that moves right to left across the view a fixed number of times,
 * then hides itself. setupScroll must run after the text and size are known, because it caches the
 * text, paint and geometry that onDraw uses. Becoming VISIBLE starts the motion and GONE stops it.
 * The scroll offset and running state survive configuration changes through SavedState.
 */
package com.dalravex.xs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {

	private float textWidth = 0;
	private float viewWidth = 0;
	private float scrollOffset = 0;
	private float baselineY = 0;
	private float startX = 0;
	private float resetThreshold = 0;
	private Paint paint = null;
	private String text = "";
	private boolean scrolling = false;
	private int maxRepeats = 3;
	private int repeatCount = 1;
	private float scrollSpeed = 2;
	public static final String TAG = AutoScrollTextView.class.getSimpleName();

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * When the view has no width yet, this falls back to the display width.
	 */
	public final void setupScroll(WindowManager manager) {
		paint = getPaint();
		text = this.getText().toString();
		textWidth = paint.measureText(text);
		paint.setColor(this.getTextColors().getDefaultColor());
		viewWidth = this.getWidth();
		if (viewWidth == 0 && manager != null) {
			viewWidth = manager.getDefaultDisplay().getWidth();
		}
		// Text x is startX minus the offset, so it starts at viewWidth, just off the right edge,
		// and resets once x passes -textWidth. Example: view 480 and text 200 move x from 480 down
		// to -200 over 340 frames at speed 2.
		scrollOffset = textWidth;
		startX = viewWidth + textWidth;
		resetThreshold = viewWidth + textWidth * 2;
		baselineY = this.getTextSize() + this.getPaddingTop();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null) {
			canvas.drawText(text, startX - scrollOffset, baselineY, paint);
			if (scrolling) {
				scrollOffset += scrollSpeed;
				if (scrollOffset > resetThreshold) {
					scrollOffset = textWidth;
					// repeatCount starts at 1, so with maxRepeats 3 the view hides after the third
					// full pass.
					repeatCount++;
				}
				if (repeatCount > maxRepeats) {
					scrolling = false;
					repeatCount = 1;
					this.setVisibility(View.GONE);
				}
				// Requesting another draw keeps the text advancing one step per frame while
				// scrolling.
				invalidate();
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			SavedState customState = (SavedState) state;
			super.onRestoreInstanceState(customState.getSuperState());
			scrollOffset = customState.scrollOffset;
			scrolling = customState.scrolling;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.scrollOffset = scrollOffset;
		ss.scrolling = scrolling;
		return ss;
	}

	@Override
	public void setVisibility(int visibility) {
		switch (visibility) {
		case View.GONE:
			scrolling = false;
			// GONE resets the offset to 0, not textWidth, so the next pass starts textWidth
			// further right unless setupScroll runs again.
			scrollOffset = 0;
			break;
		case View.VISIBLE:
			scrolling = true;
			break;
		}
		super.setVisibility(visibility);
	}

	public static class SavedState extends BaseSavedState {
		public boolean scrolling = false;
		public float scrollOffset = 0;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			boolean[] values = new boolean[1];
			in.readBooleanArray(values);
			scrolling = values[0];
			scrollOffset = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Write order must match the Parcel constructor: the boolean array first, then the
			// float.
			out.writeBooleanArray(new boolean[] { scrolling });
			out.writeFloat(scrollOffset);
		}

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	}

}
