/*
 * Callbacks the engine sends about playback state, progress in whole seconds and buffering; play()
 * proceeds only when isEnabled is true.
 */
package com.dalravex.xs.player;

import com.dalravex.xs.model.Track;

public interface PlayerListener {
	public void onPaused();
	public void onStarted();

	public void onStopped();

	public void onPreparing();

	public void onTrackChanged(Track track);

	public void onProgress(int progress);

	public void onBuffering(int percent);

	public void onFailed();

	public boolean isEnabled();
}
