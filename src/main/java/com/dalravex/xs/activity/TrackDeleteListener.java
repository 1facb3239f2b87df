/*
 * Dialog click listener that deletes the download of one track, shows a short toast with its title
 * and rebuilds the track list view from the current playlist.
 */
package com.dalravex.xs.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadManager;
import com.dalravex.xs.model.Track;

final class TrackDeleteListener implements DialogInterface.OnClickListener
{
    final TrackButtonListener                  holder;
    final Track                            track;

    TrackDeleteListener(TrackButtonListener buttonListener, Track paramTrack)
    {
        this.holder = buttonListener;
        this.track = paramTrack;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        DownloadManager localDownloadManager = DTApplication.getInstance().getDownloadManager();
        String dir = AppPreferences.getDataDirPath();
        // The job passed to deleteJob is built fresh from the track, the data directory, 0 and
        // "mp3".
        localDownloadManager.deleteJob(new DownloadJob(this.track, dir, 0, "mp3"));
        Toast.makeText(this.holder.activity.hostActivity, "删除 " + this.track.getTitle(), Toast.LENGTH_SHORT).show();
        // Items are rebuilt from the playlist with attachDownloadStates before
        // notifyDataSetChanged redraws the list.
        this.holder.activity.trackAdapter.setItems(this.holder.activity.attachDownloadStates(this.holder.activity.playlist));
        this.holder.activity.trackAdapter.notifyDataSetChanged();
    }
}
