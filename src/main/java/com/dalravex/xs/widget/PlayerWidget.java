/*
 * Inflates a player control bar showing the current track's title, artist, duration, play state,
 * playback progress and buffer progress. Button clicks and user seeks are routed to a
 * PlayerControlListener. None of these are wired until setListener is called, so the controls do
 * nothing before then. Progress updates that come from code do not trigger seeks, because only
 * user-initiated changes are forwarded.
 */
package com.dalravex.xs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalravex.app.R;
import com.dalravex.xs.model.Track;

public class PlayerWidget extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

	private PlayerControlListener listener;
	private TextView titleView;
	private TextView artistView;
	private TextView durationView;
	private ImageButton playButton;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private ImageButton stopButton;
	private ImageButton shareButton;
	private SeekBar seekBar;
	private ProgressBar loadingBar;

	public PlayerWidget(Context context) {
		super(context);
		initViews(context);
	}

	public PlayerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PlayerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflated without a parent and then added, so the layout's root becomes a child of this
		// LinearLayout.
		View view = View.inflate(context, R.layout.player, null);
		this.addView(view);
		prevButton = (ImageButton) view.findViewById(R.id.prev);
		playButton = (ImageButton) view.findViewById(R.id.play);
		nextButton = (ImageButton) view.findViewById(R.id.next);
		stopButton = (ImageButton) view.findViewById(R.id.stop);
		shareButton = (ImageButton) view.findViewById(R.id.share_to_button);

		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		loadingBar = (ProgressBar) view.findViewById(R.id.loadingbar);
		titleView = (TextView) view.findViewById(R.id.trackName);
		durationView = (TextView) view.findViewById(R.id.duration);
		artistView = (TextView) view.findViewById(R.id.artist);
	}

	/**
	 * Must be called before any control responds, because it attaches this widget as the handler
	 * for all five buttons and the seek bar.
	 */
	public final void setListener(PlayerControlListener listener) {
		this.listener = listener;
		prevButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setOnTouchListener(this);
	}

	public final void setTrack(Track track) {
		if (track != null) {
			this.setTitle(track.getTitle());
			this.setArtist(track.getArtist());
			this.setPlaying(false);
			// Resets the seek bar directly because setProgress ignores 0. A null track leaves
			// every view unchanged.
			seekBar.setProgress(0);
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id; ids other than the five buttons do nothing.
		switch (view.getId()) {
		case R.id.prev:
			listener.onPrevious();
			break;
		case R.id.play:
			listener.onPlayPause();
			break;
		case R.id.next:
			listener.onNext();
			break;
		case R.id.stop:
			listener.onStop();
			break;
		case R.id.share_to_button:
			listener.onShareClick();
			break;
		default:
			break;
		}
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setArtist(String artist) {
		artistView.setText(artist);
	}

	public final void setDuration(String duration) {
		this.durationView.setText(duration);
	}

	/**
	 * A value of 0 is skipped, so this cannot rewind the bar to the start; setTrack does that
	 * instead.
	 */
	public final void setProgress(int i) {
		if (i != 0)
			seekBar.setProgress(i);
	}

	public final void setLoading(boolean i) {
		if (i)
			loadingBar.setVisibility(View.VISIBLE);
		else
			loadingBar.setVisibility(View.GONE);
	}

	public final void setSecondaryProgress(int i) {
		// Also skips 0, so the buffered portion cannot be cleared through this method.
		if (i != 0)
			seekBar.setSecondaryProgress(i);
	}

	public final void setPlaying(boolean i) {
		if (i) {
			this.playButton.setImageResource(R.drawable.playerpause);
		} else {
			this.playButton.setImageResource(R.drawable.playerplay);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.d("PlayerWidget", "onProgressChanged progress= "
				+ progress + ",   fromUser  == " + fromUser);
		// Only user drags are forwarded, so updates from setProgress and setTrack never loop back
		// as seeks.
		if (fromUser)
			listener.seekTo(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent earg1) {
		// Returning false leaves the touch unconsumed, so the seek bar still handles drags itself.
		return false;
	}

}
