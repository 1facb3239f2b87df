/*
 * Chooses AppConfig.tmpDir when external storage is mounted and the app's private cache directory
 * otherwise, creating the directory if it does not exist. ImageLoader keeps downloaded image files
 * here.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DiskCacheDir
{
    public File dir;

    public DiskCacheDir(Context ctx)
    {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            dir = new File(AppConfig.tmpDir);
        else
        	dir=ctx.getCacheDir();

        if(!dir.exists())
            dir.mkdirs();
    }
}
