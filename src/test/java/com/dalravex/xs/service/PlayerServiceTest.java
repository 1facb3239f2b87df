/*
 * Drives PlayerService by sending it action intents and checks the effects on the media players,
 * the notification, the preferences, the alarms and the broadcasts. Every test uses a three-track
 * playlist that setUp installs on the PlayerController shared by the application. Each MediaPlayer
 * the code creates is captured, so playing() can inspect the newest one. start() creates the
 * service once per test and reuses it for later actions. It idles the main looper after each
 * action so posted work has run before the asserts. A test that needs a fresh service destroys it
 * and sets controller back to null before calling start again.
 */
package com.dalravex.xs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.xs.activity.PushMessageActivity;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadQueue;
import com.dalravex.xs.model.Playlist;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.model.TrackList;
import com.dalravex.xs.receiver.AutoExitReceive;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** PlayerService with its actions, as DTApplication and its PlayerController join it to the engine. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	Application app;
	Playlist playlist = new Playlist();
	/**
	 * Every MediaPlayer created during a test, in creation order, added by the create listener in
	 * setUp; playing() looks only at the last entry.
	 */
	List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Null until start() first builds the service; a test that needs a new instance destroys it
	 * and resets this to null.
	 */
	ServiceController<PlayerService> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// AppPreferences keeps the first context it is given, which is the last test's application.
		Field preferences = AppPreferences.class.getDeclaredField("instance");
		preferences.setAccessible(true);
		preferences.set(null, null);
		// Every data source reports a 180000 ms duration with no preparation delay, so prepare
		// completes at once. Within these tests no track reaches its end unless a test fires the
		// completion listener.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		List<Track> tracks = new ArrayList<>();
		// Tracks get ids 1 to 3 and titles "Track 1" to "Track 3", so index 1 is "Track 2". The
		// url field holds only a file name such as 01.mp3, which the download test expects under
		// the data directory.
		for (int i = 1; i <= 3; i++) {
			Track track = new Track();
			track.setId(i);
			track.setTitle("Track " + i);
			track.setListenUrl("http://www.media-portal.example/static/uploads/attached/xs/0" + i + ".mp3");
			track.setUrl("0" + i + ".mp3");
			tracks.add(track);
		}
		TrackList list = new TrackList();
		list.setItems(tracks);
		playlist.setTrackList(list);
		// The controller belongs to the application, so this is the playlist the service plays
		// from.
		DTApplication.getInstance().getPlayerController().setPlaylist(playlist);
	}

	/**
	 * Builds and creates the service only on the first call, then sends an intent with the given
	 * action (flags 0, start id 1) and drains the main looper. A null action still sends an
	 * Intent, just one without an action.
	 */
	private PlayerService start(String action) {
		if (controller == null) {
			controller = Robolectric.buildService(PlayerService.class).create();
		}
		controller.withIntent(new Intent(action)).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * Returns the newest player's source only while it is really playing, and null otherwise. With
	 * no player created yet, get(-1) throws IndexOutOfBoundsException.
	 */
	private DataSource playing() {
		MediaPlayer player = players.get(players.size() - 1);
		return shadowOf(player).isReallyPlaying() ? shadowOf(player).getDataSource() : null;
	}

	/**
	 * Wraps a path the same way the shadow player records a data source, so the two compare with
	 * equals.
	 */
	private static DataSource source(String path) {
		return DataSource.toDataSource(path);
	}

	@Test
	public void playShowsTheTrackAndKeepsItsIndex() {
		// Selecting index 1 picks the second track, so the ticker must read "Track 2" and the
		// saved index must be 1.
		playlist.selectTrack(1);
		start("play");
		assertEquals(source(playlist.getTrack(1).getListenUrl()), playing());
		assertTrue(DTApplication.getInstance().getPlayerController().isPlaying());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Track 2", shadowOf(notifications).getNotification(667667).tickerText);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("played_track_index", 0));
		// Two seconds of looper time advance the shadow player, and the stored position then reads
		// 2, so the position is saved in whole seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("played_position", 0));

		DTApplication.getInstance().getPlayerController().pause();
		// Only one player has been created, so index 0 is the one play started.
		assertFalse(shadowOf(players.get(0)).isReallyPlaying());
		start("stop");
		controller.destroy();
		assertNull(shadowOf(notifications).getNotification(667667));
	}

	@Test
	public void nextGoesForwardPreviousBackAndAnEndedTrackMovesOn() {
		playlist.selectTrack(0);
		start("play");
		// Each action reuses the same service instance. "next" moves the selection from 0 to 1 and
		// starts the second track's URL.
		start("next");
		assertEquals(1, playlist.getSelectedIndex());
		assertEquals(source(playlist.getTrack(1).getListenUrl()), playing());
		start("prev");
		assertEquals(0, playlist.getSelectedIndex());
		// Firing completion on the newest player acts as track 0 reaching its end; once the looper
		// drains, the selection has moved on to index 1 and that track plays.
		shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, playlist.getSelectedIndex());
		assertEquals(source(playlist.getTrack(1).getListenUrl()), playing());
	}

	@Test
	public void aTrackWithNoFileIsSkippedAndTheFollowingOneStopsWithTheService() {
		// An empty listen URL on the first track makes play move past it, so the second track's
		// URL is what plays.
		playlist.getTrack(0).setListenUrl("");
		start("play");
		assertEquals(source(playlist.getTrack(1).getListenUrl()), playing());
		assertTrue(DTApplication.getInstance().getPlayerController().isPlaying());
		start("stop");
		controller.destroy();
		// Every player created in the test, including any made for the skipped track, must have
		// reached END after stop and destroy.
		for (MediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void aStartWithoutActionIsIgnored() {
		// start(null) sends an Intent with no action, and no MediaPlayer may be created for it.
		start(null);
		assertTrue(players.isEmpty());
	}

	@Test
	public void onlyAFinishedDownloadPlaysFromTheFile() {
		DownloadQueue queue = DTApplication.getInstance().getDownloadManager().getQueue();
		// The job for track 0 is only enqueued, not completed, so the first play must still stream
		// the remote listen URL.
		DownloadJob job = new DownloadJob(playlist.getTrack(0), AppPreferences.getDataDirPath(), 0, "mp3");
		queue.enqueue(job);
		start("play");
		assertEquals(source(playlist.getTrack(0).getListenUrl()), playing());
		start("stop");
		controller.destroy();
		// Clearing controller makes the next start build a new service instead of reusing the
		// destroyed one.
		controller = null;

		queue.markCompleted(job);
		start("play");
		// After completion, the source is the data directory joined with the track's url field,
		// 01.mp3.
		assertEquals(source(AppPreferences.getDataDirPath() + File.separator + "01.mp3"), playing());
	}

	@Test
	public void roamingOffWifiVetoesPlayback() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// Wi-Fi off and the phone roaming, with roaming_protection left at its default, is enough
		// to stop play from creating any player.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
		start("play");
		assertTrue(players.isEmpty());
		// Turning roaming_protection off is enough for the same action to create a player and
		// stream track 0.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("roaming_protection", false).commit();
		start("play");
		assertEquals(source(playlist.getTrack(0).getListenUrl()), playing());
	}

	@Test
	public void aCallPausesAndItsEndResumes() {
		start("play");
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The asserts follow each state change with no looper idle, so the pause and the resume
		// happen inside the call-state callback itself.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(shadowOf(players.get(0)).isReallyPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(shadowOf(players.get(0)).isReallyPlaying());
	}

	@Test
	public void sleepTimerCountsDownAndSetsTheExitAlarm() throws Exception {
		// The sleep timer is set to 60 seconds under the autoexit_senconds extra.
		Intent intent = new Intent("set_auto_exit").putExtra("autoexit_senconds", 60);
		// The service is built with this intent directly because start() would send a new intent
		// without the seconds extra.
		controller = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(AutoExitReceive.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		assertEquals("true", AppPreferences.getInstance(app).getProperty("pref_setting_auto_exit"));
		Intent tick = null;
		// Polls in real time, up to 50 rounds of 20 ms (about one second), without idling the
		// looper, until a BROADCAST_UPDATE_TIME intent has been sent.
		for (int i = 0; i < 50 && tick == null; i++) {
			Thread.sleep(20);
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				if (PlayerService.BROADCAST_UPDATE_TIME.equals(sent.getAction())) {
					tick = sent;
				}
			}
		}
		// The first tick already reports one second fewer than the 60 requested.
		assertEquals(59, tick.getIntExtra(PlayerService.Extra_auto_senconds, 0));

		// A second set_auto_exit, sent by start() with no seconds extra, cancels the alarm and
		// stores "false".
		start("set_auto_exit");
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals("false", AppPreferences.getInstance(app).getProperty("pref_setting_auto_exit"));
	}

	@Test
	public void pushMessageOpensItsDialogScreen() {
		controller = Robolectric.buildService(PlayerService.class).create();
		// The started activity must carry the alert text unchanged; the title is only checked for
		// presence.
		controller.withIntent(new Intent("show_push_message").putExtra("EXTRA_TITLE", "T").putExtra("EXTRA_ALERT", "A"))
				.startCommand(0, 1);
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(PushMessageActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("A", shown.getStringExtra("EXTRA_ALERT"));
		assertNotNull(shown.getStringExtra("EXTRA_TITLE"));
	}
}
