/*
 * Holds the Context and Handler used by AdListRequestTask and AdDetailRequestTask; their result
 * messages arrive on this handler.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

/**
 * Back-end 1. The code holds no list or detail format for it: its tasks report a failed load.
 */
final class AdWallLoader {
    Context context;
    Handler handler;

    AdWallLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
