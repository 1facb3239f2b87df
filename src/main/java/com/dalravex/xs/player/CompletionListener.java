package com.dalravex.xs.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaPlayerEngine owner;
	CompletionListener(MediaPlayerEngine owner) {
		this.owner = owner;
	}
	/**
	 * At the end of a track, advances through next() unless the playlist is on its last track.
	 * On the last track it stops.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (!this.owner.playlist.isLastTrack()) {
			this.owner.next();
			return;
		}
		this.owner.stop();
	}
}
