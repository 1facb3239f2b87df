/*
 * Robolectric tests that drive the offer SDK against a local OfferwallServer through
 * OfferSdk.init, showOffer and getTotalPoints, the wall activity, its rows and broadcasts. They
 * check both what the app shows or starts and the lines the server logs. setUp clears the
 * library's static state and data directory, so each test starts with no check-in and no points.
 * The helpers poll the main looper because the SDK makes its requests on background threads.
 */
package com.calvidor.appoffer;

import static com.calvidor.appoffer.OfferwallServer.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The offer wall as the type-263 adapter drives it (OfferSdk.init, getTotalPoints, showOffer), against
 * the stand-in offer-wall server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferSdkTest {
	/**
	 * The key that setUp tells the server to accept; any other key is refused.
	 */
	private static final String KEY = "0123456789abcdef0123456789abcdef";
	private static final String GAME = "com.example.game";
	/**
	 * MIME type that the tests expect on the VIEW intent that hands a downloaded apk to the
	 * installer.
	 */
	private static final String APK = "application/vnd.android.package-archive";

	private Application app;
	private byte[] icon;
	private OfferwallServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Granted up front, as installing the app would grant them.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Reports external storage as mounted for the SDK's file work under AppConfig.dataDir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The library keeps its singletons in statics, which outlive a test in Robolectric's sandbox.
		for (String[] field : new String[][] {{"OfferSdk", "instance"}, {"DeviceInfo", "instance"},
				{"PointPrefs", "instance"}, {"PointPrefs", "prefs"}, {"DownloadManager", "instance"}}) {
			Field f = Class.forName("com.calvidor.appoffer." + field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			// Each named static is reset to null, so the next OfferSdk.init builds fresh objects
			// instead of reusing the previous test's.
			f.set(null, null);
		}
		// The device id, the download list and the files from the last test are cleared, so logs
		// and downloads do not carry over.
		AppConfig.deviceId = null;
		Downloader.downloads.clear();
		delete(new File(AppConfig.dataDir));
		new File(AppConfig.dataDir).mkdirs();
		server = new OfferwallServer();
		server.addApp(KEY);
		// A PNG from the library's resources is served as every offer's icon.
		icon = Files.readAllBytes(Paths.get("src/main/resources/com/calvidor/appoffer/ad_bg.png"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void initChecksTheDeviceInAndShowOfferOpensTheWall() throws Exception {
		addGame("0");
		OfferSdk sdk = OfferSdk.init(app, KEY);
		// init checks in on a background thread, and offerReady turns true once the check-in
		// succeeds; that check-in is the only request so far.
		waitFor(() -> sdk.offerReady);
		assertEquals(Arrays.asList("checkin " + KEY), server.log());

		// showOffer returns true and starts the wall activity.
		assertTrue(sdk.showOffer(app));
		assertNotNull(started(AdActivity.class.getName()));
	}

	@Test
	public void showOfferAfterAFailedCheckInChecksInAgainAndOpensTheWall() throws Exception {
		// With the server down the check-in fails, and the SDK reports this with the toast waited
		// for below.
		server.stop();
		OfferSdk sdk = OfferSdk.init(app, KEY);
		waitFor(() -> "积分墙初始化不成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sdk.offerReady);

		// A new server that accepts the same key lets the next check-in succeed.
		server = new OfferwallServer();
		server.addApp(KEY);
		addGame("0");
		// showOffer checks in again by itself before opening the wall, and offerReady is true
		// afterwards.
		assertTrue(sdk.showOffer(app));
		assertNotNull(started(AdActivity.class.getName()));
		assertTrue(sdk.offerReady);
	}

	@Test
	public void aKeyTheServerRefusesKeepsTheWallClosed() throws Exception {
		addGame("0");
		OfferSdk sdk = OfferSdk.init(app, "fedcba9876543210fedcba9876543210");
		waitFor(() -> "积分墙初始化不成功!".equals(ShadowToast.getTextOfLatestToast()));

		// With a refused key, showOffer returns false, starts nothing and sends no further
		// request, so the refused check-in stays the server's only log line.
		assertFalse(sdk.showOffer(app));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, server.log().size());
	}

	@Test
	public void theWallListsOffersByPriorityAndPagesOnTheFooter() throws Exception {
		addGame("0");
		// Offers 10 to 18 get their id as priority, all above the game's 5, which gives ten offers
		// in all.
		for (int i = 10; i < 19; i++) {
			addWebOffer(String.valueOf(i), 6, i);
		}
		AdActivity wall = openWall();
		// The first page holds eight rows. With the server listing offers in the order they were
		// added, those rows are the game and offers 10 to 16, and the assertions expect the rows
		// sorted by priority, which puts offer 16 first.
		assertEquals(8, wall.ads.size());
		assertEquals("offer 16", ((OfferItem) wall.ads.get(0)).getName());
		assertEquals("查看更多", wall.moreView.getText().toString());

		// The footer loads the next page from offset 8; the two remaining offers join the list,
		// and offer 18 now leads.
		wall.moreView.performClick();
		waitFor(() -> wall.ads.size() == 10);
		assertEquals("offer 18", ((OfferItem) wall.ads.get(0)).getName());

		// Offset 10 is past the end, so the empty page shows a toast and the footer is removed.
		wall.moreView.performClick();
		waitFor(() -> "没有获取到数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, wall.listView.getFooterViewsCount());
		List<String> pages = server.log();
		// Only the list requests are compared, since the log also holds the check-in and other
		// lines.
		pages.removeIf(line -> !line.startsWith("adlist"));
		assertEquals(Arrays.asList("adlist " + KEY + " 0", "adlist " + KEY + " 8", "adlist " + KEY + " 10"), pages);
	}

	@Test
	public void anInstalledOfferIsRewardedOnlyOnce() throws Exception {
		addGame("0");
		AdActivity wall = openWall();
		// Tapping the game row downloads its apk and starts the installer.
		shadowOf(wall.listView).performItemClick(0);
		assertEquals(APK, started(Intent.ACTION_VIEW).getType());
		waitFor(() -> server.log().contains("event 11 7"));
		// The install broadcast for the game's package earns the offer's 30 points, which both the
		// SDK and the server count.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
		waitFor(() -> "成功获得30积分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(30, OfferSdk.init(app, KEY).getTotalPoints());
		assertEquals(30, server.points("device1"));

		// A second download and install of the same package is logged again but earns nothing, so
		// the total stays 30.
		shadowOf(wall.listView).performItemClick(0);
		waitFor(() -> Collections.frequency(server.log(), "event 11 7") == 2);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
		waitFor(() -> "曾经赠送过此应用的积分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(30, OfferSdk.init(app, KEY).getTotalPoints());
	}

	@Test
	public void anOfferAlreadyInstalledOpensTheAppAndChecksInOnceADay() throws Exception {
		// The game is installed with a launcher activity, so that the wall can find it and start
		// it.
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		game.versionCode = 1;
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = GAME;
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.installPackage(game);
		ComponentName main = new ComponentName(GAME, GAME + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		addGame("0");
		AdActivity wall = openWall();
		View row = wall.adapter.getView(0, null, wall.listView);
		// The row of an installed offer shows the open label that the test looks for.
		assertNotNull(find(row, v -> v instanceof TextView && "立即打开".equals(((TextView) v).getText().toString())));

		// Tapping the row starts the game's main activity and claims the 5 check-in points.
		shadowOf(wall.listView).performItemClick(0);
		assertNotNull(started(main.getClassName()));
		waitFor(() -> "签到获得5积分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, OfferSdk.init(app, KEY).getTotalPoints());

		// A second tap on the same day logs no second check-in event.
		shadowOf(wall.listView).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Collections.frequency(server.log(), "event 9 7"));
	}

	@Test
	public void theDetailButtonOpensTheAdPageAndReportsTheView() throws Exception {
		addGame("0");
		addWebOffer("3", 6, 9);
		AdActivity wall = openWall();
		View row = wall.adapter.getView(0, null, wall.listView);
		// The detail button is the row's first TextView whose text is empty.
		find(row, v -> v instanceof TextView && ((TextView) v).getText().length() == 0).performClick();

		// It opens WebViewActivity on the offer's ad_url and logs event 10 for offer 3.
		Intent page = started(WebViewActivity.class.getName());
		assertEquals(BASE + "/files/ad3.html", page.getStringExtra("url"));
		waitFor(() -> server.log().contains("event 10 3"));
	}

	@Test
	public void aWebOfferOpensItsPageAndHandsLinksToTheViewer() throws Exception {
		addGame("0");
		addWebOffer("3", 6, 9);
		AdActivity wall = openWall();
		shadowOf(wall.listView).performItemClick(0);
		// The page activity is built from the started intent, so it loads the offer's url.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				started(WebViewActivity.class.getName())).setup().get();
		WebView web = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
		assertEquals(BASE + "/files/page3.html", shadowOf(web).getLastLoadedUrl());

		// A link followed inside the page is handed to an outside VIEW intent with the same URI.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/next");
		assertEquals(Uri.parse("http://www.example.com/next"), started(Intent.ACTION_VIEW).getData());
	}

	@Test
	public void aVideoOfferPlaysThenShowsItsPointsWithReplayAndBackToTheWall() throws Exception {
		addGame("0");
		// Type 7 is the video offer, and its url is what the player opens.
		addWebOffer("4", 7, 9);
		// Served as the video file; the test only checks that the file is fetched.
		server.putFile("page4.html", new byte[] {0, 0, 0, 24});
		AdActivity wall = openWall();
		shadowOf(wall.listView).performItemClick(0);
		WebViewActivity video = Robolectric.buildActivity(WebViewActivity.class,
				started(WebViewActivity.class.getName())).setup().get();
		assertEquals(BASE + "/files/page4.html", shadowOf(video.videoView).getVideoPath());
		waitFor(() -> server.log().contains("GET /files/page4.html"));

		// Pressing Back during playback opens a confirmation dialog, and its positive button
		// closes that dialog.
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog cancel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("取消播放?", shadowOf(cancel).getTitle().toString());
		cancel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(video.dialogShowing);

		// The end of playback shows the offer's 10 points in a WebView, together with a replay
		// button and a back-to-wall button.
		shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
		WebView points = (WebView) find(video.getWindow().getDecorView(), v -> v instanceof WebView);
		assertTrue(shadowOf(points).getLastLoadData().data.contains("<b>10</b>"));
		View replay = find(video.getWindow().getDecorView(), v -> v instanceof TextView
				&& "重新播放视频".equals(((TextView) v).getText().toString()));
		View backToWall = find(video.getWindow().getDecorView(), v -> v instanceof TextView
				&& "查看积分墙".equals(((TextView) v).getText().toString()));
		replay.performClick();
		// Replay puts the video view back into the layout.
		assertNotNull(video.videoView.getParent());
		// Ending the video again and tapping back to the wall finishes the activity.
		video.onCompletion(null);
		backToWall.performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void anUpgradeInstalledIsReportedAndItsRowShowsOpen() throws Exception {
		addGame("0");
		// Serves the build's packaged resources archive as the apk, in place of the four-byte
		// body.
		server.putFile("game.apk", Files.readAllBytes(Paths.get("target/resources.ap_")));
		AdActivity wall = openWall();
		shadowOf(wall.listView).performItemClick(0);
		waitFor(() -> server.log().contains("event 11 7"));
		// The second tap after the download records one updatelog entry for the game, ending with
		// the offer's charge URL.
		shadowOf(wall.listView).performItemClick(0);
		assertEquals(Arrays.asList(Arrays.asList(GAME, "0", "2", ((OfferItem) wall.ads.get(0)).getChargeUrl())),
				NetworkUtil.readLists("updatelog"));

		// Robolectric gives manifest receivers their actions only, so the package: data is sent to the component.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + GAME))
				.setClass(app, AdwoBroadcastReceiver.class));
		// The replace broadcast logs event 13 and leaves a validlog entry holding the package and
		// version 2.
		waitFor(() -> server.log().contains("event 13 7"));
		assertEquals(Arrays.asList(Arrays.asList(GAME, "2")), NetworkUtil.readLists("validlog"));
		// After the replace, the row shows the open label.
		View row = wall.adapter.getView(0, null, wall.listView);
		assertNotNull(find(row, v -> v instanceof TextView && "立即打开".equals(((TextView) v).getText().toString())));
	}

	@Test
	public void aRegisterBroadcastClaimsTheRegisterReward() throws Exception {
		addGame("0");
		AdActivity wall = openWall();
		shadowOf(wall.listView).performItemClick(0);
		waitFor(() -> server.log().contains("event 11 7"));

		// The SDK's register action, with the package as an extra, claims the 30 points and logs
		// event 5.
		app.sendBroadcast(new Intent("com.calvidor.appoffer.action.AD_REGISTER").putExtra("packagename", GAME));
		waitFor(() -> server.log().contains("event 5 7"));
		// Idles the main looper so that posted work finishes before the total is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, OfferSdk.init(app, KEY).getTotalPoints());
		assertEquals(30, server.points("device1"));
	}

	@Test
	public void thePromotionNotificationDownloadsItsApkWhenTapped() throws Exception {
		// An is_pop of 1 makes the check-in schedule an alarm, and firing that alarm posts a
		// notification for the game.
		addGame("1");
		OfferSdk sdk = OfferSdk.init(app, KEY);
		waitFor(() -> sdk.offerReady);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Fires the scheduled alarm, as the system would.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Game", notice.tickerText.toString());
		// Tapping the notification downloads the game's apk and starts the installer.
		notice.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(APK, started(Intent.ACTION_VIEW).getType());
		assertTrue(server.log().contains("GET /files/game.apk"));
	}

	@Test
	public void theUpgradePromptDownloadsTheNewHostApp() throws Exception {
		// The server offers an upgrade of the host app to version 2, using this apk.
		server.setUpgrade(BASE + "/files/app.apk", 2);
		server.putFile("app.apk", new byte[] {'P', 'K', 3, 4});
		// The host is an Activity because the prompt is a dialog, which needs an activity context.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		OfferSdk sdk = OfferSdk.init(host, KEY);
		waitFor(() -> sdk.offerReady);

		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("发现新版本!", shadowOf(prompt).getTitle().toString());
		// Accepting the prompt downloads the new apk and starts the installer.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(APK, started(Intent.ACTION_VIEW).getType());
		assertTrue(server.log().contains("GET /files/app.apk"));
	}

	/**
	 * Registers offer 7 for GAME, worth 30 points on install and 5 per check-in, with priority 5,
	 * type 4 and version 2. It also serves a four-byte apk and the icon; isPop decides whether the
	 * check-in schedules the notification.
	 */
	private void addGame(String isPop) throws JSONException {
		server.addOffer("adv_id", "7", "icon_url", BASE + "/files/game.png", "name", "Game", "ad_url",
				BASE + "/files/game.html", "url", BASE + "/files/game.apk", "brief_intro", "A game", "pro", 5,
				"adv_type", 4, "pointnum", 30, "checkinpoints", 5, "package", GAME, "version", 2, "is_pop", isPop);
		server.putFile("game.apk", new byte[] {'P', 'K', 3, 4});
		server.putFile("game.png", icon);
	}

	/**
	 * Adds an offer of the given type and priority worth 10 points, with its file names built from
	 * the id; only the icon file is served here.
	 */
	private void addWebOffer(String id, int type, int priority) throws JSONException {
		server.addOffer("adv_id", id, "icon_url", BASE + "/files/icon" + id + ".png", "name", "offer " + id, "ad_url",
				BASE + "/files/ad" + id + ".html", "url", BASE + "/files/page" + id + ".html", "brief_intro", "text",
				"pro", priority, "adv_type", type, "pointnum", 10);
		server.putFile("icon" + id + ".png", icon);
	}

	/**
	 * Checks in, opens the wall, builds AdActivity from the started intent and waits until its
	 * first page of ads has loaded.
	 */
	private AdActivity openWall() throws Exception {
		OfferSdk sdk = OfferSdk.init(app, KEY);
		waitFor(() -> sdk.offerReady);
		sdk.showOffer(app);
		AdActivity wall = Robolectric.buildActivity(AdActivity.class, started(AdActivity.class.getName())).setup().get();
		waitFor(() -> wall.ads.size() > 0);
		return wall;
	}

	/** Waits for a started activity with this action or class, skipping the others. */
	private Intent started(String actionOrClass) throws InterruptedException {
		// The one-element array carries the match out of the lambda.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Drains the started activities in order, discarding those that match neither the
			// action nor the class, until one matches.
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (actionOrClass.equals(i.getAction())
						|| i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds, idling the main looper so that posted
		// callbacks run between checks.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks the condition once more, so a timeout fails the test here.
		assertTrue(done.getAsBoolean());
	}

	private static View find(View view, Predicate<View> match) {
		// Depth-first in pre-order: parents are tested before their children, and the first
		// matching view is returned, or null if none matches.
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void delete(File file) {
		// listFiles is null for a plain or missing file, so the recursion stops there and only the
		// delete runs.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
