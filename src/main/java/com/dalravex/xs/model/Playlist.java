/*
 * Tracks a selected position within a TrackList, where -1 means nothing is selected. Reads and
 * moves wrap around at the list ends.
 */
package com.dalravex.xs.model;

public final class Playlist
{
    protected int selectedIndex;
    protected TrackList trackList;

    public Playlist()
    {
        this.trackList = null;
        this.selectedIndex = -1;
        this.trackList = new TrackList();
    }

    private boolean isEmpty()
    {
        return (this.trackList == null) || (this.trackList.isEmpty());
    }

    private int size()
    {
        return this.trackList == null ? 0 : this.trackList.size();
    }

    public final Track getCurrentTrack()
    {
        int i = getSelectedIndex();
        if (i == -1)
            i = 0;
        return getTrack(i);
    }

    public final int getSelectedIndex()
    {
        if (isEmpty())
            this.selectedIndex = -1;
        return this.selectedIndex;
    }

    public final Track getNextTrack()
    {
        int i = this.selectedIndex;
        if (!isEmpty())
        {
            // Wraps forward: with size 3, index 2 gives 0 and index -1 gives 0. On an empty list
            // the old index is passed on and getTrack returns null.
            i = (i + 1) % size();
        }
        return getTrack(i);
    }

    public final Track getPrevTrack()
    {
        int i = this.selectedIndex;
        if (!isEmpty())
        {
            // Wraps backward: with size 3, index 0 and index -1 both give 2.
            i--;
            if (i < 0)
                i = -1 + size();
        }
        return getTrack(i);
    }

    public final void selectNext()
    {
        if (!isEmpty())
        {
            this.selectedIndex = ((1 + this.selectedIndex) % size());
        }
    }

    public final void selectPrevious()
    {
        if (!isEmpty())
        {
            this.selectedIndex = (-1 + this.selectedIndex);
            if (this.selectedIndex < 0)
                this.selectedIndex = (-1 + size());
        }
    }

    public final Track getTrack(int paramInt)
    {
        Track localTrack = null;
        if ((!isEmpty()) && (paramInt >= 0) && (paramInt < size()))
            localTrack = (Track)this.trackList.getItems().get(paramInt);
        return localTrack;
    }

    public final boolean isLastTrack()
    {
        // With an empty list and nothing selected this is true, since -1 equals 0 minus 1.
        return this.selectedIndex == -1 + size();
    }

    public final void selectTrack(int paramInt)
    {
        if ((!isEmpty()) && (paramInt >= 0) && (paramInt < size()))
            this.selectedIndex = paramInt;
    }

    public final void setTrackList(TrackList paramTrackList)
    {
        // The selected index is not changed, so it may point past the end of a shorter new list,
        // where getTrack returns null.
        this.trackList = paramTrackList;
    }
}
