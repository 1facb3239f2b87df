/*
 * Loads one image off the UI thread. It fetches the bitmap through the loader, stores it in the
 * shared memory cache while keeping the byte count in step and evicting the oldest entries, then
 * posts a display task to the image view's activity. The two stale checks drop requests the loader
 * reports as stale, both before the download and before display.
 */
package com.calvidor.appoffer;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.Map;

/**
 * 下载图片
 *
 */
public final class ImageLoadTask implements Runnable {
	private ImageLoader loader;
	private ImageRequest request;

	public ImageLoadTask(ImageLoader loader, ImageRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public final void run() {
		if (loader.isStale(request))
			return;
		Bitmap bitmap = loader.loadBitmap(request.url);
		BitmapLruCache cache = loader.memoryCache;
		String url = request.url;
		try {
			// The old bitmap's size is subtracted first, so replacing a URL does not count both
			// bitmaps.
			if (cache.cache.containsKey(url))
				cache.currentSize -= BitmapLruCache.sizeOf((Bitmap) cache.cache.get(url));
			cache.cache.put(url, bitmap);
			cache.currentSize += BitmapLruCache.sizeOf(bitmap);
			// evict least recently used entries until the cache fits again
			if (cache.currentSize > cache.maxSize) {
				// Removal goes from least recently used onward. For example, with a max of 100 and
				// 130 after the put, entries go until the total is 100 or less, which can include
				// the new bitmap.
				Iterator iter = cache.cache.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					cache.currentSize -= BitmapLruCache.sizeOf((Bitmap) entry.getValue());
					iter.remove();
					if (cache.currentSize <= cache.maxSize)
						break;
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		if (loader.isStale(request))
			return;
		BitmapDisplayTask bitmapDisplayTask = new BitmapDisplayTask(loader,
				bitmap, request);
		((Activity) request.imageView.getContext()).runOnUiThread(bitmapDisplayTask);
	}
}
