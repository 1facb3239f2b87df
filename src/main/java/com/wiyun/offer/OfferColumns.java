/*
 * Adds nothing to BaseColumns; types implementing it inherit its _ID and _COUNT names.
 */
package com.wiyun.offer;

import android.provider.BaseColumns;

public interface OfferColumns extends BaseColumns {
}
