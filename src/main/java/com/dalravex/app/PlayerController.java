/*
 * Implements Player as a thin front over fields held on DTApplication. The playlist and listener
 * are stored there even when no engine exists, and attachTrackIfNeeded later hands the stored
 * playlist to an engine that has none. Without an engine, isPlaying returns false and
 * getCurrentPosition returns 0, while pause, seekTo and setHistoryPosition do nothing. play,
 * previous and next first reset the ever_cancel_by_user preference, and stop always goes through
 * the service.
 */
package com.dalravex.app;

import android.content.Intent;

import com.dalravex.xs.model.Playlist;
import com.dalravex.xs.player.Player;
import com.dalravex.xs.player.PlayerListener;
import com.dalravex.xs.service.PlayerService;

/**
 * Sends playback commands to the player in application.playerEngine. When that is null, play,
 * previous and next go to PlayerService as intent actions instead.
 */
final class PlayerController implements Player {

	final DTApplication application;

	PlayerController(DTApplication application) {
		this.application = application;
	}

	/**
	 * The action string is the only data sent; the intent carries no extras.
	 */
	private void startPlayerService(String action) {
		Intent intent = new Intent(application, PlayerService.class);
		intent.setAction(action);
		application.startService(intent);
	}

	// Hands the stored playlist to the player when it has none yet.
	private void attachTrackIfNeeded() {
		// Does nothing when there is no player yet or no playlist is stored in playlist.
		if (application.playerEngine != null && application.playerEngine.getPlaylist() == null) {
			if (application.playlist != null) {
				application.playerEngine.setPlaylist(application.playlist);
			}
		}
	}

	/**
	 * Returns the application's stored playlist, not the engine's, so it reflects the last
	 * setPlaylist even before an engine exists.
	 */
	@Override
	public final Playlist getPlaylist() {
		return application.playlist;
	}

	@Override
	public final void seekTo(int msec) {
		if (application.playerEngine != null) {
			application.playerEngine.seekTo(msec);
		}
	}

	@Override
	public final void setPlaylist(Playlist playlist) {
		application.playlist = playlist;
		if (application.playerEngine != null) {
			application.playerEngine.setPlaylist(playlist);
		}
	}

	/**
	 * Passing null while no engine exists stores null and starts nothing. Any other case asks the
	 * service to bind_listener.
	 */
	@Override
	public final void setListener(PlayerListener listener) {
		application.notifier = listener;
		if (application.playerEngine != null || application.notifier != null) {
			startPlayerService("bind_listener");
		}
	}

	@Override
	public final void setHistoryPosition(int position) {
		if (application.playerEngine != null) {
			application.playerEngine.setHistoryPosition(position);
		}
	}

	@Override
	public final boolean isPlaying() {
		if (application.playerEngine == null) {
			return false;
		}
		return application.playerEngine.isPlaying();
	}

	@Override
	public final void pause() {
		if (application.playerEngine != null) {
			application.playerEngine.pause();
		}
	}

	@Override
	public final void play() {
		// Runs before the branch, so the flag is reset on the service path as well.
		AppPreferences.clearAutoCancelFlag(application.getApplicationContext());
		if (application.playerEngine != null) {
			// Gives a newly created engine without a playlist the stored one before it plays.
			attachTrackIfNeeded();
			application.playerEngine.play();
		} else {
			startPlayerService("play");
		}
	}

	@Override
	public final void previous() {
		AppPreferences.clearAutoCancelFlag(application.getApplicationContext());
		if (application.playerEngine != null) {
			attachTrackIfNeeded();
			application.playerEngine.previous();
		} else {
			startPlayerService("prev");
		}
	}

	@Override
	public final void next() {
		AppPreferences.clearAutoCancelFlag(application.getApplicationContext());
		if (application.playerEngine != null) {
			attachTrackIfNeeded();
			application.playerEngine.next();
		} else {
			startPlayerService("next");
		}
	}

	@Override
	public final void stop() {
		// Goes through the service even when an engine is present.
		startPlayerService("stop");
	}

	@Override
	public final int getCurrentPosition() {
		if (application.playerEngine == null) {
			return 0;
		} else {
			return application.playerEngine.getCurrentPosition();
		}
	}

}
