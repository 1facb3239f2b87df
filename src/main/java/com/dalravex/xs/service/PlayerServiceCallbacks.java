/*
 * Receives player events on behalf of PlayerService and relays each one to the service's
 * bindListener when one is set, after doing the service-side work first. Before playback,
 * isEnabled holds a Wi-Fi lock and checks the bound listener and the network preferences;
 * onStopped releases that lock and cancels the notification. Progress and buffering values are
 * written to the default shared preferences before being forwarded, and track changes or starts
 * refresh the notification.
 */
package com.dalravex.xs.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalravex.xs.model.Track;
import com.dalravex.xs.player.PlayerListener;

final class PlayerServiceCallbacks implements PlayerListener {
	final PlayerService playerService;

	PlayerServiceCallbacks(PlayerService service) {
		playerService = service;
	}

	/**
	 * Acquires the Wi-Fi lock on every call, before any check, so onStopped is expected to release
	 * it. A bound listener can veto playback by returning false.
	 */
	public final boolean isEnabled() {
		playerService.createWifiLock();
		playerService.wifiLock.acquire();

		if (playerService.bindListener != null) {
			if (!playerService.bindListener.isEnabled()) {
				return false;
			}
			com.umeng.a.a.a(playerService.getApplicationContext(), "music_play");
			com.umeng.a.a.b(playerService.getApplication(), "music_play");
		}

		// Honour the "Wi-Fi only" and roaming protection preferences
		SharedPreferences sharedpreferences = PreferenceManager
				.getDefaultSharedPreferences(playerService);
		boolean wifiOnly = sharedpreferences.getBoolean("wifi_only", false);
		boolean roamingProtection = sharedpreferences.getBoolean("roaming_protection",
				true);
		// Playback is allowed unless Wi-Fi only is set while Wi-Fi is off, or Wi-Fi is off while
		// roaming with protection on, which is its default. Example: Wi-Fi off, roaming and both
		// preferences unset gives false.
		return (!wifiOnly || playerService.wifiManager.isWifiEnabled())
				&& (playerService.wifiManager.isWifiEnabled() || !roamingProtection || !playerService.telephonyManager
						.isNetworkRoaming());
	}

	public final void onPaused() {

		com.umeng.a.a.c(playerService.getApplication(), "music_play");
		if (playerService.bindListener != null) {
			playerService.bindListener.onPaused();
		}
	}

	public final void onProgress(int i) {

		Log.d("PlayerService", "SAVEFILE onTrackProgress === seconds" + i);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(playerService.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stored with commit, which writes synchronously, so the saved position is on disk before
		// the bound listener hears of it.
		editor.putInt("played_position", i);
		editor.commit();
		if (playerService.bindListener != null) {
			playerService.bindListener.onProgress(i);
		}

	}

	public final void onTrackChanged(Track track) {

		playerService.updateNotification();

		if (playerService.bindListener != null) {
			playerService.bindListener.onTrackChanged(track);
		}
	}

	public final void onStopped() {

		playerService.notificationManager.cancel(667667);

		com.umeng.a.a.c(playerService.getApplication(), "music_play");
		playerService.wifiLock.release();
		if (playerService.bindListener != null) {
			playerService.bindListener.onStopped();
		}
	}

	public final void onStarted() {

		playerService.updateNotification();

		if (playerService.bindListener != null) {
			playerService.bindListener.onStarted();
		}
	}

	public final void onBuffering(int i) {

		Log.d("PlayerService", "SAVEFILE onTrackBuffering === percent" + i);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(playerService.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Same pattern as onProgress, stored under buffer_percent.
		editor.putInt("buffer_percent", i);
		editor.commit();
		if (playerService.bindListener != null) {
			playerService.bindListener.onBuffering(i);
		}
	}

	public final void onPreparing() {

		if (playerService.bindListener != null) {
			playerService.bindListener.onPreparing();
		}
	}

	public final void onFailed() {

		com.umeng.a.a.c(playerService.getApplication(), "music_play");
		if (playerService.bindListener != null) {
			playerService.bindListener.onFailed();
		}
	}

}
