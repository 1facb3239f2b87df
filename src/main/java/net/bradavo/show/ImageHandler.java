/*
 * Delivers each loaded image to the loader's current listener on this handler's thread. It reads
 * the URL from the message bundle and the position from arg1, and does nothing while no listener
 * is set.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {
    final AsyncImageLoader loader;

    ImageHandler(AsyncImageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message message) {
        String url = message.getData().getString("URL");
        if (this.loader.listener != null) {
            this.loader.listener.onImageLoaded((Drawable) message.obj, url, message.arg1);
        }
    }
}
