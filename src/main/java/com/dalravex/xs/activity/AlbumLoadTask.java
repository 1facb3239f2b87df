/*
 * Background task that loads the full track list with no key and no outdated check. It then
 * follows the same path as AlbumBySkuLoadTask: cache a non-empty result with
 * trackLoader.saveTracks or fall back to trackLoader.loadTracks, and store the result in
 * homeActivity.playlist and tracks. In onPostExecute it refreshes the adapter, play queue and
 * player and saves the list timestamp.
 */
package com.dalravex.xs.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dalravex.xs.model.TrackList;

import java.util.List;

import org.json.JSONException;

final class AlbumLoadTask extends AsyncTask
{
    final HomeActivity homeActivity;

    private TrackList loadAlbum()
    {
        TrackList localObject = new TrackList();
        long l1 = System.currentTimeMillis();
        try
        {
            // On JSONException the empty TrackList created above is kept, so the cached tracks are
            // loaded below.
            localObject = this.homeActivity.apiClient.fetchTrackList();
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        Log.i("HomeActivity", "getAlbumBySKU spend " + (System.currentTimeMillis() - l1) + "Millis");
        List localList1 = localObject.getItems();
        // A list with at least one item replaces the cache. An empty or null item list takes the
        // cached tracks instead, so a failed fetch still shows stored data.
        if ((localList1 != null) && (localList1.size() != 0))
            this.homeActivity.trackLoader.saveTracks(localObject.getItems());
        else
            localObject.setItems(this.homeActivity.trackLoader.loadTracks());
        this.homeActivity.playlist = localObject;
        List localList2 = this.homeActivity.attachDownloadStates(this.homeActivity.playlist);
        this.homeActivity.tracks = localList2;
        return localObject;
    }

    AlbumLoadTask(HomeActivity paramHomeActivity)
    {
        this.homeActivity = paramHomeActivity;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        return loadAlbum();
    }

    protected final void onPostExecute(Object paramObject)
    {
        TrackList localTrackList = (TrackList)paramObject;
        // contentView is visible only while loading.
        this.homeActivity.contentView.setVisibility(View.GONE);
        if (localTrackList != null)
        {
            this.homeActivity.trackAdapter.setItems(this.homeActivity.tracks);
            this.homeActivity.trackAdapter.notifyDataSetChanged();
            this.homeActivity.playQueue.setTrackList(localTrackList);
            this.homeActivity.player.setPlaylist(this.homeActivity.playQueue);
            // Stores the timestamp of the list just shown.
            this.homeActivity.saveTrackListUpdateTime(this.homeActivity.playlist.getTimestamp());
        }
        super.onPostExecute(localTrackList);
    }

    protected final void onPreExecute()
    {
        this.homeActivity.contentView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
