/*
 * Caches bitmaps by URL in an access-ordered map under a byte budget of a quarter of the heap;
 * callers keep currentSize up to date and evict entries themselves.
 */
package com.calvidor.appoffer;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存相关
 *
 */
public final class BitmapLruCache {
	/**
	 * Access order makes iteration start at the least recently read or written entry, which is the
	 * order eviction removes entries in.
	 */
	public Map cache = Collections.synchronizedMap(
				new LinkedHashMap(10, 1.5f, true)
			);
	
	// current allocated size
	long currentSize = 0;
	
	// max memory in bytes
	long maxSize = 1000000; 
	
	public BitmapLruCache() {
		// use 25% of available heap size
		maxSize = Runtime.getRuntime().maxMemory()/4;
	}
	
	static long sizeOf(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
