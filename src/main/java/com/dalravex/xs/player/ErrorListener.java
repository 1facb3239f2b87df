/*
 * Logs each player error and decides whether it counts as handled. MEDIA_ERROR_UNKNOWN reports
 * failure. Errors with code -1 are counted toward aborting. Anything else, and any -1 that does
 * not abort, returns false, so MediaPlayer goes on to the completion listener.
 */
package com.dalravex.xs.player;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final MediaPlayerEngine owner;

	ErrorListener(MediaPlayerEngine owner) {
		this.owner = owner;
	}
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean handled = true;
		Log.w("PlayerEngineImpl", "PlayerEngineImpl fail, what (" + what+
		") extra (" + extra + ")");
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
		{
			if (this.owner.listener != null)
			{
				this.owner.listener.onFailed();
				this.owner.releaseMediaPlayer();
			}
		}
		else if (what == -1)
		{
			long now = System.currentTimeMillis();
			// The window is stamped only when it opens: errors at 0, 400 and 900 ms count 1, 2 and
			// 3, and the third stops playback.
			if (now - this.owner.lastErrorTime > 1000L)
			{
				owner.failCount = 1L;
				owner.lastErrorTime = now;
				Log.w("PlayerEngineImpl", "PlayerEngineImpl " + this.owner.failCount + " fail within FAIL_TIME_FRAME");
			}
			else
			{
				this.owner.failCount += 1L;
				if (owner.failCount > 2L)
				{
					Log.w("PlayerEngineImpl", "PlayerEngineImpl too many fails, aborting playback");
					if (this.owner.listener != null) {
						this.owner.listener.onFailed();
					}
					this.owner.stop();
	
					return handled;
				}
			}
			handled = false;
		}else{
			handled = false;
		}
		return handled;
	}
}
