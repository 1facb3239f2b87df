/*
 * Touches views, so it runs on the main thread; each run rebuilds the rows from the playlist and
 * reads the play state from the player at that moment.
 */
package com.dalravex.xs.activity;

/**
 * Redraws the track list, with the rows' download states from the queue, and the player bar's
 * play/pause state.
 */
final class UiRefreshTask implements Runnable {
	final HomeActivity activity;

	UiRefreshTask(HomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.trackAdapter.setItems(activity.attachDownloadStates(activity.playlist));
		activity.trackAdapter.notifyDataSetChanged();
		activity.playerWidget.setPlaying(activity.player.isPlaying());
	}
}
