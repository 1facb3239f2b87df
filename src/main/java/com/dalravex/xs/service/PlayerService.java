/*
 * Background service that owns the playback engine and drives it from start-command actions: play,
 * next, prev, stop, rebinding the notifier listener, a push-message dialog and the sleep timer. On
 * creation it builds a MediaPlayerEngine, gives it the playlist held by the application's player
 * controller, registers it with DTApplication and starts watching call state; on destruction it
 * undoes these. The sleep timer has two halves kept in step: an AlarmManager alarm through
 * AutoExitReceive that ends the app, and a one-second Timer task that counts autoExitSeconds down
 * and broadcasts it.
 */
package com.dalravex.xs.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.xs.activity.HomeActivity;
import com.dalravex.xs.model.Playlist;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.player.MediaPlayerEngine;
import com.dalravex.xs.player.Player;
import com.dalravex.xs.player.PlayerListener;
import com.dalravex.xs.receiver.AutoExitReceive;
import com.dalravex.xs.share.DialogHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerService extends Service {

	/**
	 * Action sent every second by AutoExitTimerTask; its int extra under Extra_auto_senconds holds
	 * the remaining seconds.
	 */
	public static final String BROADCAST_UPDATE_TIME = "BROADCAST_UPDATE_TIME";

	public static final String Extra_auto_senconds = "Extra_auto_senconds";
    //The key of show push notification custom message
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_ALERT = "EXTRA_ALERT";

	//The key of download apk broadcast receiver
	public static final String Broadcast_downlaod_app_progress = "Broadcast_downlaod_app_progress";
	public static final String download_apk_info = "download_apk_info";
	public static final String download_apk_progress = "download_apk_progress";

	NotificationManager notificationManager = null;

	private PhoneStateListener phoneStateListener;
	private Timer autoExitTimer;
	private TimerTask autoExitTask;

	/**
	 * Remaining sleep-timer seconds, with 0 meaning no timer. It is set by set_auto_exit and
	 * decremented on the timer thread by AutoExitTimerTask.
	 */
	public int autoExitSeconds;

	/**
	 * Package-private so CallStateListener can pause and resume it; null after onDestroy.
	 */
	Player player;
	PlayerListener bindListener;

	TelephonyManager telephonyManager;
	WifiManager wifiManager;
	WifiManager.WifiLock wifiLock;
    /**
     * Only AutoExitReceive's static methods are called, through this instance.
     */
    private AutoExitReceive autoExitReceiver = new AutoExitReceive();

	// was playback paused because of a call
	boolean pausedByCall = false;

	private PlayerListener playerStateListener = new PlayerServiceCallbacks(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Creates the Timer and the task only when they are missing. A cancelled Timer cannot be
	 * scheduled again, so set_auto_exit nulls both before calling this. The Timer runs as a
	 * daemon, so its thread never keeps the process alive.
	 */
	private void initAutoExitTimer() {
		if (autoExitTimer == null) {
			autoExitTimer = new Timer(true);
		}
		if (autoExitTask == null) {
			autoExitTask = new AutoExitTimerTask(this);
		}
	}

	// saves the index of the currently selected track
	static void saveTrackIndex(PlayerService service) {
		// Index 0 is saved when the player has no playlist.
		int trackIndex = 0;
		Playlist playlist = service.player.getPlaylist();
		if (playlist != null) {
			trackIndex = playlist.getSelectedIndex();
		}
		Log.d("PlayerService", "SAVEFILE savePlayTrackIndex    playtrackIdx===" + trackIndex);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext())
				.edit();
		editor.putInt("played_track_index", trackIndex);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	// shows an ongoing notification with the current track's title
	static void showNotification(PlayerService service) {
		Playlist playlist = service.player.getPlaylist();
		Track entry = null;
		if (playlist != null) {
			entry = playlist.getCurrentTrack();
		}
		String title;
		if (entry != null) {
			title = entry.getTitle();
		} else {
			title = "";
		}
		Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
		// Tapping the notification opens HomeActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, HomeActivity.class), 0);
		notification.setLatestEventInfo(service, service.getApplicationContext().getResources().getString(R.string.header_name_home),
				title, contentIntent);
		// The ongoing flag stops the user from clearing it. The fixed notify id makes each call
		// replace the previous notification instead of adding another.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		service.notificationManager.notify(667667, notification);
	}

	// keeps the track index and the notification in step with the current track
	final void updateNotification() {
		saveTrackIndex(this);
		showNotification(this);
	}

	final void createWifiLock() {
		if (wifiLock == null) {
			wifiLock = wifiManager.createWifiLock("PlayerService");
			// With reference counting off, one release frees the lock however many times it was
			// acquired.
			wifiLock.setReferenceCounted(false);
		}
	}

	@Override
	public void onCreate() {
		Log.i("PlayerService", "Player Service onCreate");

		initAutoExitTimer();
		player = new MediaPlayerEngine();
		player.setListener(playerStateListener);
		// the playlist that the controller kept while no engine existed
		player.setPlaylist(DTApplication.getInstance().getPlayerController().getPlaylist());

		// listen for call state
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneStateListener = new CallStateListener(this);
		// The player is created first because CallStateListener reads and writes player and
		// pausedByCall on every call-state change.
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		createWifiLock();

	    DTApplication.getInstance().setPlayerEngine(player);

		bindListener = DTApplication.getInstance().getNotifier();
	}

	@Override
	public void onDestroy() {

		Log.i("PlayerService", "Player Service onDestroy");
	    // The application's engine reference is cleared before the player is stopped and set to
	    // null.
	    DTApplication.getInstance().setPlayerEngine(null);
		// report the music_play analytics event
		com.umeng.a.a.c(getApplication(), "music_play");
		player.stop();
		player = null;
		// Call-state callbacks stop here. CallStateListener checks player for null, so a callback
		// that arrives between these lines does nothing.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		// A running sleep-timer countdown goes on for the settings screen until its alarm ends the app.
		if (autoExitSeconds <= 0)
			autoExitTimer.cancel();

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Returns early on a null intent or action, so every branch below can compare the action
		// string directly.
		if (intent == null || intent.getAction() == null)
			return;
		String action = intent.getAction();
		Log.i("PlayerService", "Player Service onStart - " + action);

		if (action.equals("stop")) {
			// stopSelfResult stops the service only if startId is the latest start request, so a
			// newer command that arrived meanwhile keeps it running.
			stopSelfResult(startId);
		} else if (action.equals("bind_listener")) {
			bindListener = DTApplication.getInstance().getNotifier();
		}  else if ("show_push_message".equals(action)) {
			Bundle bundle = intent.getExtras();
			String title = bundle.getString(EXTRA_TITLE);
			String alert = bundle.getString(EXTRA_ALERT);
			DialogHelper.showMessage(this, title, alert);
		} else if ("set_auto_exit".equals(action)) {
	      // A missing extra gives 0, which takes the cancel path.
	      int penddingSeconds = intent.getIntExtra("autoexit_senconds",0);
			autoExitSeconds = penddingSeconds;
			if (autoExitSeconds == 0) {
				// Zero cancels both halves: the exit alarm, which also clears the preference flag,
				// and the countdown Timer.
				autoExitReceiver.cancelAutoExit(getApplicationContext());
				autoExitTimer.cancel();
			} else {
				// A new value replaces the alarm and restarts the countdown. The old Timer and
				// task are cancelled and nulled so that initAutoExitTimer builds fresh ones, and
				// the task then runs at once and every 1000 ms after. Example: 600 sets the alarm
				// ten minutes ahead, and the first broadcast shows 599.
				autoExitReceiver.setAutoExit(getApplicationContext(), autoExitSeconds);
				autoExitTimer.cancel();
				autoExitTask.cancel();
				autoExitTimer = null;
				autoExitTask = null;
				initAutoExitTimer();
				autoExitTimer.schedule(autoExitTask, 0, 1000);
			}
		} else if (action.equals("play")) {
			player.play();
		} else if (action.equals("next")) {
			player.next();
		} else if (action.equals("prev")) {
			player.previous();
		}
	}
}
