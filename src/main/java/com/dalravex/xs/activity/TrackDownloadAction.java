package com.dalravex.xs.activity;

import com.dalravex.xs.model.Track;

/**
 * Refreshable bound to one track; refresh() asks the home activity to download that track.
 */
final class TrackDownloadAction implements Refreshable
{
    final TrackButtonListener holder;
    final Track           track;

    TrackDownloadAction(TrackButtonListener buttonListener, Track paramTrack)
    {
        this.holder = buttonListener;
        this.track = paramTrack;
    }

    public final void refresh()
    {
        this.holder.activity.downloadTrack(this.track);
    }
}
