package com.dalravex.xs.activity;

import com.dalravex.xs.model.Track;

/**
 * Refreshable bound to one track; refresh() asks the home activity to refresh that track.
 */
final class TrackRefreshListener implements Refreshable
{
    final AdClickListener holder;
    final Track           track;

    TrackRefreshListener(AdClickListener paramHomeActivity, Track paramTrack)
    {
        this.holder = paramHomeActivity;
        this.track = paramTrack;
    }

    public final void refresh()
    {
        this.holder.activity.downloadTrack(this.track);
    }
}
