/*
 * Each player callback sets the player bar's loading and playing flags, so loading shows from
 * onPreparing until onStarted, onStopped or onFailed; a track change also sets the bar's track and
 * refreshes the whole screen. Progress and buffering move the bar's two progress levels.
 */
package com.dalravex.xs.activity;

import com.dalravex.xs.model.Track;
import com.dalravex.xs.player.PlayerListener;
import com.dalravex.xs.share.ValueUtils;

/**
 * Follows the player on the home screen's player bar and track list.
 */
final class PlayerEventListener implements PlayerListener {
	final HomeActivity activity;

	PlayerEventListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onPaused() {
		activity.playerWidget.setPlaying(false);
	}

	public final void onStarted() {
		activity.playerWidget.setLoading(false);
		activity.playerWidget.setPlaying(true);
	}

	public final void onStopped() {
		activity.playerWidget.setLoading(false);
		activity.playerWidget.setPlaying(false);
	}

	public final void onPreparing() {
		activity.playerWidget.setLoading(true);
	}

	public final void onTrackChanged(Track track) {
		activity.playerWidget.setTrack(track);
		activity.refreshUi();
	}

	public final void onProgress(int seconds) {
		Track track = activity.playQueue.getCurrentTrack();
		// The bar runs from 0 to 100 over the track's length in seconds (totalSeconds).
		if (track != null && track.getTotalSeconds() != 0) {
			// Integer math; for example 45 seconds into a 180-second track gives 45 * 100 / 180 =
			// 25.
			activity.playerWidget.setProgress(seconds * 100 / track.getTotalSeconds());
		}
		// The elapsed time is shown even when there is no current track or its length is 0.
		activity.playerWidget.setDuration(ValueUtils.formatDuration(seconds));
	}

	public final void onBuffering(int percent) {
		// The buffering percent goes straight to the secondary progress, on the same 0 to 100
		// scale.
		activity.playerWidget.setSecondaryProgress(percent);
	}

	public final void onFailed() {
		activity.playerWidget.setLoading(false);
		activity.playerWidget.setPlaying(false);
	}

	public final boolean isEnabled() {
		return true;
	}
}
