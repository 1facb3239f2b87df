/*
 * Exercises DownloadService with a ContentServer over a temporary folder. The manager, a receiver
 * or the test sends intents to the application; runService hands them to one service with rising
 * start ids and pumps the main looper until a condition holds. The tests cover a plain download
 * and one without a length, resuming a paused job on Wi-Fi, sending unfinished jobs at start,
 * pausing when Wi-Fi is lost, reading job state back from the database and an APK download that
 * opens the installer. The helpers assume the track has id 1.
 */
package com.dalravex.xs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.stub.ContentServer;
import com.dalravex.xs.download.DownloadDatabaseImpl;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadManager;
import com.dalravex.xs.download.DownloadManagerImpl;
import com.dalravex.xs.download.DownloadState;
import com.dalravex.xs.model.MediaEntry;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.receiver.NetworkReceiver;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	/**
	 * The server answers these URLs from the folder's static/uploads directory, so ROOT +
	 * "attached/xs/01.mp3" reaches the file written in startServer.
	 */
	static final String ROOT = "http://www.media-portal.example/static/uploads/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ContentServer server;
	DTApplication app;
	DownloadManager manager;
	ServiceController<DownloadService> service;
	/**
	 * Counts across runService calls, so every startCommand gets a new id: 1, 2, 3 and so on.
	 */
	int startId;
	File mp3;

	@Before
	public void startServer() throws Exception {
		// The returned file's length is what the downloaded copy must match.
		mp3 = ContentServer.writeMp3(new File(folder.getRoot(), "static/uploads/attached/xs/01.mp3"), 20);
		server = new ContentServer(folder.getRoot());
		app = DTApplication.getInstance();
		manager = app.getDownloadManager();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Id 1 matches getJob(1) in the helpers, and the url "01.mp3" is the local name that localFile
	 * uses.
	 */
	static Track track() {
		Track track = new Track();
		track.setId(1);
		track.setTitle("01");
		track.setDownloadUrl(ROOT + "attached/xs/01.mp3");
		track.setUrl("01.mp3");
		return track;
	}

	/** Hands the intents the app sent to DownloadService to one service, then waits until done. */
	void runService(BooleanSupplier done) throws InterruptedException {
		if (service == null) {
			service = Robolectric.buildService(DownloadService.class).create();
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			// Unlike TrackDeleteListenerTest, every started service intent is delivered here.
			service.withIntent(intent).startCommand(0, ++startId);
		}
		// The loop waits up to 400 × 25 ms = 10 s before asserting.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	boolean downloaded() {
		DownloadJob stored = manager.getQueue().getJob(1);
		return stored != null && stored.getState() == DownloadState.DONE;
	}

	static NetworkInfo wifi(NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		// The type name is set by reflection so that getTypeName on this NetworkInfo returns
		// "WIFI".
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		return info;
	}

	File localFile() {
		return new File(AppPreferences.getDataDirPath(), "01.mp3");
	}

	@Test
	public void aTrackIsDownloadedWithItsNotification() throws Exception {
		manager.addToService(track());
		runService(this::downloaded);
		assertEquals(mp3.length(), localFile().length());
		// The finished job leaves the manager's job list, while the queue still holds it as DONE.
		assertTrue(manager.getJobs().isEmpty());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the progress reached 100, so the notification shows the end and can be cleared
		Notification notification = shadowOf(notifications).getNotification(DownloadService.NOTIFICATION_ID);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		// The service stops itself once its work is done.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aTrackSentWithoutItsLengthEndsItsNotification() throws Exception {
		// In HttpServer, a response length of 0 means chunked transfer with no Content-Length, so
		// the total size is not known while the download runs.
		server.http.createContext("/chunked/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(mp3.toPath(), out);
			}
		});
		Track track = track();
		track.setDownloadUrl("http://" + ContentServer.HOST + "/chunked/01.mp3");
		manager.addToService(track);
		runService(this::downloaded);
		assertEquals(mp3.length(), localFile().length());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(DownloadService.NOTIFICATION_ID);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
	}

	@Test
	public void aPausedJobResumesFromTheStartWhenWifiConnects() throws Exception {
		DownloadJob job = new DownloadJob(track(), AppPreferences.getDataDirPath(), 0, "mp3");
		// the size an earlier, broken-off run reached
		job.setDownloadedSize((int) mp3.length() / 2);
		assertTrue(manager.getQueue().enqueue(job));
		manager.getQueue().pauseAll();
		assertEquals(DownloadState.PAUSE, manager.getQueue().getJob(1).getState());

		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, "com.dalravex.xs.activity.HomeActivity");
		// HomeActivity is placed on top of the running tasks before the broadcast is delivered.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// The receiver reads the network state from the "networkInfo" extra of the connectivity
		// broadcast.
		Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi(NetworkInfo.State.CONNECTED));
		new NetworkReceiver().onReceive(app, connected);

		runService(this::downloaded);
		assertEquals(mp3.length(), job.getDownloadedSize());
		assertEquals(100, job.getProgress());
		assertEquals(mp3.length(), localFile().length());
	}

	@Test
	public void unfinishedJobsGoToTheServiceAtStartOnWifiWithAutoDownload() {
		DownloadJob job = new DownloadJob(track(), AppPreferences.getDataDirPath(), 0, "mp3");
		manager.getQueue().enqueue(job);
		manager.getQueue().pauseAll();
		AppPreferences.getInstance(app).setWifiAutoDown(true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi(NetworkInfo.State.CONNECTED));
		// Earlier starts are cleared, so the next started service can only come from the
		// constructor below.
		shadowOf(app).clearStartedServices();

		// With a paused unfinished job, auto-download on and Wi-Fi connected, building a manager
		// should send the job to the service.
		new DownloadManagerImpl(app);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals("add_to_mp3_download", intent.getAction());
		assertEquals(1, ((Track) intent.getSerializableExtra("download_track_info")).getNumber());
	}

	@Test
	public void stopDownloadPausesTheJobsAndLosingWifiSendsIt() throws Exception {
		manager.getQueue().enqueue(new DownloadJob(track(), AppPreferences.getDataDirPath(), 0, "mp3"));
		AppPreferences.getInstance(app).setWifiAutoDown(true);
		// Wi-Fi dropping with auto-download on should make the service pause the queued job.
		Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi(NetworkInfo.State.DISCONNECTED));
		new NetworkReceiver().onReceive(app, lost);

		runService(() -> manager.getQueue().getJob(1).getState() == DownloadState.PAUSE);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aJobsStateIsReadBackFromTheDatabaseAlsoAfterItsMigration() {
		// A separate database file in the temporary folder keeps this test apart from the app's
		// own database.
		String path = new File(folder.getRoot(), "states.db").getPath();
		DownloadDatabaseImpl database = new DownloadDatabaseImpl(path);
		DownloadJob job = new DownloadJob(track(), AppPreferences.getDataDirPath(), 0, "mp3");
		job.setState(DownloadState.PAUSE);
		assertTrue(database.save(job));
		assertEquals(DownloadState.PAUSE, database.getJob(1).getState());
		assertEquals(1, database.getUnfinished().size());
		// a library table of a database without a version is migrated with its rows
		SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		// Resetting the version to 0 makes the next DownloadDatabaseImpl treat the file as
		// unversioned and migrate it; the row must survive that.
		old.setVersion(0);
		old.close();
		assertEquals(1, new DownloadDatabaseImpl(path).getUnfinished().size());
	}

	@Test
	public void anApkIsDownloadedWithItsProgressAndOpensTheInstaller() throws Exception {
		// writeMp3 only supplies a file of some bytes, here named app.apk.
		File apk = ContentServer.writeMp3(new File(folder.getRoot(), "static/uploads/apk/app.apk"), 5);
		MediaEntry entry = new MediaEntry();
		entry.setId(7);
		entry.setTitle("App");
		// The APK's URL travels in the entry's cover field.
		entry.setCover(ROOT + "apk/app.apk");
		app.startService(new Intent(app, DownloadService.class).setAction("add_to_apk_download").putExtra("download_apk_info", entry));

		// The condition is met once any activity start has been recorded, which is the installer
		// intent.
		runService(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File local = new File(install.getData().getPath());
		// The APK is saved as the entry's id plus ".apk": id 7 gives 7.apk.
		assertEquals(new File(AppPreferences.getDataDirPath(), "7.apk"), local);
		assertEquals(apk.length(), local.length());
		Intent last = null;
		// Only the last progress broadcast is kept, and it must report 100.
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			if (PlayerService.Broadcast_downlaod_app_progress.equals(broadcast.getAction())) {
				last = broadcast;
			}
		}
		assertEquals(100, last.getIntExtra(PlayerService.download_apk_progress, 0));
	}
}
