/*
 * Plays the current track of a playlist through one TrackMediaPlayer at a time, built by
 * createPlayer and prepared asynchronously. play() rebuilds the player whenever the playlist's
 * current track differs from the player's. While preparation runs it defers starting through
 * startOnPrepare, and PreparedListener calls play() again once the player is ready. next() and
 * previous() move the playlist and then call play(), and CompletionListener and ErrorListener feed
 * back into next() and stop(). The helper listeners read and write the listener, the fail counters
 * and the handler directly as package fields.
 */
package com.dalravex.xs.player;

import android.os.Handler;
import android.util.Log;

import com.dalravex.app.DTApplication;
import com.dalravex.xs.model.Playlist;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadState;

import java.io.File;
import java.io.IOException;

public final class MediaPlayerEngine implements Player {

	Playlist playlist = null;

	TrackMediaPlayer mediaPlayer;

	PlayerListener listener;
	/**
	 * Millisecond offset that the next start in play() applies once before resetting it to 0.
	 */
	private int historyPosition;

	private Runnable progressTask = new ProgressTicker(this);

	/**
	 * Error-burst state for ErrorListener: the time that opened the current one-second window, and
	 * the errors counted in it.
	 */
	long lastErrorTime = 0L;
	long failCount = 0L;

	Handler handler = new Handler();

	/**
	 * Prefers the file of a finished download and falls back to the track's listen file. Returns null when
	 * setDataSource fails, after releasing the player and reporting the failure. Preparation runs asynchronously.
	 */
	private TrackMediaPlayer createPlayer(Track playTrack) {

		TrackMediaPlayer player = new TrackMediaPlayer(this);
		DownloadJob downloadJob = DTApplication.getInstance()
				.getDownloadManager().getQueue()
				.getJob(playTrack.getNumber());
		String dataSource = null;
		if (downloadJob != null && downloadJob.getState() == DownloadState.DONE) {

			// A finished download plays from its local directory joined with the track's url, so
			// directory /d and url t.mp3 give /d/t.mp3.
			dataSource = downloadJob.getLocalPath() + File.separator
					+ downloadJob.getTrack().getUrl();
		}

		if (dataSource == null || "".equals(dataSource)
				) {
			dataSource = playTrack.getListenUrl();
		}

		// With no path at all, this reports failure and moves on through next(); the player that
		// next() built for the following track is the one returned.
		if (dataSource.length()==0) {
			
			if(listener!=null){
				listener.onFailed();
				listener.onTrackChanged(playlist.getCurrentTrack());
			}
			
			player.release();
			next();
			return mediaPlayer;
		} else {
			try {

				player.setDataSource(dataSource);

				player.track = playTrack;

				player.setOnCompletionListener(new CompletionListener(this));

				player.setOnPreparedListener(new PreparedListener(this, player));

				player.setOnBufferingUpdateListener(new BufferingListener(this));

				player.setOnErrorListener(new ErrorListener(this));
				Log.i("PlayerEngineImpl", "Player [buffering] "
						+ player.track.getTitle());

				// Set before prepareAsync so that play(), pause() and isPlaying() treat the player
				// as not yet startable until PreparedListener clears the flag.
				player.preparing = true;

				player.prepareAsync();

				if (listener != null) {
					listener.onPreparing();
				}

				if (listener != null) {
					listener.onTrackChanged(playlist.getCurrentTrack());
				}

				return player;

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.release();
			if (listener != null) {
				listener.onFailed();
			}
		}
		return null;
	}

	final void releaseMediaPlayer() {
		if (mediaPlayer == null) {
			return;
		}
		// stop() throws IllegalStateException in states where stopping is invalid; either way, the
		// finally block still releases the player and clears the field.
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException localIllegalStateException) {

			return;
		} finally {
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	@Override
	public Playlist getPlaylist() {

		return playlist;
	}

	@Override
	public void seekTo(int position) {
		if (mediaPlayer != null) {

			mediaPlayer.seekTo(position);
		}

	}

	@Override
	public void setPlaylist(Playlist listValue) {

		playlist = listValue;
	}

	@Override
	public void setListener(PlayerListener listener) {
		this.listener = listener;

	}

	@Override
	public void setHistoryPosition(int value) {

		this.historyPosition = value;
	}

	@Override
	public boolean isPlaying() {

		return this.mediaPlayer != null && !this.mediaPlayer.preparing
				&& this.mediaPlayer.isPlaying();
	}

	@Override
	public void pause() {
		if (mediaPlayer == null) {
			return;
		}

		// During preparation, pausing only cancels the pending start, so PreparedListener will not
		// begin playback.
		if (mediaPlayer.preparing) {
			mediaPlayer.startOnPrepare = false;
		}

		else if (mediaPlayer.isPlaying()) {

			mediaPlayer.pause();

			if (listener != null) {
				listener.onPaused();
			}

		}

	}

	@Override
	public void play() {
		// A listener must be set before play(), because it is dereferenced here and again at
		// onStarted.
		if (!this.listener.isEnabled()) {
			return;
		}
		if (this.playlist == null) {
			return;
		}

		if (mediaPlayer == null) {

			mediaPlayer = createPlayer(playlist.getCurrentTrack());

		}
		// The comparison is by reference: after next() or previous() the current track changes, so
		// the old player is released and a new one is built.
		if (mediaPlayer != null

		&& mediaPlayer.track != playlist.getCurrentTrack()) {

			releaseMediaPlayer();

			mediaPlayer = createPlayer(playlist.getCurrentTrack());
		}
		if (mediaPlayer == null) {
			return;
		}
		if (mediaPlayer.preparing) {

			mediaPlayer.startOnPrepare = true;
			return;
		}
		if (!mediaPlayer.isPlaying()) {

			if (this.historyPosition > 0) {
				
				
				mediaPlayer.seekTo(this.historyPosition);
				this.historyPosition = 0;
			}

			// Removing the callback first keeps a single ticker chain when play() runs repeatedly;
			// the first tick comes one second after the start.
			this.handler.removeCallbacks(this.progressTask);

			this.handler.postDelayed(this.progressTask, 1000L);

			mediaPlayer.start();

			listener.onStarted();

			return;
		}

	}

	@Override
	public void next() {
		if (this.playlist == null) {
			return;
		}

		this.playlist.selectNext();
		play();

	}

	@Override
	public void previous() {
		if (this.playlist == null) {
			return;
		}

		this.playlist.selectPrevious();
		play();

	}

	@Override
	public void stop() {
		releaseMediaPlayer();
		if (this.listener != null) {
			this.listener.onStopped();
		}

	}

	@Override
	public int getCurrentPosition() {

		if (this.mediaPlayer == null) {
			return 0;
		}

		// Milliseconds are truncated to whole seconds, so 65400 becomes 65.
		return this.mediaPlayer.getCurrentPosition() / 1000;
	}



}
