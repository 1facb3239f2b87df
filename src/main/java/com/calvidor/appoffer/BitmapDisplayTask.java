/*
 * Runnable that shows a loaded bitmap in the requesting ImageView, or a built-in star drawable
 * when the bitmap is null. It does nothing when ImageLoader.isStale says the view now belongs to
 * another URL.
 */
package com.calvidor.appoffer;

import android.graphics.Bitmap;

final class BitmapDisplayTask implements Runnable
{
    private Bitmap bitmap;
    private ImageRequest task;
	private ImageLoader loader;

    public BitmapDisplayTask(ImageLoader loader, Bitmap bitmap, ImageRequest task)
    {
        this.loader = loader;
    	this.bitmap = bitmap;
        this.task = task;
    }

    public final void run()
    {
        // The empty statement after the if makes a stale request a no-op.
        if(loader.isStale(task));
        else
        if(bitmap != null)
            task.imageView.setImageBitmap(bitmap);
        else
            task.imageView.setImageResource(android.R.drawable.star_big_on);
    }
}
