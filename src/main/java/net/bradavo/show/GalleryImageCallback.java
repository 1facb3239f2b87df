/*
 * Receives asynchronously loaded gallery images. It finds the view that still has the request's
 * tag and shows the drawable, caching it by url. When the load gave null, it shows the default
 * icon. If no view has the tag any more, the result is dropped uncached.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class GalleryImageCallback implements ImageCallback
{
    final GalleryAdapter adapter;

    GalleryImageCallback(GalleryAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void onImageLoaded(Drawable imageDrawable, String imageUrl, int tag)
    {
        ImageView imageViewByTag = (ImageView)adapter.gallery.findViewWithTag(tag);
        if(imageViewByTag != null)
        {
            if(imageDrawable != null)
            {
                imageViewByTag.setImageDrawable(imageDrawable);
                adapter.drawableCache.put(imageUrl, imageDrawable);
            }
            else
            {
                imageViewByTag.setImageDrawable(adapter.defaultIcon);
            }
        }
    }
}
