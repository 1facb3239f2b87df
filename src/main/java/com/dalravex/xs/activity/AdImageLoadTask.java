/*
 * Background task that fetches an ad list for the key passed as its first argument, downloads each
 * ad image, saves it as a PNG under the ads folder of the data directory and records the saved
 * path on the item. doInBackground runs downloadAds off the main thread. onPostExecute then runs
 * on the main thread: it sets the banner background and, when a list came back, hands the items to
 * trackLoader.saveAds, gives the list to bannerAdWidget and starts its refresh. All shared state
 * is reached through the HomeActivity passed to the constructor.
 */
package com.dalravex.xs.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.R;
import com.dalravex.xs.model.AdList;
import com.dalravex.xs.model.TrackInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

final class AdImageLoadTask extends AsyncTask
{
    final HomeActivity homeActivity;

    // Fetches the ad list and stores each ad image as a PNG file under the data directory.
    private AdList downloadAds(String[] paramArrayOfString)
    {
        AdList localAdList;
        try
        {
            // Only the first string argument is used. A JSONException makes the whole result null,
            // so no images are fetched and onPostExecute only changes the banner background.
            localAdList = this.homeActivity.apiClient.fetchAdList(paramArrayOfString[0]);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
            localAdList = null;
        }
        List localList;
        if (localAdList != null)
            localList = localAdList.getItems();
        else
            localList = null;
        if (localList != null)
        {
            InputStream localInputStream = null;
            for (int i = 0; i < localList.size(); i++)
            {
                TrackInfo localTrackInfo = (TrackInfo)localList.get(i);
                // The image URL is read from imageUrl. After the image is saved, imagePath is
                // overwritten with the local file path.
                String imageUrl = localTrackInfo.getImageUrl();
                localInputStream = null;
                try
                {
                    // A bad URL or a failed connection is only logged. The stream stays null,
                    // BitmapFactory.decodeStream returns null for it, and the item is skipped
                    // below.
                    localInputStream = new URL(imageUrl).openStream();
                }
                catch (MalformedURLException localMalformedURLException)
                {
                    localMalformedURLException.printStackTrace();
                }
                catch (IOException localIOException)
                {
                    localIOException.printStackTrace();
                }
                Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
                try
                {
                    if (localInputStream != null)
                        localInputStream.close();
                }
                catch (IOException localIOException)
                {
                    localIOException.printStackTrace();
                }
                // An image that did not load leaves the item without a file.
                if (localBitmap == null)
                    continue;
                String str1 = AppPreferences.getDataDirPath() + "/ads/";
                File localFile2 = new File(str1);
                // The folder and its .nomedia marker, which keeps the Android media scanner from
                // indexing the images, are made only when the folder is missing.
                if (!localFile2.exists())
                {
                    localFile2.mkdirs();
                    File noMediaFile = new File(localFile2, ".nomedia");
                    if (!noMediaFile.exists())
                    {
                        try
                        {
                            noMediaFile.createNewFile();
                        }
                        catch (IOException localIOException1)
                        {
                            localIOException1.printStackTrace();
                        }
                    }
                }
                // The file name is the text after the last slash of the image URL, so a URL ending
                // in /img/top.png is saved as ads/top.png. Two ads with the same last segment
                // share one file, and the later one overwrites it.
                String str2 = str1 + imageUrl.substring(1 + imageUrl.lastIndexOf("/"));
                File localFile1 = new File(str2);
                if (!localFile1.exists())
                {
                    try
                    {
                        localFile1.createNewFile();
                    }
                    catch (IOException localIOException1)
                    {
                        localIOException1.printStackTrace();
                    }
                }
                try
                {
                    FileOutputStream localFileOutputStream = new FileOutputStream(localFile1);
                    if (localBitmap != null)
                        localBitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
                    localFileOutputStream.close();
                    // The path is recorded only after the PNG was written and the stream closed.
                    // If opening or writing fails, imagePath keeps whatever value the fetched item
                    // had.
                    localTrackInfo.setImagePath(str2);
                    localList.set(i, localTrackInfo);
                    localAdList.setItems(localList);
                }
                catch (FileNotFoundException localFileNotFoundException)
                {
                    localFileNotFoundException.printStackTrace();
                }
                catch (IOException localIOException2)
                {
                    localIOException2.printStackTrace();
                }
            }
        }
        return localAdList;
    }

    AdImageLoadTask(HomeActivity paramHomeActivity)
    {
        this.homeActivity = paramHomeActivity;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        return downloadAds((String[])paramArrayOfObject);
    }

    protected final void onPostExecute(Object paramObject)
    {
        AdList localAdList = (AdList)paramObject;
        // The background is set whether or not the fetch succeeded.
        this.homeActivity.bannerAdWidget.setBackgroundResource(R.color.dt_color);
        if (localAdList != null)
        {
            // Items are saved before the widget gets the list and starts refreshing.
            this.homeActivity.trackLoader.saveAds(localAdList.getItems());
            this.homeActivity.bannerAdWidget.setAdItems(localAdList);
            this.homeActivity.bannerAdWidget.startRefresh();
            super.onPostExecute(localAdList);
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
