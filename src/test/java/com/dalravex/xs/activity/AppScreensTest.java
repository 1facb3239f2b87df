/*
 * Drives the screens that the home activity opens, under Robolectric. Each test builds an activity
 * from the intent the previous screen started, then pumps the main looper so that posted work and
 * broadcasts run. Before each test, a content server starts over a temporary folder holding a
 * two-entry app list. The AppPreferences singleton is dropped, its app-wall flag and session are
 * cleared, and the static posts and account used by the share and binding tests are reset. After
 * each test the server stops. The static helpers start, waitFor and resetPreferences are public so
 * other tests can reuse them. The class runs with HomeActivityTest's ActivityManager shadow, whose
 * restartPackage always throws.
 */
package com.dalravex.xs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.j;
import com.dalravex.app.AppPreferences;
import com.dalravex.app.R;
import com.dalravex.stub.ContentServer;
import com.dalravex.xs.model.MediaEntry;
import com.dalravex.xs.receiver.AutoExitReceive;
import com.dalravex.xs.storage.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens Home opens: settings, about, shop, app wall, share, push messages and the auto exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityTest.NoRestartActivityManager.class)
public class AppScreensTest {
	/**
	 * A fresh folder is made for every test and serves as the content server's root, so files
	 * written here are what the app fetches.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Reassigned inside the shop test after a restart, so stopServer always stops the server that
	 * is currently live.
	 */
	ContentServer server;

	@Before
	public void startServer() throws Exception {
		File apps = new File(folder.getRoot(), "android/app/more_app.json");
		apps.getParentFile().mkdirs();
		// Each entry is an array of six strings whose second field is the title that later
		// assertions check: "Reader" at position 0 and "Radio" at position 1.
		Files.write(apps.toPath(), ("{\"list\":[[\"1\",\"Reader\",\"Reads books\",\"http://www.media-portal.example/1.apk\",\"1\",\"/1.png\"],"
				+ "[\"2\",\"Radio\",\"Plays radio\",\"http://www.media-portal.example/2.apk\",\"0\",\"/2.png\"]]}").getBytes("UTF-8"));
		// The server must be up before any activity starts loading, and start retries while the
		// address is still held.
		server = start(folder.getRoot());
		// Must run before the getInstance call below, so the singleton is rebuilt around this
		// test's application rather than an earlier one.
		resetPreferences();
		AppPreferences settings = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
		// With the app wall off, the About menu item opens AboutActivity and the settings list
		// leaves out the app-wall item unless a test turns it back on.
		settings.setAppWallEnabled(false);
		settings.clearSession();
		// Static state that share and binding tests append to or set is cleared here, so no test
		// sees posts or an account from another.
		j.posts.clear();
		j.account = null;
	}

	@After
	public void stopServer() {
		// Releases the address so that the next test's start call can bind without waiting.
		server.stop();
	}

	/** AppPreferences keeps the first context it is given, which is the last test's application. */
	public static void resetPreferences() throws ReflectiveOperationException {
		// getDeclaredField throws if the static field is renamed, which makes every test in both
		// classes fail in setup.
		Field instance = AppPreferences.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Writing null to the static field makes the next getInstance build a new instance from
		// whatever context it is passed.
		instance.set(null, null);
	}

	/** Another test run may hold the server's address for a while. */
	public static ContentServer start(File root) throws Exception {
		// Only BindException is retried; any other failure propagates at once. Attempts run for i
		// from 0 to 1200 with a 100 ms sleep between them, so the last BindException is rethrown
		// after about 120 seconds.
		for (int i = 0;; i++) {
			try {
				return new ContentServer(root);
			} catch (BindException e) {
				if (i == 1200) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Polls at most 400 times at 50 ms each, roughly 20 seconds, and idles the main looper on
	 * every pass so results posted back from background threads are delivered. It returns quietly
	 * on timeout, so the caller's following assertion reports the failure.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static HomeActivity home() {
		// setup runs create, start, resume and visible in order; the idle afterwards flushes work
		// posted during those callbacks.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// Consumes the intent that the source activity recorded. If no activity was started, this
		// intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built with the recorded intent so its extras reach the new screen
		// exactly as the app sent them.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void click(SettingsActivity settings, String key) {
		// Preferences are clicked by adapter position because that is how a PreferenceActivity
		// list dispatches clicks. The key is matched against each item, and a preference that is
		// hidden makes the test fail by name.
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		fail(key + " is not shown");
	}

	private static String summary(SettingsActivity settings) {
		// Reads the auto-exit preference's summary, which both the countdown broadcast and the
		// choice dialog rewrite.
		return settings.findPreference("setting_auto_exit").getSummary().toString();
	}

	@Test
	public void settingsFromHomeKeepWifiAutoDownloadAndBindWeibo() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.base_activity_header_right_button).performClick();
		SettingsActivity settings = next(home, SettingsActivity.class);
		// Roaming protection starts checked before anything is clicked.
		assertTrue(((CheckBoxPreference) settings.findPreference("roaming_protection")).isChecked());
		click(settings, "wifi_auto_down");
		assertTrue(AppPreferences.getInstance(settings).isWifiAutoDown());
		// With no account set, a binding click leaves the session empty.
		click(settings, "setting_binding_sns");
		assertNull(AppPreferences.getInstance(settings).getSession());
		j.account = "listener";
		// Once an account name is set, the session id becomes "token-" followed by that name, so
		// "listener" gives "token-listener". A third click unbinds it again.
		click(settings, "setting_binding_sns");
		assertEquals("token-listener", AppPreferences.getInstance(settings).getSession().getId());
		click(settings, "setting_binding_sns");
		assertNull(AppPreferences.getInstance(settings).getSession());
	}

	@Test
	public void autoExitChoiceStartsTheTimerAndTheCountdownIsShown() throws Exception {
		// The controller is kept so the activity can be destroyed at the end, which stops its
		// countdown and receivers from reaching later tests.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds, which the summary shows as 01:02:05.
		// The action and extra key must match the receiver's exactly.
		settings.sendBroadcast(new Intent("BROADCAST_UPDATE_TIME").putExtra("Extra_auto_senconds", 3725));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("程序将在01:02:05后退出。", summary(settings));
		// Zero seconds switches the summary to the timer-off text instead of a countdown.
		settings.sendBroadcast(new Intent("BROADCAST_UPDATE_TIME").putExtra("Extra_auto_senconds", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("定时退出已关闭", summary(settings));

		click(settings, "setting_auto_exit");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Choice item 1 stands for 600 seconds, which is 10 minutes, so the timer service gets 600
		// and the summary shows 00:10:00.
		shadowOf(choice).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent timer = shadowOf(settings).getNextStartedService();
		assertEquals("set_auto_exit", timer.getAction());
		assertEquals(600, timer.getIntExtra("autoexit_senconds", 0));
		assertEquals("程序将在00:10:00后退出。", summary(settings));
		// Waiting a little over a second lets the live countdown tick at least once, so the
		// summary must have dropped into 00:09:5x.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(summary(settings), summary(settings).startsWith("程序将在00:09:5"));
		controller.destroy();
	}

	@Test
	public void autoExitAlarmExitsTheApp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Schedules the exit alarm; firing it directly through the shadow skips the 60-second
		// wait.
		AutoExitReceive.setAutoExit(app, 60);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver's exit path records that the user exited, in the same flag that the menu
		// exit sets in HomeActivityTest.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("has_exited_by_user", false));
	}

	@Test
	public void aboutFromHomeMenuShowsTheVersion() throws Exception {
		HomeActivity home = home();
		shadowOf(home).clickMenuItem(R.id.menu_about);
		AboutActivity about = next(home, AboutActivity.class);
		// Version name "1.0" and version code "1" are the values the test build reports.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_activity_version_name)).getText().toString());
		assertEquals("1", ((TextView) about.findViewById(R.id.about_activity_version_code)).getText().toString());
	}

	@Test
	public void shopListsTheServersAppsKeepsThemAndDownloadsOne() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.base_activity_header_left_button).performClick();
		ShopActivity shop = next(home, ShopActivity.class);
		ListView list = (ListView) shop.findViewById(R.id.shop_list);
		// The list fills only after the background fetch posts its result, hence the polling.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		// Both server entries are also stored in the database, which is what lets the offline
		// reload below still show them.
		assertEquals(2, new DatabaseHelper(shop).loadApps().size());
		// A row is built separately from the list and its download button is clicked; row 0 is
		// "Reader".
		list.getAdapter().getView(0, null, list).findViewById(R.id.add_to_play_list).performClick();
		Intent download;
		// The shop may start other services first, so intents are skipped until the download one
		// appears. If none is ever started, the loop reaches a null intent and throws.
		do {
			download = shadowOf(shop).getNextStartedService();
		} while (!"add_to_apk_download".equals(download.getAction()));
		assertEquals("add_to_apk_download", download.getAction());
		assertEquals("Reader", ((MediaEntry) download.getSerializableExtra("download_apk_info")).getTitle());

		// With the server stopped, a new shop can only fill its list from the two stored rows.
		server.stop();
		ListView offline = (ListView) Robolectric.buildActivity(ShopActivity.class).setup().get()
				.findViewById(R.id.shop_list);
		waitFor(() -> offline.getAdapter().getCount() > 0);
		assertEquals(2, offline.getAdapter().getCount());
		// Restarted so that stopServer in teardown has a live server to stop.
		server = start(folder.getRoot());
	}

	/**
	 * Native graphics mode makes compressing and decoding the PNGs produce real pixels, which the
	 * colour check reads back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shopIconsLandOnTheirOwnRows() throws Exception {
		// Three distinct colours let each row's icon show which file it came from, so an icon
		// landing on the wrong row is caught.
		int[] colors = { Color.BLACK, Color.GREEN, Color.WHITE };
		StringBuilder apps = new StringBuilder();
		for (int i = 0; i < colors.length; i++) {
			Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			icon.eraseColor(colors[i]);
			// The entries name each icon as /iconN.png, while the file sits under
			// static/uploads/images, so the test relies on the shop resolving icon paths under
			// that folder.
			File file = new File(folder.getRoot(), "static/uploads/images/icon" + i + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Entry 0 gets no leading comma, which keeps the JSON array valid.
			apps.append(i == 0 ? "" : ",").append("[\"" + i + "\",\"App" + i + "\",\"\",\"http://www.media-portal.example/"
					+ i + ".apk\",\"0\",\"/icon" + i + ".png\"]");
		}
		// Replaces the two-app list written in setup with these three entries.
		Files.write(new File(folder.getRoot(), "android/app/more_app.json").toPath(),
				("{\"list\":[" + apps + "]}").getBytes("UTF-8"));
		// Not shown yet, so the list itself binds no rows: each row below starts its own load.
		ListView list = (ListView) Robolectric.buildActivity(ShopActivity.class).create().get().findViewById(R.id.shop_list);
		waitFor(() -> list.getAdapter().getCount() == colors.length);
		ImageView[] icons = new ImageView[colors.length];
		for (int i = 0; i < colors.length; i++) {
			// Each row is built with its own view, so each starts its own icon load.
			icons[i] = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.app_icon);
		}
		BooleanSupplier shown = () -> {
			for (int i = 0; i < colors.length; i++) {
				// The top-left pixel is enough because every icon is filled with a single colour.
				if (colors[i] != ((BitmapDrawable) icons[i].getDrawable()).getBitmap().getPixel(0, 0)) {
					return false;
				}
			}
			return true;
		};
		waitFor(shown);
		// waitFor does not fail on timeout, so the condition is asserted once more here.
		assertTrue(shown.getAsBoolean());
	}

	@Test
	public void appWallItemOfSettingsOpensTheAppList() throws Exception {
		// Set before home starts, so the settings list includes the app-wall item.
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAppWallEnabled(true);
		HomeActivity home = home();
		shadowOf(home).clickMenuItem(R.id.menu_settings);
		SettingsActivity settings = next(home, SettingsActivity.class);
		click(settings, "setting_app_wall");
		AppWallActivity wall = next(settings, AppWallActivity.class);
		ListView list = (ListView) wall.findViewById(R.id.app_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the "Radio" entry, and tapping it shows that title as a toast.
		list.performItemClick(null, 1, 1);
		assertEquals("Radio", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAuthorizesThenPostsAndChecksTheText() throws Exception {
		// The share text is built to end with this stored share address.
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAppShareUrl("http://www.media-portal.example/s/1");
		HomeActivity home = home();
		home.findViewById(R.id.share_to_button).performClick();
		ShareActivity share = next(home, ShareActivity.class);
		EditText text = (EditText) share.findViewById(R.id.edit_share_content);
		String status = text.getText().toString();
		assertTrue(status.endsWith("http://www.media-portal.example/s/1"));
		// With no account, posting shows the permission tip and records nothing.
		share.findViewById(R.id.sina_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(share.getString(R.string.need_permit_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(j.posts.isEmpty());

		j.account = "listener";
		share.findViewById(R.id.sina_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With an account, exactly the prefilled text is posted once.
		assertEquals(Collections.singletonList(status), j.posts);
		assertEquals(share.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());

		// Posting the same text again is refused as a repeat.
		share.findViewById(R.id.sina_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(share.getString(R.string.post_repeat), ShadowToast.getTextOfLatestToast());
		// A text of only a space is refused as empty, which means the check ignores whitespace.
		text.setText(" ");
		share.findViewById(R.id.sina_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(share.getString(R.string.post_empty), ShadowToast.getTextOfLatestToast());
		// 141 copies of one character exceed the length limit; new char[141] yields NUL characters
		// that replace turns into that character.
		text.setText(new String(new char[141]).replace('\0', '字'));
		share.findViewById(R.id.sina_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(share.getString(R.string.post_long), ShadowToast.getTextOfLatestToast());
		// Only the one accepted post is recorded; none of the refused attempts reached the poster.
		assertEquals(1, j.posts.size());
	}

	@Test
	public void openedPushShowsTheMessageInFrontElseStartsHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent opened = new Intent("ACTION_NOTIFICATION_OPENED").putExtra("EXTRA_TITLE", "News")
				.putExtra("EXTRA_ALERT", "New chapter");
		// With no running tasks reported, an opened notification starts HomeActivity and carries
		// the alert text along.
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("New chapter", started.getStringExtra("EXTRA_ALERT"));

		// Reporting a task whose top activity is HomeActivity makes the same broadcast open
		// PushMessageActivity instead.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, HomeActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PushMessageActivity.class.getName(), started.getComponent().getClassName());
		// Creating the message screen from the started intent shows the title and alert as a
		// dialog.
		Robolectric.buildActivity(PushMessageActivity.class, started).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News", shadowOf(dialog).getTitle().toString());
		assertEquals("New chapter", shadowOf(dialog).getMessage().toString());
	}
}
