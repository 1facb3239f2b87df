/*
 * Callback for a finished image load, given the target view and the decoded bitmap.
 */
package com.dalravex.xs.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
	public abstract void onImageLoaded(ImageView v, Bitmap b);
}
