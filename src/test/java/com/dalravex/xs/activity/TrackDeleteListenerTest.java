/*
 * Checks that confirming a delete on a downloaded track's Home row removes the file and its queue
 * job, clears the track's source and shows a toast. It also checks that the same track can then be
 * downloaded again. The test drives DownloadService itself: it collects the intents the app
 * started and passes them to one service, then pumps the main looper until the job is DONE.
 */
package com.dalravex.xs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.stub.ContentServer;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadState;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.service.DownloadService;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The row's delete on Home, after a download through the download service. */
@RunWith(RobolectricTestRunner.class)
public class TrackDeleteListenerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ContentServer server;
	/**
	 * The application instance holds the download manager and the list of started services that
	 * the helpers read.
	 */
	DTApplication app = DTApplication.getInstance();
	ServiceController<DownloadService> service;

	@Before
	public void startServer() throws Exception {
		ContentServer.writeMp3(new File(folder.getRoot(), "static/uploads/attached/xs/01.mp3"), 10);
		server = new ContentServer(folder.getRoot());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Hands the intents sent to DownloadService to one service, then waits until done. */
	void runDownloads(BooleanSupplier done) throws InterruptedException {
		// The service is created once and reused, so the second download reaches the same
		// instance.
		if (service == null) {
			service = Robolectric.buildService(DownloadService.class).create();
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			// Only intents addressed to DownloadService are delivered; other started services are
			// dropped.
			if (intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
				service.withIntent(intent).startCommand(0, 1);
			}
		}
		// The loop waits up to 400 × 25 ms = 10 s before the final assertion.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	boolean downloaded() {
		// Job 1 is the id the first track of the served album is expected to have.
		DownloadJob stored = app.getDownloadManager().getQueue().getJob(1);
		return stored != null && stored.getState() == DownloadState.DONE;
	}

	@Test
	public void aDownloadedTrackIsDeletedFromItsRowAndDownloadsAgain() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The adapter fills after setup, so the test waits up to 5 s for the first row.
		for (int i = 0; i < 200 && home.trackAdapter.getCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Track track = (Track) home.playlist.getItems().get(0);
		File file = new File(AppPreferences.getDataDirPath(), track.getUrl());
		home.downloadTrack(track);
		runDownloads(this::downloaded);
		assertTrue(file.exists());

		// Passing a null dialog with BUTTON_POSITIVE behaves as if the user confirmed the delete.
		new TrackDeleteListener(new TrackButtonListener(home), track).onClick(null, DialogInterface.BUTTON_POSITIVE);
		assertFalse(file.exists());
		assertNull(app.getDownloadManager().getQueue().getJob(1));
		// The toast text is a fixed prefix, a space and the track title.
		assertEquals("删除 " + track.getTitle(), ShadowToast.getTextOfLatestToast());
		assertNull(track.getSource());

		// A second download completing shows that the delete cleared the old job, so the queue
		// accepts the track again.
		home.downloadTrack(track);
		runDownloads(this::downloaded);
		assertTrue(file.exists());
	}
}
