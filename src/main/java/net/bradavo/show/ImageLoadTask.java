/*
 * Downloads one URL on a worker thread and caches the drawable under that URL as a soft reference.
 * It then posts a message carrying the drawable to the loader's handler.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoadTask implements Runnable {
    private final int position;
    final AsyncImageLoader loader;
    private final String url;

    ImageLoadTask(AsyncImageLoader loader, String url, int position) {
        super();
        this.loader = loader;
        this.url = url;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            Drawable result = AsyncImageLoader.downloadDrawable(this.url);
            this.loader.cache.put(this.url, new SoftReference(result));
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // arg1 carries the caller's position and the bundle carries the URL, which are the
            // values ImageHandler reads back.
            msg.arg1 = this.position;
            Bundle data = new Bundle();
            data.putString("URL", this.url);
            msg.setData(data);
            this.loader.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
