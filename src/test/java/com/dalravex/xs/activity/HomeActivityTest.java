/*
 * Runs HomeActivity as the launcher starts it, against a content server that serves two generated
 * MP3 files from a temporary folder. Before each test, setUp drops the AppPreferences singleton,
 * writes the album, starts the server, gives every media player a 180-second duration, records
 * each player created, and reports a connected Wi-Fi network. The start helper builds the activity
 * and waits until its content view is hidden; the tests treat that as the track list having
 * loaded. The other helpers read adapter titles, drain the actions of started services, and build
 * row buttons.
 */
package com.dalravex.xs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.app.AppManager;
import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.stub.ContentServer;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadQueue;
import com.dalravex.xs.download.DownloadState;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.service.DownloadService;
import com.dalravex.xs.service.PlayerService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The home screen as the manifest starts it, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Address of the album folder on the server; file names are URL-encoded after it, so "02
	 * Two.mp3" becomes "02%20Two.mp3".
	 */
	static final String ATTACHED = "http://www.media-portal.example/static/uploads/attached/xs/";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ContentServer server;
	File album;
	Application app;
	HomeActivity home;
	List<MediaPlayer> players = new ArrayList<>();

	/** Keeps the JVM: exitApp's step before System.exit fails, which exitApp treats as the end. */
	@Implements(ActivityManager.class)
	public static class NoRestartActivityManager extends ShadowActivityManager {
		/**
		 * Also used class-wide by AppScreensTest. Here it applies only to the exit test, through
		 * its Config.
		 */
		@Implementation
		protected void restartPackage(String packageName) {
			throw new SecurityException("no restart in a test");
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// AppPreferences keeps the first context it is given, which is the last test's application.
		Field preferences = AppPreferences.class.getDeclaredField("instance");
		preferences.setAccessible(true);
		preferences.set(null, null);
		// Track titles come from these file names without the extension, such as "01 One".
		album = new File(folder.getRoot(), "static/uploads/attached/xs");
		ContentServer.writeMp3(new File(album, "01 One.mp3"), 3);
		ContentServer.writeMp3(new File(album, "02 Two.mp3"), 2);
		// Constructed directly, without the retry loop of AppScreensTest.start.
		server = new ContentServer(folder.getRoot());
		// Every data source reports a 180000 ms duration with no preparation delay, so players
		// prepare at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		// Players are kept in creation order, so players.get(0) is the first one playback created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Wi-Fi by default keeps the mobile-data prompt out of tests that don't ask for it.
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * A negative type reports no active network at all, which the offline test uses; any other
	 * type reports a connected network of that type.
	 */
	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 polls of 25 ms, about 5 seconds. It returns quietly on timeout and leaves
		// the failure to the caller's assertion.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private HomeActivity start(Intent intent) throws InterruptedException {
		// Replaces the home field, so helpers always read the most recently started activity.
		home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		waitFor(() -> home.contentView.getVisibility() == View.GONE);
		return home;
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < home.trackAdapter.getCount(); i++) {
			titles.add(((Track) home.trackAdapter.getItem(i)).getTitle());
		}
		return titles;
	}

	private List<String> startedServices() {
		List<String> actions = new ArrayList<>();
		// Drains the queue of started services. Tests call it with the result ignored to throw
		// away earlier actions before the step they check.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	private View rowButton(int position) {
		// The row is built with no view to recycle, so its button reflects the track's current
		// download state.
		LinearLayout row = (LinearLayout) home.trackAdapter.getView(position, null, home.trackListView);
		return row.findViewById(R.id.add_to_play_list);
	}

	private int playIcon() {
		// Returns the resource id the play button's drawable was made from, which tells play and
		// pause icons apart.
		return shadowOf(((ImageButton) home.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsTheServersListAndAsksForAShortcut() throws Exception {
		start(null);
		assertEquals(List.of("01 One", "02 Two"), titles());
		assertEquals(ATTACHED + "02%20Two.mp3", ((Track) home.trackAdapter.getItem(1)).getListenUrl());
		// The first broadcast on a fresh install asks the launcher to add a shortcut.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// The first-start flag is stored as the string "false" once the first start has run.
		assertEquals("false", AppPreferences.getInstance(app).getProperty("first_start_after_install"));
		assertEquals(View.GONE, home.playerWidget.getVisibility());
	}

	@Test
	public void theListIsFetchedAgainOnlyWhenTheServersIsNewer() throws Exception {
		start(null);
		// The new file is given a modified time a minute before the first file, so the server list
		// doesn't look newer and the cached list of two is kept.
		File third = ContentServer.writeMp3(new File(album, "03 Three.mp3"), 1);
		third.setLastModified(new File(album, "01 One.mp3").lastModified() - 60000);
		start(null);
		assertEquals(List.of("01 One", "02 Two"), titles());
		// Moving the time a minute into the future makes the server list newer, so the next start
		// fetches again and shows three.
		third.setLastModified(System.currentTimeMillis() + 60000);
		start(null);
		assertEquals(List.of("01 One", "02 Two", "03 Three"), titles());
	}

	@Test
	public void onlyTheFirstStartOfflineLoadsTheBundledAlbum() throws Exception {
		// With no network on a first start, the bundled three-track album is listed.
		network(-1);
		start(null);
		assertEquals(List.of("第一集", "第二集", "第三集"), titles());

		// Deleting the files and the "dtandroid" database does not clear preferences, so this
		// start is no longer a first start and the list stays empty.
		folder.delete();
		app.deleteDatabase("dtandroid");
		start(null);
		assertEquals(List.of(), titles());
	}

	@Test
	public void aTappedRowPlaysAndThePlayerBarFollows() throws Exception {
		start(null);
		// The player service is created before the tap so playback has a service instance to run
		// in.
		Robolectric.buildService(PlayerService.class).create();
		// Position 1 is "02 Two", whose encoded address becomes the player's data source.
		home.trackListView.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(ATTACHED + "02%20Two.mp3"), shadowOf(players.get(0)).getDataSource());
		assertTrue(shadowOf(players.get(0)).isReallyPlaying());
		assertEquals(View.VISIBLE, home.playerWidget.getVisibility());
		assertEquals("02 Two", ((TextView) home.findViewById(R.id.trackName)).getText().toString());
		assertEquals(R.drawable.playerpause, playIcon());

		// The first click pauses and shows the play icon; the second resumes and shows the pause
		// icon again.
		home.findViewById(R.id.play).performClick();
		assertEquals(R.drawable.playerplay, playIcon());
		home.findViewById(R.id.play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.playerpause, playIcon());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The playback notification, id 667667, carries the track title as its ticker.
		assertEquals("02 Two", shadowOf(notifications).getNotification(667667).tickerText);
		startedServices();
		home.findViewById(R.id.stop).performClick();
		assertEquals(List.of("stop"), startedServices());
	}

	@Test
	public void theLastTrackAndPositionComeBack() throws Exception {
		start(null);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The saved index 1 and position 30 make the next start restore "02 Two". The position is
		// in seconds, since playback resumes at 30000 ms or later.
		prefs.edit().putBoolean("has_plyed", true).putInt("played_track_index", 1).putInt("played_position", 30).commit();
		start(null);
		Robolectric.buildService(PlayerService.class).create();
		assertEquals(View.VISIBLE, home.playerWidget.getVisibility());
		assertEquals("02 Two", ((TextView) home.findViewById(R.id.trackName)).getText().toString());
		// A restored track is shown but not playing, so the button offers play.
		assertEquals(R.drawable.playerplay, playIcon());
		home.findViewById(R.id.play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(ATTACHED + "02%20Two.mp3"), shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).getCurrentPosition() >= 30000);
	}

	@Test
	public void mobileDataPromptsAndEachDontRemindBoxKeepsItsOwnKind() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		start(null);
		// On mobile data, tapping a row asks first instead of playing.
		home.trackListView.performItemClick(null, 0, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提醒", shadowOf(prompt).getTitle().toString());
		((CheckBox) ((LinearLayout) shadowOf(prompt).getView()).getChildAt(1)).setChecked(true);
		// Ticking the box, the dialog's second child, stores the don't-remind choice for playback
		// at once.
		assertEquals("true", AppPreferences.getInstance(app).getProperty("User_Ignore_Play_Pay"));
		startedServices();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("play"), startedServices());

		// The download button opens its own prompt, so the playback choice does not silence the
		// download one.
		rowButton(1).performClick();
		AlertDialog downloadPrompt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(prompt, downloadPrompt);
		downloadPrompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("add_to_mp3_download"), startedServices());
		rowButton(0).performClick();
		// The second download shows no new dialog; the latest dialog is still the first download
		// prompt.
		assertSame(downloadPrompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theRowButtonDownloadsTheTrackOrDeletesTheDownloadedFile() throws Exception {
		start(null);
		startedServices();
		rowButton(0).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals("add_to_mp3_download", download.getAction());
		// Row 0 is not downloaded, so its button starts a download for track id 1.
		assertEquals(1, ((Track) download.getSerializableExtra("download_track_info")).getId());

		Track second = (Track) home.trackAdapter.getItem(1);
		DownloadQueue queue = DTApplication.getInstance().getDownloadManager().getQueue();
		// Marking the second track's job completed and writing its file under the data directory
		// makes the next start show that row as downloaded.
		DownloadJob job = new DownloadJob(second, AppPreferences.getDataDirPath(), 0, "mp3");
		queue.enqueue(job);
		queue.markCompleted(job);
		File file = ContentServer.writeMp3(new File(AppPreferences.getDataDirPath(), second.getUrl()), 1);
		start(null);
		assertEquals(DownloadState.DONE, ((Track) home.trackAdapter.getItem(1)).getSource());
		rowButton(1).performClick();
		// On a downloaded row the button asks to delete; confirming removes the file and clears
		// the track's download state.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!file.exists());
		assertEquals(null, ((Track) home.trackAdapter.getItem(1)).getSource());
	}

	@Test
	public void aDownloadedRowShowsItsDoneStateInPlaceEvenWithASpaceAndChineseInItsFileName() throws Exception {
		// The file name holds a space and Chinese characters, so both the encoded download address
		// and the saved file name are exercised.
		File mp3 = ContentServer.writeMp3(new File(album, "03 第三集.mp3"), 1);
		start(null);
		startedServices();
		rowButton(2).performClick();
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
		// The captured intent is fed to a real DownloadService, which downloads in the background;
		// the row is then polled until it reads DONE.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		Track third = (Track) home.trackAdapter.getItem(2);
		waitFor(() -> third.getSource() == DownloadState.DONE);
		assertEquals(DownloadState.DONE, third.getSource());
		// Equal lengths show that the whole file was saved under the track's own file name.
		assertEquals(mp3.length(), new File(AppPreferences.getDataDirPath(), third.getUrl()).length());
	}

	@Test
	public void menuAndHeaderOpenTheirScreens() throws Exception {
		start(null);
		// The first four are menu items and the last two are header buttons; the share menu item
		// opens the download manager, as the expected screens show.
		int[] items = { R.id.menu_shop, R.id.menu_share, R.id.menu_settings, R.id.menu_about,
				R.id.base_activity_header_left_button, R.id.base_activity_header_right_button };
		Class<?>[] screens = { ShopActivity.class, DownloadManagerActivity.class, SettingsActivity.class,
				AboutActivity.class, ShopActivity.class, SettingsActivity.class };
		for (int i = 0; i < items.length; i++) {
			if (i < 4) {
				shadowOf(home).clickMenuItem(items[i]);
			} else {
				home.findViewById(items[i]).performClick();
			}
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		startedServices();
		// Choice item 1 sets 600 seconds. Only the last started service is kept, because the timer
		// intent is the final one.
		shadowOf(home).clickMenuItem(R.id.menu_auto_exit);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent timer = null;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			timer = intent;
		}
		assertEquals(600, timer.getIntExtra("autoexit_senconds", 0));
		assertEquals("程序将在00:10:00后退出。", ShadowToast.getTextOfLatestToast());

		AppPreferences.getInstance(app).setAppWallEnabled(true);
		start(null);
		// Clears activities started during setup, so the next intent is the one the About item
		// starts.
		shadowOf(app).clearNextStartedActivities();
		shadowOf(home).clickMenuItem(R.id.menu_about);
		// With the app wall on, About opens the first offer wall instead of the About screen.
		String wall = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
		assertTrue(wall, !wall.equals(AboutActivity.class.getName()));
	}

	@Test
	@Config(shadows = NoRestartActivityManager.class)
	public void exitStopsDownloadsAndPlaybackAndFinishesTheScreens() throws Exception {
		start(null);
		startedServices();
		// Exit finishes the screen and stops downloads before playback, in that order. The
		// shadowed restartPackage throws so the exit path ends without stopping the JVM.
		shadowOf(home).clickMenuItem(R.id.menu_exit);
		assertTrue(home.isFinishing());
		assertEquals(List.of("stop_download", "stop"), startedServices());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("has_exited_by_user", false));
	}

	@Test
	public void aClosedScreenIsNoLongerKeptForExit() throws Exception {
		// A destroyed activity must be gone from AppManager's static activityStack, so exit never
		// tries to finish it.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().destroy().get();
		Field stack = AppManager.class.getDeclaredField("activityStack");
		stack.setAccessible(true);
		assertFalse(((List<?>) stack.get(null)).contains(about));
	}

	@Test
	public void aPushMessageInTheExtrasShowsAsADialog() throws Exception {
		// A title and alert in the launching intent make home show them as a dialog.
		start(new Intent(app, HomeActivity.class).putExtra("EXTRA_TITLE", "Notice").putExtra("EXTRA_ALERT", "New tracks"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notice", shadowOf(dialog).getTitle().toString());
		assertEquals("New tracks", shadowOf(dialog).getMessage().toString());
	}
}
