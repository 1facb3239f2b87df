/*
 * Callbacks that PlayerWidget invokes for its buttons and for seek bar changes the user makes.
 */
package com.dalravex.xs.widget;

public abstract interface PlayerControlListener
{
	public abstract void seekTo(int paramInt);
    public abstract void onNext();

    public abstract void onPlayPause();

    public abstract void onPrevious();

    public abstract void onStop();

    public abstract void onShareClick();
}
