/*
 * Image-loader callback that puts a finished icon into the row that still carries the requested
 * tag.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements ImageCallback {

    final AppListAdapter adapter;

    ImageLoadCallback(AppListAdapter appListAdapter) {
        adapter = appListAdapter;
    }

    public final void onImageLoaded(Drawable drawable, String url, int tag) {
        ImageView imageview = (ImageView) adapter.listView.findViewWithTag(tag);
        // A recycled row no longer carries the tag, so nothing is set and the drawable is not
        // cached either. A null drawable restores the default icon and is not cached.
        if (imageview != null)
            if (drawable != null) {
                imageview.setImageDrawable(drawable);
                adapter.drawableCache.put(url, drawable);
            } else {
                imageview.setImageDrawable(adapter.defaultIcon);
            }
    }
}
