package com.dalravex.xs.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the looper of the thread that built the loader. It passes the bitmap of the task in
 * msg.obj to the loader's current listener, with the view the task was started for while that
 * view still shows the task's URL.
 */
final class BitmapLoadHandler extends Handler {
	final AsyncBitmapLoader loader;

	BitmapLoadHandler(AsyncBitmapLoader a) {
		loader = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		BitmapLoadTask task = (BitmapLoadTask) msg.obj;
		// A recycled view is tagged with its new row's URL by now; that row's own load brings its icon.
		if (task.imageUrl.equals(task.imageView.getTag())) {
			loader.listener.onImageLoaded(task.imageView, task.bitmap);
		}
	}
}
