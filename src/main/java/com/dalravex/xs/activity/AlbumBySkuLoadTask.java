/*
 * Background task that reloads the track list for a key, but only when isTrackListOutdated reports
 * the stored list as outdated; otherwise it returns null and the screen keeps its current data. A
 * fetched list with items is cached through trackLoader.saveTracks, while an empty or missing one
 * falls back to trackLoader.loadTracks. The result is stored in homeActivity.playlist and, with
 * download states attached, in homeActivity.tracks. onPostExecute then pushes these into the
 * adapter, play queue and player and saves the list timestamp.
 */
package com.dalravex.xs.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dalravex.xs.model.TrackList;

import java.util.List;

import org.json.JSONException;

final class AlbumBySkuLoadTask extends AsyncTask
{
    final HomeActivity homeActivity;

    private TrackList loadAlbumBySku(String[] paramArrayOfString)
    {
        TrackList localObject;
        if (!this.homeActivity.isTrackListOutdated())
        {
            localObject = null;
        }
        else
        {
            localObject = new TrackList();
            long l1 = System.currentTimeMillis();
            try
            {
                // The first string argument is the key. On JSONException the empty TrackList made
                // above is kept.
                localObject = this.homeActivity.apiClient.fetchTrackListBySku(paramArrayOfString[0]);
            }
            catch (JSONException localJSONException)
            {
                localJSONException.printStackTrace();
            }
            // No answer (null) also keeps an empty TrackList, so the cached tracks are used below.
            if (localObject == null)
                localObject = new TrackList();
            Log.i("HomeActivity", "getAlbumBySKU spend " + (System.currentTimeMillis() - l1) + "Millis");
            List localList1 = localObject.getItems();
            if ((localList1 != null) && (localList1.size() != 0))
                this.homeActivity.trackLoader.saveTracks(localObject.getItems());
            else
                localObject.setItems(this.homeActivity.trackLoader.loadTracks());
            // These fields are written on the background thread and read by onPostExecute after it
            // finishes.
            this.homeActivity.playlist = localObject;
            List localList2 = this.homeActivity.attachDownloadStates(this.homeActivity.playlist);
            this.homeActivity.tracks = localList2;
        }
        return localObject;
    }

    AlbumBySkuLoadTask(HomeActivity paramHomeActivity)
    {
        this.homeActivity = paramHomeActivity;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        return loadAlbumBySku((String[])paramArrayOfObject);
    }

    protected final void onPostExecute(Object paramObject)
    {
        TrackList localTrackList = (TrackList)paramObject;
        // Hidden even when null came back, so the loading view does not stay shown.
        this.homeActivity.contentView.setVisibility(View.GONE);
        if (localTrackList != null)
        {
            this.homeActivity.trackAdapter.setItems(this.homeActivity.tracks);
            this.homeActivity.trackAdapter.notifyDataSetChanged();
            this.homeActivity.playQueue.setTrackList(localTrackList);
            this.homeActivity.player.setPlaylist(this.homeActivity.playQueue);
            this.homeActivity.saveTrackListUpdateTime(this.homeActivity.playlist.getTimestamp());
        }
        super.onPostExecute(localTrackList);
    }

    protected final void onPreExecute()
    {
        // Shown while loading; onPostExecute hides it again.
        this.homeActivity.contentView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
