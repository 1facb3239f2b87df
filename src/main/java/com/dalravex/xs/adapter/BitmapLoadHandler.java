package com.dalravex.xs.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Bound to the looper of the thread that built the loader. It passes msg.obj to the loader's
 * current listener and view.
 */
final class BitmapLoadHandler extends Handler {
	final AsyncBitmapLoader loader;

	BitmapLoadHandler(AsyncBitmapLoader a) {
		loader = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		loader.listener.onImageLoaded(loader.imageView, (Bitmap) msg.obj);
	}
}
