/*
 * Holds the Context and Handler used by AdListFetcher and AdDetailFetcher; their result messages
 * arrive on this handler.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

/**
 * Back-end 3. The code holds no list or detail format for it: its tasks report a failed load.
 */
final class AdLoader {
    Context context;
    Handler handler;

    AdLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
