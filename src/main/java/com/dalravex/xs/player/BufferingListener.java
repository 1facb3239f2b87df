/*
 * Passes the player's buffering percentage on to the engine's listener, and drops it when no
 * listener is set.
 */
package com.dalravex.xs.player;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final MediaPlayerEngine owner;

	BufferingListener(MediaPlayerEngine owner) {
		this.owner = owner;
	}
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (this.owner.listener != null) {
			this.owner.listener.onBuffering(percent);
		}
	}
}
