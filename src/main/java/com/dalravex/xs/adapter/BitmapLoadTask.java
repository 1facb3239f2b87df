/*
 * The target ImageView is taken from the loader when the task is made, so a later change of
 * loader.imageView does not redirect it. A failed download or decode ends the task with nothing
 * cached and no message; a failed file save is only logged and the message is still sent.
 */
package com.dalravex.xs.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

/**
 * Fetches one icon on a background thread, keeps it in the loader's memory cache and cache
 * folder, and hands it to the loader's handler for the view that was current when it started.
 */
final class BitmapLoadTask implements Runnable {
	final AsyncBitmapLoader loader;
	final String imageUrl;
	final ImageView imageView;
	Bitmap bitmap;

	BitmapLoadTask(AsyncBitmapLoader a, String url) {
		loader = a;
		imageUrl = url;
		imageView = a.imageView;
	}

	@Override
	public final void run() {
		try {
			InputStream is = new URL(imageUrl).openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		loader.cache.put(imageUrl, new SoftReference(bitmap));
		File dir = new File(loader.cacheDirPath);
		dir.mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(new File(dir,
					imageUrl.substring(imageUrl.lastIndexOf(File.separator) + 1)));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Message msg = loader.handler.obtainMessage();
		// The handler gets the whole task, so it can read both imageView and bitmap.
		msg.obj = this;
		loader.handler.sendMessage(msg);
	}
}
