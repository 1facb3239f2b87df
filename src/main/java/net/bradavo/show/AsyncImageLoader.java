/*
 * Loads drawables from URLs off the UI thread and keeps soft-referenced results in a map keyed by
 * URL. loadDrawable returns a cached drawable while its reference still holds. Otherwise it starts
 * an ImageLoadTask thread and returns null. That task stores the result and posts it to handler,
 * an ImageHandler, which passes it to listener on the handler's thread.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader {
    public Map cache;
    /**
     * Replaced on each loadDrawable call, so results go to the callback passed most recently.
     */
    ImageCallback listener;
    final Handler handler;
    private ExecutorService executor;

    public AsyncImageLoader() {
        super();
        this.cache = new HashMap();
        this.executor = Executors.newFixedThreadPool(5);
        this.handler = new ImageHandler(this);
    }

    protected static Drawable downloadDrawable(String url) {
        InputStream is = null;
        try {
            is = new URL(url).openStream();
        } catch (Exception e) {
        }
        try {
            return Drawable.createFromStream(is, "src");
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e3) {
            }
        }
    }

    public final Drawable loadDrawable(int position, String imageUrl, ImageCallback imageCallback) {
        this.listener = imageCallback;
        if (this.cache.containsKey(imageUrl)) {
            SoftReference<Drawable> softReference = (SoftReference) this.cache.get(imageUrl);
            if (softReference.get() != null) {
                return softReference.get();
            }
            // A cleared reference is dropped so the URL is downloaded again below.
            this.cache.remove(imageUrl);
        }
        new Thread(new ImageLoadTask(this, imageUrl, position)).start();
        return null;
    }
}
