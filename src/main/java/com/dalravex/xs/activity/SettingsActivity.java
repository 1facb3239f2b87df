/*
 * onCreate loads the preference screen, makes this activity the listener for the Wi-Fi auto
 * download box, the auto-exit list and the clickable entries, and registers AutoExitReceiver for
 * the player service's time broadcasts until onDestroy. Choosing an auto-exit value sends the
 * seconds to PlayerService, shows them in the summary and starts a CountdownTask thread when none
 * is counting, with exitCounter as the seconds left that they share. Clicks are dispatched on the
 * preference key.
 */
package com.dalravex.xs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.dalravex.app.AppManager;
import com.dalravex.app.AppPreferences;
import com.dalravex.app.R;
import com.dalravex.xs.service.PlayerService;
import com.dalravex.xs.share.ConfigUpdater;
import com.dalravex.xs.share.ValueUtils;
import com.dalravex.xs.share.WeiboShare;

/**
 * Settings: Wi-Fi and roaming rules (kept by the preference screen itself), Wi-Fi auto download,
 * the auto-exit timer with its running countdown, Weibo binding, app wall, version check, about
 * and exit.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingsActivity.class));
	}

	/**
	 * Seconds left on the auto-exit timer as this screen knows it; onPreferenceChange treats a
	 * value above 0 as a countdown already running, and onDestroy resets it to 0.
	 */
	int exitCounter;
	/**
	 * Made when the activity is constructed on the main thread, so work posted to it runs there.
	 */
	Handler handler = new Handler();
	private AutoExitReceiver autoExitReceiver;
	private AppPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		settings = AppPreferences.getInstance(this);
		// The box is set from the stored setting rather than the preference's own value, and
		// changes are written back in onPreferenceChange.
		CheckBoxPreference wifiAutoDown = (CheckBoxPreference) findPreference("wifi_auto_down");
		wifiAutoDown.setChecked(settings.isWifiAutoDown());
		wifiAutoDown.setOnPreferenceChangeListener(this);
		findPreference("setting_auto_exit").setOnPreferenceChangeListener(this);
		String[] clickKeys = { "setting_clear_ad", "setting_binding_sns", "setting_app_wall",
				"setting_version_check", "setting_about", "setting_exit" };
		for (String key : clickKeys) {
			findPreference(key).setOnPreferenceClickListener(this);
		}
		if (!settings.isAppWallEnabled()) {
			// Removed only after its click listener was set; with the entry gone no click for it
			// can arrive.
			getPreferenceScreen().removePreference(findPreference("setting_app_wall"));
		}
		autoExitReceiver = new AutoExitReceiver(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or
		// unregisterReceiver throws.
		registerReceiver(autoExitReceiver, new IntentFilter(PlayerService.BROADCAST_UPDATE_TIME));
	}

	@Override
	protected void onResume() {
		super.onResume();
		showBindingSummary();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(autoExitReceiver);
		exitCounter = 0;
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only two preferences have this listener, so anything other than the Wi-Fi box is the
		// auto-exit list, whose value is a string of seconds.
		if ("wifi_auto_down".equals(preference.getKey())) {
			settings.setWifiAutoDown((Boolean) newValue);
		} else {
			int seconds = Integer.parseInt((String) newValue);
			Intent intent = new Intent(this, PlayerService.class);
			intent.setAction("set_auto_exit");
			intent.putExtra("autoexit_senconds", seconds);
			startService(intent);
			// Read before exitCounter is overwritten: a new thread starts only when none was
			// counting, so changing 600 to 300 mid-count only resets the counter to 300, and
			// choosing 0 starts nothing.
			boolean counting = exitCounter > 0;
			exitCounter = seconds;
			showAutoExitSummary(seconds);
			if (!counting && seconds > 0) {
				new Thread(new CountdownTask(this)).start();
			}
		}
		// Returning true lets the preference keep the new value.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if ("setting_clear_ad".equals(key)) {
			settings.setClearAdFlag();
			Toast.makeText(this, R.string.setting_clear_ad, Toast.LENGTH_SHORT).show();
		} else if ("setting_binding_sns".equals(key)) {
			// Toggles the binding: a stored session is cleared, otherwise Weibo authorization
			// starts; the summary is refreshed now and again in onResume.
			if (settings.getSession() != null) {
				settings.clearSession();
			} else {
				WeiboShare.authorize(this);
			}
			showBindingSummary();
		} else if ("setting_app_wall".equals(key)) {
			startActivity(new Intent(this, AppWallActivity.class));
		} else if ("setting_version_check".equals(key)) {
			ConfigUpdater.getInstance().check(this, true);
		} else if ("setting_about".equals(key)) {
			AboutActivity.start(this);
		} else if ("setting_exit".equals(key)) {
			AppManager.exitApp(this);
		}
		return true;
	}

	/**
	 * A value of 0 or less shows the off text; any other value shows the time formatted by
	 * ValueUtils.
	 */
	void showAutoExitSummary(int seconds) {
		findPreference("setting_auto_exit").setSummary(seconds > 0
				? "程序将在" + ValueUtils.formatDuration(seconds) + "后退出。"
				: "定时退出已关闭");
	}

	private void showBindingSummary() {
		findPreference("setting_binding_sns").setSummary(
				settings.getSession() != null ? "已绑定，点击解除绑定" : "未绑定，点击绑定新浪微博");
	}
}
