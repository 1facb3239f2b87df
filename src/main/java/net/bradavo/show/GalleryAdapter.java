/*
 * Supplies a Gallery with one GalleryItemView per image url. Each view first shows a default icon,
 * then a drawable from the in-memory cache or from AsyncImageLoader. When a load finishes later,
 * GalleryImageCallback finds the view by its tag, sets the image and adds it to the cache.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.HashMap;

public final class GalleryAdapter extends BaseAdapter
{
    String[] urls;

    Gallery gallery;

    Context context;

    AsyncImageLoader imageLoader = new AsyncImageLoader();

    /**
     * Drawables keyed by url. GalleryImageCallback shares this cache and adds to it.
     */
    HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();

    Drawable defaultIcon;

    int position = 0;

    int thumbWidth = 320;

    int thumbHeight = 480;

    public GalleryAdapter(Context context, String[] urls, Gallery gallery)
    {
        this.context = context;
        this.urls = urls;
        this.gallery = gallery;

        // The default icon is loaded once, from a resource on the classpath.
        defaultIcon = DetailCardView.readDrawable(this.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_default_icon.png"));
        
    }

    @Override
    public int getCount()
    {
        return urls.length;
    }

    @Override
    public Object getItem(int position)
    {
        return urls[position];
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        
        View view = convertView;

        if(view == null)
        {
            view = new GalleryItemView(context);
        }

        GalleryItemView item = (GalleryItemView)view;

        // A tag unique to each position; for example, position 3 gives 30001. The callback uses it
        // to find this image view, so a view reused for another position carries a different tag.
        int tag = position * 10000 + 1;

        item.image.setTag(tag);

        item.image.setImageDrawable(defaultIcon);

        String url = urls[position];

        ImageView imageView = item.image;

        Drawable drawable = drawableCache.get(url);

        if(drawable == null)
        {
            // A non-null result is cached and shown at once. With null, the default icon stays
            // until the callback finds the view by its tag.
            drawable = imageLoader.loadDrawable(tag, url, new GalleryImageCallback(this));
            if(drawable != null)
            {
                drawableCache.put(url, drawable);
            }
        }

        if(imageView != null)
        {
            if(drawable != null)
            {
                imageView.setImageDrawable(drawable);
            }
            else
            {
                imageView.setImageDrawable(defaultIcon);
            }
        }

        return view;
    }
}
