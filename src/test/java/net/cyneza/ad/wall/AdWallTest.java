/*
 * Robolectric tests that drive the ad wall through PointsApi, AdWallInitializer, AdWallActivity
 * and InstallUtils against a WallServer created fresh for every test and stopped after it. Setup
 * clears the initialized flag and the session id, runs init, and waits until a session id appears
 * again, so every test starts from a finished init. waitFor polls a condition while draining the
 * main looper, which lets results delivered on the main thread arrive between checks. All
 * callbacks go to one recorder that appends a line per call to calls, so a test checks both the
 * order and the content of what the API reported. Tests read the shared AdWallState and
 * AdWallSettings singletons and the app's SharedPreferences to see what the code stored.
 */
package net.cyneza.ad.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;


import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.cyneza.ad.wall.model.AdInfo;
import net.cyneza.ad.wall.model.InstallRecord;
import net.cyneza.ad.wall.task.InstallUtils;
import net.cyneza.ad.wall.util.AdWallSettings;
import net.cyneza.ad.wall.util.AdWallState;
import net.cyneza.ad.wall.util.NetworkUtil;
import net.cyneza.ad.wall.util.PointsStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

/** The wall (offer type 257) through PointsApi and AdWallInitializer as its adapter calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWallTest {

	/**
	 * New for each test in setup and stopped in stopServer; tests read its balances and received
	 * install logs to check what actually reached it.
	 */
	private WallServer server;
	private Application app;
	/**
	 * Callback log in arrival order; tests wait on its size to know an asynchronous call has
	 * finished.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * One object serves as every callback type, so award, spend, receive, show and dismiss all
	 * land in the same ordered list.
	 */
	private final Callbacks callbacks = new Callbacks();

	/**
	 * Each method appends "kind user total" on success or "kind failed" on failure, the exact
	 * strings the tests compare against.
	 */
	private class Callbacks implements AwardCallback, ReceiveCallback, SpendCallback, AppsListener {
		public void onAwardPoints(String user, int total) { calls.add("award " + user + " " + total); }
		public void onFailAwardPoints() { calls.add("award failed"); }
		public void onReceivePoints(String user, int total) { calls.add("receive " + user + " " + total); }
		public void onFailReceivePoints() { calls.add("receive failed"); }
		public void onSpendPoints(String user, int total) { calls.add("spend " + user + " " + total); }
		public void onFailSpendPoints() { calls.add("spend failed"); }
		public void onShowApps() { calls.add("show"); }
		public void onDismissApps() { calls.add("dismiss"); }
	}

	@Before
	public void initAgainstTheStandInServer() throws Exception {
		server = new WallServer();
		app = RuntimeEnvironment.getApplication();
		// Without this reset the session id could already be set from an earlier test, and the
		// wait below would pass before this init had done anything.
		AdWallInitializer.initialized = false;
		AdWallState.getInstance().sessionId = null;
		AdWallInitializer.init(app, "P1", "S1");
		// init finishes asynchronously; the user id and app id checked in the tests are only in
		// place once the session id is set.
		waitFor(() -> AdWallState.getInstance().sessionId != null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Checks the condition before each 10 ms sleep, so it returns at once if the condition already
	 * holds, and gives up after 2000 rounds (about 20 seconds); the final assert then fails the
	 * test instead of letting it go on with missing results.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Under Robolectric the main looper runs posted tasks only when the test idles it, so
			// callbacks posted to the main thread would never run without this.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The user id that init obtained; it differs from run to run, so tests build their expected
	 * strings from it.
	 */
	private String user() {
		return AdWallState.getInstance().userId;
	}

	@Test
	public void initKeepsTheIdsAndTakesTheServersAppAndSession() {
		// The ids passed to init are stored in the "wall_app_data" preferences under appProdId and
		// appSecret.
		assertEquals("P1", app.getSharedPreferences("wall_app_data", 0).getString("appProdId", null));
		assertEquals("S1", app.getSharedPreferences("wall_app_data", 0).getString("appSecret", null));
		// "A1" was never passed in, so it can only have come from the server's init answer.
		assertEquals("A1", AdWallSettings.getInstance().appId);
		assertNotNull(user());
		assertEquals(user(), AdWallState.getInstance().userIdentifier);
		assertEquals(user(), NetworkUtil.userId);
	}

	@Test
	public void onACurrentPlatformInitAndAFreshWallReadTheIds() {
		app.getApplicationInfo().targetSdkVersion = 35;
		ShadowContextImpl.reset();
		AdWallInitializer.initialized = false;
		AdWallInitializer.init(app, "P2", "S2");
		// as after a restart of the process
		ShadowContextImpl.reset();
		// Emptying the state leaves the ids written by init as the only source of S2, so the
		// activity has to read them back when it starts.
		AdWallState.getInstance().init(null, null, null, false);
		// An intent with a page URL but no trigger type extra.
		Intent page = new Intent(app, AdWallActivity.class).setData(Uri.parse("http://wall.cyneza.example/help.html"));
		Robolectric.buildActivity(AdWallActivity.class, page).setup();
		assertEquals("S2", AdWallState.getInstance().secret);
	}

	@Test
	public void pointsAreAwardedSpentAndReceivedWithTheServer() throws Exception {
		// Each call waits for its own callback before the next one, so the server sees award,
		// spend and receive in that order.
		PointsApi.awardPoints(30, callbacks);
		waitFor(() -> calls.size() == 1);
		PointsApi.spendPoints(10, callbacks);
		waitFor(() -> calls.size() == 2);
		PointsApi.receivePoints(callbacks);
		waitFor(() -> calls.size() == 3);
		// 30 awarded, then 10 spent leaves 20, which the spend callback reports as the new total
		// and receive reports again.
		assertEquals(List.of("award " + user() + " 30", "spend " + user() + " 20", "receive " + user() + " 20"), calls);
		assertEquals(20, server.balance(user()));
		// No change is left pending, since every change reached the server.
		assertEquals(0, PointsStore.getPendingPoints(app));
	}

	@Test
	public void spendingMoreThanTheBalanceFails() throws Exception {
		PointsApi.awardPoints(5, callbacks);
		waitFor(() -> calls.size() == 1);
		// With a balance of 5 the spend of 6 is checked without a wait, so the failure callback
		// must be called before spendPoints returns, before any request is made.
		PointsApi.spendPoints(6, callbacks);
		assertEquals("spend failed", calls.get(1));
		assertEquals(0, PointsStore.getLocalPoints(app));

		// A stale local balance lets the spend go out; the server refuses it and the spend stays pending.
		PointsStore.setCommittedPoints(app, 100);
		// 50 is below the committed 100 but above the server's balance of 5, so only the server
		// can turn it down.
		PointsApi.spendPoints(50, callbacks);
		waitFor(() -> calls.size() == 3);
		assertEquals("spend failed", calls.get(2));
		assertEquals(-50, PointsStore.getPendingPoints(app));
		assertEquals(5, server.balance(user()));
	}

	/**
	 * Relies on the WebView being the first child of the ViewGroup that also holds the progress
	 * bar; a layout change there breaks this cast.
	 */
	private static WebView webViewOf(AdWallActivity wall) {
		return (WebView) ((ViewGroup) wall.progressBar.getParent()).getChildAt(0);
	}

	/**
	 * Registers a package with version name "2.0" and the given ApplicationInfo flags with the
	 * shadow package manager, so the wall's installed-app list can see it.
	 */
	private void install(String pkg, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "2.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private ActivityController<AdWallActivity> showWall() throws Exception {
		server.addOffer("ad7", "rk7", "com.example.game", "Game");
		// showAppsWall must return true and start the wall activity with trigger type 2;
		// Robolectric only records that intent, so the test builds the activity from it.
		assertTrue(PointsApi.showAppsWall(callbacks));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("activity_triggertype", 0));
		ActivityController<AdWallActivity> wall = Robolectric.buildActivity(AdWallActivity.class, intent).setup();
		// The WebView must load exactly the data URL of the intent that showAppsWall started.
		assertEquals(intent.getDataString(), shadowOf(webViewOf(wall.get())).getLastLoadedUrl());
		return wall;
	}

	@Test
	public void theWallShowsTheServersPageAndItsDownloadsAwaitTheInstall() throws Exception {
		install("com.example.tool", 0);
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		ActivityController<AdWallActivity> wall = showWall();
		WebView webView = webViewOf(wall.get());
		assertEquals(List.of("show"), calls);
		String page;
		// Fetches the wall page from the server by its real URL, which shows what the server
		// served for this user.
		try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		// A fresh user has 0 points, so the page must show "user: 0".
		assertTrue(page, page.contains(user() + ": 0"));
		// The greedy leading .* makes this pick the last href on the page; the &amp; entity is
		// undone so the link matches the URL the WebView would pass.
		String link = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
		// The page's JavaScript bridge answers a JSON object mapping package names to version
		// names.
		JSONObject installed = new JSONObject(((JsBridge) shadowOf(webView).getJavascriptInterface("androidCallBack"))
				.getInstalledApps());
		assertEquals("2.0", installed.getString("com.example.tool"));
		// The package flagged FLAG_SYSTEM is left out of the list, while the ordinary one is
		// listed with its version.
		assertFalse(installed.has("com.example.system"));

		// The client takes over the offer link and opens it as a separate intent instead of
		// loading it in the WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadowOf(app).getNextStartedActivity().getDataString());
		// Following the link records a pending install for the offer's package, keyed by package
		// name and holding ad7.
		assertEquals("ad7", AdWallState.getInstance().pendingInstalls.get("com.example.game").ad.id);
		// Destroying the activity is what produces the dismiss callback.
		wall.destroy();
		assertEquals(List.of("show", "dismiss"), calls);
	}

	@Test
	public void backGoesBackInThePageAndTheUrlIsKept() throws Exception {
		ActivityController<AdWallActivity> wall = showWall();
		WebView webView = webViewOf(wall.get());
		// With history available, the back key must be consumed by the page (onKeyDown returns
		// true) rather than close the wall.
		shadowOf(webView).setCanGoBack(true);
		assertTrue(wall.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		webView.loadUrl("http://wall.cyneza.example/detail.html");
		// After recreate the new WebView must load the page last shown, not the URL in the
		// starting intent.
		wall.recreate();
		assertEquals("http://wall.cyneza.example/detail.html", shadowOf(webViewOf(wall.get())).getLastLoadedUrl());
	}

	@Test
	public void theInAppPageLoadsAndTheOutsideLinkOpensElsewhere() {
		Intent page = new Intent(app, AdWallActivity.class).setData(Uri.parse("http://wall.cyneza.example/help.html"));
		AdWallActivity activity = Robolectric.buildActivity(AdWallActivity.class, page).setup().get();
		// A page on the wall's own host stays open.
		assertFalse(activity.isFinishing());
		Intent outside = new Intent(app, AdWallActivity.class).putExtra("activity_triggertype", 3)
				.setData(Uri.parse("http://example.com/"));
		activity = Robolectric.buildActivity(AdWallActivity.class, outside).setup().get();
		// With trigger type 3 and an outside host, the activity finishes and hands the URL to
		// another app through ACTION_VIEW.
		assertTrue(activity.isFinishing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void theInstallOfTheTrackedPackageOnlyIsLoggedAndReported() throws Exception {
		// Puts the pending install in place directly, as following an offer link would, so the
		// test covers only the receiver's part.
		AdWallState.getInstance().pendingInstalls.put("com.example.game", new InstallRecord(new AdInfo("ad7", "rk7")));
		InstallUtils.registerInstallReceiver(app, "com.example.game");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = "com.example.game";
		main.activityInfo.name = "com.example.game.Main";
		// Without this resolve entry no launch intent would resolve for the package, and the final
		// check that the game was started would fail.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, main);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// The notification id is the ad id's hashCode, the id the install handling is expected to
		// cancel.
		nm.notify("ad7".hashCode(), new Notification());

		// An install of an untracked package must leave both the pending record and the
		// notification in place.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdWallState.getInstance().pendingInstalls.containsKey("com.example.game"));
		assertNotNull(shadowOf(nm).getNotification("ad7".hashCode()));

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AdWallState.getInstance().pendingInstalls.containsKey("com.example.game"));
		assertNull(shadowOf(nm).getNotification("ad7".hashCode()));
		// The install log is uploaded asynchronously, so the test waits for the server to receive
		// it.
		waitFor(() -> server.installLogs.size() == 1);
		// Each upload body is a JSON array of log entries; here it holds only the entry for rk7.
		JSONObject log = new JSONArray(server.installLogs.get(0)).getJSONObject(0);
		assertEquals("rk7", log.getString("reportKey"));
		assertEquals(user(), log.getString("userId"));
		// After a successful upload the stored queue is left as an empty JSON array rather than
		// removed, hence the comparison with "[]".
		waitFor(() -> "[]".equals(app.getSharedPreferences("wall_install_log", 0).getString("logs", null)));
		// The receiver must unregister itself once the tracked package is installed.
		for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(r.broadcastReceiver instanceof InstallReceiver);
		}
		// Finally the installed game is launched through its launcher intent.
		assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getPackage());
	}
}
