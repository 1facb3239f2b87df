/*
 * Receives a downloaded drawable with its source URL and the position the caller passed in.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onImageLoaded(Drawable drawable, String url, int position);
}
