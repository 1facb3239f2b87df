/*
 * Checks the download manager screen against the application's shared download queue. Jobs
 * enqueued directly show up as rows, the item dialog deletes or starts one job, the clear-all
 * button empties the list, and after a pause and resume the list still follows jobs added later.
 */
package com.dalravex.xs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadQueue;
import com.dalravex.xs.download.DownloadState;
import com.dalravex.xs.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
	/**
	 * Taken from the application singleton, so it is the same queue the screen lists and changes.
	 */
	DownloadQueue queue = DTApplication.getInstance().getDownloadManager().getQueue();

	/**
	 * Builds a track whose id, title and file name all come from the id, then enqueues a job that
	 * saves it as mp3 under the data directory.
	 */
	DownloadJob enqueue(int id) {
		Track track = new Track();
		track.setId(id);
		track.setTitle("Track " + id);
		track.setDownloadUrl("http://www.media-portal.example/static/uploads/attached/xs/" + id + ".mp3");
		track.setUrl(id + ".mp3");
		DownloadJob job = new DownloadJob(track, AppPreferences.getDataDirPath(), 0, "mp3");
		queue.enqueue(job);
		return job;
	}

	/**
	 * Clicking a row opens its action dialog. Action 0 starts the job and action 1 deletes it, as
	 * the assertions below show.
	 */
	void choose(ListView list, int position, int action) {
		shadowOf(list).performItemClick(position);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(action);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theScreenListsTheJobsDeletesOrStartsOneAndClearsAll() {
		enqueue(1);
		enqueue(2);
		enqueue(3);
		// Pausing every job keeps the three rows in a fixed state while the screen is checked.
		queue.pauseAll();
		ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.download_manager_list);
		assertEquals(3, list.getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.down_name);
		assertEquals("Track 1", name.getText().toString());

		// Deleting row 0 removes job 1 from both the list and the queue, leaving 2 rows.
		choose(list, 0, 1);
		assertEquals(2, list.getCount());
		assertEquals(null, queue.getJob(1));

		// Row 0 is now job 2, and starting it moves that job into the downloading state.
		choose(list, 0, 0);
		assertEquals(DownloadState.DOWNING, queue.getJob(2).getState());

		controller.get().findViewById(R.id.download_manager_activity_clear_all_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void theListStillFollowsTheJobsAfterAPause() {
		ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
		// The pause and resume happen before the enqueue, so the new row proves the screen still
		// listens to the queue after resuming.
		controller.pause().resume();
		enqueue(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ListView) controller.get().findViewById(R.id.download_manager_list)).getCount());
	}
}
