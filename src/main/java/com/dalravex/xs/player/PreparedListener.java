/*
 * When asynchronous preparation ends, clears preparing. If this player's track is still current
 * and a start was requested, it reports the start and calls play() again, which now starts
 * playback.
 */
package com.dalravex.xs.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final MediaPlayerEngine owner;
	final TrackMediaPlayer player;
	PreparedListener(MediaPlayerEngine owner, TrackMediaPlayer trackPlayer){
		this.owner =owner;
		this.player = trackPlayer;
	}
	public void onPrepared(MediaPlayer mp) {
		this.player.preparing = false;
		if ((this.owner.playlist.getCurrentTrack() == this.player.track ) && (this.player.startOnPrepare)){
			if (this.owner.listener != null) {
				this.owner.listener.onStarted();
			}
			this.player.startOnPrepare = false;
			this.owner.play();
		}
	}
}
