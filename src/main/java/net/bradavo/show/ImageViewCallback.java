/*
 * Fills an ImageView once an image load finishes, falling back to the activity's defaultIcon when
 * the loaded drawable is null.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewCallback implements ImageCallback {
	private final ImageView imageView;
	final MainLoadCavasDetailActivity detailActivity;

	ImageViewCallback(MainLoadCavasDetailActivity activity, ImageView view) {
		this.detailActivity = activity;
		this.imageView = view;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url,
			int position) {
		// With no view, the result is dropped silently.
		if (this.imageView != null) {
			if (drawable != null){
				this.imageView.setImageDrawable(drawable);
			}else{
				this.imageView.setImageDrawable(this.detailActivity.defaultIcon);
			}
		}
	}
}
