/*
 * Converts dp to pixels with the system display density; at density 2.0, 8dp gives 16px.
 */
package com.wiyun.offer;

import android.content.res.Resources;

final class DensityUtils {

    static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
