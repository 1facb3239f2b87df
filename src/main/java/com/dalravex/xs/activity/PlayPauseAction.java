/*
 * Calls the activity's resumePlayback when performed, at once or after the prompt.
 */
package com.dalravex.xs.activity;

/**
 * Resumes playback, at the saved position on the first play.
 */
final class PlayPauseAction implements ConfirmedAction {
	final HomeActivity activity;

	PlayPauseAction(HomeActivity activity) {
		this.activity = activity;
	}

	public final void perform() {
		activity.resumePlayback();
	}
}
