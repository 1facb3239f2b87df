/*
 * The row's track is read from the button's tag, and a missing tag does nothing. A null source
 * means not downloaded, so the download goes through confirmPlay with kind DOWN; DONE asks before
 * deleting through TrackDeleteListener; any other state is ignored.
 */
package com.dalravex.xs.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalravex.xs.download.DownloadState;
import com.dalravex.xs.model.Track;

/**
 * The row's download button: a track not yet downloaded is downloaded (after the mobile-data
 * prompt), a downloaded one is deleted after a confirmation.
 */
final class TrackButtonListener implements View.OnClickListener {
	final HomeActivity activity;

	TrackButtonListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Track track = (Track) view.getTag();
		if (track == null) {
			return;
		}
		if (track.getSource() == null) {
			activity.confirmPlay(new TrackDownloadAction(this, track), PlayOrDownload.DOWN);
		} else if (track.getSource() == DownloadState.DONE) {
			new AlertDialog.Builder(activity).setTitle(track.getTitle()).setMessage("删除已下载的文件？")
					.setPositiveButton("删除", new TrackDeleteListener(this, track))
					.setNegativeButton("取消", null).show();
		}
	}
}
