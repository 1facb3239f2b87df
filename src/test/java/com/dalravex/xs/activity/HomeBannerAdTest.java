/*
 * Checks the Home screen's banner ad under Robolectric. Each test writes an ads answer and an
 * image into a temporary folder, and a ContentServer serves that folder. It then stores the ad
 * switch in shared preferences, starts HomeActivity and inspects bannerAdWidget. The order
 * matters: serveAds must run before startHome, because startHome sets up the activity and idles
 * its looper, and the server has to answer from that point on.
 */
package com.dalravex.xs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalravex.app.R;
import com.dalravex.stub.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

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
import org.robolectric.annotation.GraphicsMode;

/** The app's own banner on Home: fetched ads, their saved images, the hidden and the error cases. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeBannerAdTest {
	/**
	 * Each test gets a fresh root directory, deleted afterwards; this is the directory the server
	 * answers from.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ContentServer server;

	@Before
	public void startServer() throws Exception {
		// The server is pointed at the folder root, so the files that serveAds writes there become
		// the server's answers.
		server = AppScreensTest.start(folder.getRoot());
	}

	@After
	public void stopServer() {
		// @After runs even when a test fails, so the server never outlives its test.
		server.stop();
	}

	/**
	 * Writes one ad entry whose success flag and image name come from the arguments. For example,
	 * serveAds("false", "ad1.png") gives a failed answer that still lists an ad, and
	 * serveAds("true", "missing.png") gives a successful answer whose image URL has no file behind
	 * it.
	 */
	private void serveAds(String success, String image) throws Exception {
		File ads = new File(folder.getRoot(), "android/ads.json");
		ads.getParentFile().mkdirs();
		// The success value is spliced in unquoted, as a JSON literal, while the image name lands
		// inside the quoted image URL.
		Files.write(ads.toPath(), ("{\"success\":" + success + ",\"updated_at\":\"1\",\"list\":[{\"id\":1,"
				+ "\"started_at\":\"2026-01-01\",\"ended_at\":\"2027-01-01\",\"is_forever\":\"1\","
				+ "\"link\":\"http://www.media-portal.example/promo\",\"link_type\":1,"
				+ "\"image_url\":\"http://www.media-portal.example/static/uploads/images/" + image + "\","
				+ "\"show_times\":3,\"position_id\":1}]}").getBytes("UTF-8"));
		// ad1.png is written whatever image is named, so the missing.png case differs only in the
		// URL. The source path is relative, so the test must run from the module root.
		File png = new File(folder.getRoot(), "static/uploads/images/ad1.png");
		png.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/def_app_logo64x64.png"), png.toPath());
	}

	private ActivityController<HomeActivity> startHome(String adSwitch) throws Exception {
		// The switch is committed synchronously before the activity is built, so HomeActivity can
		// read it during setup. Per the tests below, "dtad" shows the banner and "adview" keeps it
		// hidden.
		RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
				.edit().putString("dtad_adview_switch", adSwitch).commit();
		// setup() drives the activity through create, start, resume and visible; idling the main
		// looper then runs the work posted during startup.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void switchOnShowsTheServersAdAndTheTapOpensItsLink() throws Exception {
		serveAds("true", "ad1.png");
		ActivityController<HomeActivity> controller = startHome("dtad");
		HomeActivity home = controller.get();
		ImageView image = (ImageView) home.bannerAdWidget.findViewById(R.id.ad_img);
		// The test waits for the image view to get a background before asserting, because the ad
		// is not in place when setup returns.
		AppScreensTest.waitFor(() -> image.getBackground() != null);
		assertEquals(View.VISIBLE, home.bannerAdWidget.getVisibility());
		assertNotNull(image.getBackground());
		// The fetched image is stored under the data directory in ads/, with the file name taken
		// from the image URL.
		assertTrue(new File(com.dalravex.app.AppPreferences.getDataDirPath() + "/ads/ad1.png").length() > 0);
		// Robolectric records the ACTION_VIEW intent that the tap starts, rather than launching
		// it, so the link can be read back.
		home.bannerAdWidget.performClick();
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.media-portal.example/promo", link.getDataString());
		// Destroying the activity must shut down the widget's scheduler, so that no refresh ticks
		// keep running.
		controller.destroy();
		assertTrue(home.bannerAdWidget.scheduler.isShutdown());
		// An ad task that ends after the screen closed refreshes a banner that has left its window.
		home.bannerAdWidget.startRefresh();
	}

	@Test
	public void switchOffKeepsTheBannerHidden() throws Exception {
		serveAds("true", "ad1.png");
		// "adview" is not the on value, so the banner stays GONE even though the server offers a
		// valid ad.
		HomeActivity home = startHome("adview").get();
		assertEquals(View.GONE, home.bannerAdWidget.getVisibility());
	}

	/** Waits for the ad task's end, which sets the banner's background, and a refresh tick after it. */
	private static void waitForAdTask(HomeActivity home) throws InterruptedException {
		AppScreensTest.waitFor(() -> home.bannerAdWidget.getBackground() != null);
		// The sleep leaves time for one refresh tick, and idling then runs whatever that tick
		// posted to the main thread.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unsuccessfulAnswerShowsNoAd() throws Exception {
		// With success false the listed ad is not used, so the image view never gets a background
		// even though ad1.png is served.
		serveAds("false", "ad1.png");
		HomeActivity home = startHome("dtad").get();
		waitForAdTask(home);
		assertNull(((ImageView) home.bannerAdWidget.findViewById(R.id.ad_img)).getBackground());
	}

	@Test
	public void imageThatFailsToLoadShowsNoAd() throws Exception {
		// The URL names a file the server lacks, so the image load fails and the image view keeps
		// no background.
		serveAds("true", "missing.png");
		HomeActivity home = startHome("dtad").get();
		waitForAdTask(home);
		assertNull(((ImageView) home.bannerAdWidget.findViewById(R.id.ad_img)).getBackground());
	}
}
