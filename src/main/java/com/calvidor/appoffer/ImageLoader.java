/*
 * Loads images for ImageViews through a disk file keyed by URL hash, downloading on a miss and
 * decoding a downsampled bitmap. Work runs on a five-thread pool. viewUrls records the latest URL
 * asked for each view, so a finished job can tell through isStale whether its view has since been
 * reused.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader
{
    public BitmapLruCache memoryCache;
    public DiskCacheDir diskCache;
    /**
     * Maps each ImageView to the URL it last requested. The weak keys let dropped views be
     * collected, and the synchronized wrapper allows access from the pool threads.
     */
    public Map viewUrls;
    public ExecutorService executor;

    public ImageLoader(Context ctx)
    {
        memoryCache = new BitmapLruCache();
        viewUrls = Collections.synchronizedMap(new WeakHashMap());
        diskCache = new DiskCacheDir(ctx);

        executor = Executors.newFixedThreadPool(5);
    }
    
    // Decodes the file, halving the sample size while both sides stay at least 70 px
    private static Bitmap decodeScaledFile(File f)
    {
        try
        {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This bounds-only pass reads the image size without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            int IMAGE_MAX_W = 70;
            int IMAGE_MAX_H = 70;

            int scale = 1;
            int __dw__ = o.outWidth;
            int __dh__ = o.outHeight;
            do
            {
                // For example, a 300x200 image halves once to 150x100 with scale 2. At the next
                // step 200/2 becomes 100/2 = 50, which is under 70, so the loop stops.
                if(__dw__ / 2 < IMAGE_MAX_W || __dh__ / 2 < IMAGE_MAX_H)
                    break;
                __dw__ /= 2;
                __dh__ /= 2;
                scale *= 2;
            } while(true);
            
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        }
        catch(FileNotFoundException filenotfoundexception) { }
        return null;
    }

    final Bitmap loadBitmap(String url)
    {
        // The cache file name is the decimal hashCode of the URL.
        File f = new File(diskCache.dir, String.valueOf(url.hashCode()));

        Bitmap bmp = decodeScaledFile(f);
        if(bmp == null)
        {
            try
            {
                HttpURLConnection conn = (HttpURLConnection)(new URL(url)).openConnection();
                // 0x7530 is 30000 ms, used for both the connect and read timeouts.
                conn.setConnectTimeout(0x7530);
                conn.setReadTimeout(0x7530);
                conn.setInstanceFollowRedirects(true);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(f);

                UpgradeInfo.copyStream(in, out);
                out.close();

                // The bitmap is decoded from the file just written. Any failure while fetching or
                // decoding yields null.
                bmp = decodeScaledFile(f);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                bmp = null;
            }
        }
        return bmp;
    }

    final void clearCache()
    {
        // Only the in-memory cache is emptied. Files in diskCache stay on disk.
        memoryCache.cache.clear();
        memoryCache.currentSize = 0;
    }

    final boolean isStale(ImageRequest task)
    {
        String url = (String)viewUrls.get(task.imageView);
        // Stale means the view has no recorded URL or now wants a different one.
        return url == null || !url.equals(task.url);
    }
}
