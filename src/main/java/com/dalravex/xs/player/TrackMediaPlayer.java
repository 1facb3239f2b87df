/*
 * A MediaPlayer that carries its track, a preparing flag kept until prepared, and startOnPrepare
 * to start once ready.
 */
package com.dalravex.xs.player;

import android.media.MediaPlayer;

import com.dalravex.xs.model.Track;

final class TrackMediaPlayer extends MediaPlayer {
	final MediaPlayerEngine owner;
	public boolean preparing = true;
	public boolean startOnPrepare = false;
	public Track track;
	TrackMediaPlayer(MediaPlayerEngine owner) {
		this.owner = owner;
	}
}
