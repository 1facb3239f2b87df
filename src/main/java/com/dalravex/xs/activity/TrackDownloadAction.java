/*
 * Reaches the activity through the button listener that made it and downloads the track captured
 * at click time, even when perform runs later after the prompt.
 */
package com.dalravex.xs.activity;

import com.dalravex.xs.model.Track;

/**
 * Action bound to one track; perform() asks the home activity to download that track.
 */
final class TrackDownloadAction implements ConfirmedAction
{
    final TrackButtonListener holder;
    final Track           track;

    TrackDownloadAction(TrackButtonListener buttonListener, Track paramTrack)
    {
        this.holder = buttonListener;
        this.track = paramTrack;
    }

    public final void perform()
    {
        this.holder.activity.downloadTrack(this.track);
    }
}
