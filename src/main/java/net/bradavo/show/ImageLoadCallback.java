package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements ImageCallback {

    final AppListAdapter adapter;

    ImageLoadCallback(AppListAdapter appListAdapter) {
        adapter = appListAdapter;
    }

    public final void onImageLoaded(Drawable drawable, String s, int i) {
        ImageView imageview = (ImageView) adapter.listView.findViewWithTag(i);
        if (imageview != null)
            if (drawable != null) {
                imageview.setImageDrawable(drawable);
                adapter.drawableCache.put(s, drawable);
            } else {
                imageview.setImageDrawable(adapter.defaultIcon);
            }
    }
}
