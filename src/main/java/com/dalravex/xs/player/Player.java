/*
 * Callers give a playlist and a listener, then drive playback with the transport methods and read
 * back isPlaying and the position.
 */
package com.dalravex.xs.player;

import com.dalravex.xs.model.Playlist;

/**
 * Playback of a playlist: MediaPlayerEngine plays it, PlayerController hands each call to the
 * engine or to PlayerService.
 */
public interface Player {
	public Playlist getPlaylist();

	public void seekTo(int position);

	public void setPlaylist(Playlist playlist);

	public void setListener(PlayerListener listener);

	public void setHistoryPosition(int position);

	public boolean isPlaying();

	public void pause();

	public void play();

	public void next();

	public void previous();

	public void stop();

	/** The position in seconds. */
	public int getCurrentPosition();
}
