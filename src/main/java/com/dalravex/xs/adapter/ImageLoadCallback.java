/*
 * Sets the bitmap directly on the view that BitmapLoadHandler passes in, after that handler has
 * checked the view's tag.
 */
package com.dalravex.xs.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageLoadCallback implements ImageLoadListener {
	final DownloadAdapter adapter;

	ImageLoadCallback(DownloadAdapter a) {
		adapter = a;
	}

	@Override
	public final void onImageLoaded(ImageView view, Bitmap b) {
		view.setImageBitmap(b);
	}
}
