/*
 * Looks for a row image in three places in turn. First an in-memory map of soft references keyed
 * by URL, then files in the app data directory named after the URL's last path segment. Last comes
 * a background BitmapLoadTask whose result returns through the handler. The handler is created in
 * the constructor, so it uses the looper of the thread that built the loader.
 */
package com.dalravex.xs.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * One loader serves many rows. Each background load keeps the imageView it was started for, and
 * BitmapLoadHandler delivers its result there.
 */
public final class AsyncBitmapLoader{
	/**
	 * Values are SoftReferences to Bitmaps. The collector may clear them, and get() then returns
	 * null.
	 */
	HashMap cache;
	String cacheDirPath;
	ImageLoadListener listener;
	ImageView imageView;
	Handler handler;
	public AsyncBitmapLoader(){
		cache = null;
		cache = new HashMap();
		cacheDirPath = null;
		cacheDirPath = AppPreferences.getDataDirPath()+File.separator;
		handler = new BitmapLoadHandler(AsyncBitmapLoader.this);
	}
	 // Returns a cached bitmap if one exists, otherwise starts a background load when the network is up.
	 public final Bitmap loadBitmap(ImageView imageView, String imageUrl,ImageLoadListener listener){
		    this.imageView=imageView;
			this.listener=listener;
			Bitmap localBitmap=null;
			// A key whose reference was cleared skips the disk scan and goes straight to the
			// network check below.
			if(cache.containsKey(imageUrl)){
				
				localBitmap = (Bitmap)((SoftReference)this.cache.get(imageUrl)).get();
				if (localBitmap != null) {
		            return localBitmap;
		        }
			}else{
			 File[] cacheFiles;
			 int cacheLength = 0;
			 String bitmapName = imageUrl.substring(imageUrl.lastIndexOf(File.separator)+1);
			 Log.i("AsyncBitmapLoader", "bitmapName =====  "+bitmapName);
			 Log.i("AsyncBitmapLoader", "cacheDirPath =====  "+cacheDirPath);
			 // listFiles returns null when the directory is missing or is not a directory; that
			 // counts as zero files.
			 cacheFiles = (new File(cacheDirPath)).listFiles();
			 Log.i("AsyncBitmapLoader", "cacheFiles =====  "+cacheFiles);
			 cacheLength = cacheFiles != null ? cacheFiles.length : 0;
			 Log.i("AsyncBitmapLoader", "cacheLength =====  "+cacheLength); 
			 int i =0;
			 for(;i<cacheLength;i++){
				 if(bitmapName.equals(cacheFiles[i].getName())){
					break;
				 }
			 }
			 // The loop stops at the matching index, so i equal to cacheLength means no file
			 // matched.
			 if(i<cacheLength){
				 localBitmap = BitmapFactory.decodeFile(cacheDirPath+bitmapName);	
				 return localBitmap;
			 }
			}
			// When offline, nothing is started and the method returns null, so the caller keeps
			// its placeholder.
			if(((DTApplication)imageView.getContext().getApplicationContext()).isNetworkConnected()){
				new Thread(new BitmapLoadTask(this, imageUrl)).start(); 
			}
			return localBitmap;

	 }
}
