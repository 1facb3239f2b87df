/*
 * Exercises OfferSdk from the host app's side against a local OfferServer. It covers init, opening
 * the OfferList wall, the page receiving the offers as a script call, an offer download, the
 * install broadcast that earns coins, coin requests, and the dispatch order of the shared
 * EventDispatcher. Calls to the SDK's listener are recorded as strings in calls, and every event
 * type reaching the bus is logged in events. Tests assert on both after waitFor has let background
 * work and the main looper catch up. Because the bus is a singleton, the logging listener is
 * removed and the server stopped after each test.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.wiyun.offer.event.Event;
import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.event.EventListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The wall (offer type 222) through OfferSdk as its adapter calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WiYunOfferTest {

	private OfferServer server;
	private Application app;
	/**
	 * Both lists are written by callbacks while the test thread polls them, so they are
	 * synchronized.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	private final List<Integer> events = Collections.synchronizedList(new ArrayList<>());
	private final EventListener eventLog = e -> events.add(e.type);
	/**
	 * Kept so stop() can destroy a wall the test opened; stays null when none was opened.
	 */
	private ActivityController<OfferList> wall;

	@Before
	public void initAgainstTheStandInServer() throws Exception {
		server = new OfferServer();
		// K1 is the key passed to init below and gives the wall its title "Earn coins". o1 is the
		// only offer: package com.example.game with payout 40.
		server.addApp("K1", "Earn coins");
		server.addOffer("o1", "Game", "com.example.game", 40);
		app = RuntimeEnvironment.getApplication();
		EventDispatcher.getInstance().addListener(eventLog);
		// Every test starts outside sandbox mode and switches it on only where needed.
		OfferSdk.setSandbox(false);
		OfferSdk.init(app, "K1", "S1");
		// Each override turns a listener call into one line in calls, e.g. "completed o1 Game 40"
		// or "coins 40".
		OfferSdk.setListener(new l() {
			@Override
			public void a(String offerId, String title, int payout) {
				calls.add("completed " + offerId + " " + title + " " + payout);
			}

			@Override
			public void a(int coins) {
				calls.add("coins " + coins);
			}
		});
		// Setup is complete only once the bus has delivered an event of type 6 to eventLog.
		waitFor(() -> events.contains(6));
	}

	@After
	public void stop() {
		if (wall != null) {
			wall.destroy();
		}
		EventDispatcher.getInstance().removeListener(eventLog);
		server.stop();
	}

	/**
	 * Polls up to 2000 times with a 10 ms sleep (about 20 s), draining the main looper each round.
	 * It then asserts, so a condition that never holds fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Opens the wall as the adapter does, and lets its page load and take the offers. */
	private OfferList showWall() throws Exception {
		OfferSdk.showOffers();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Built from the intent showOffers started, so the wall sees exactly the extras the SDK
		// put there.
		wall = Robolectric.buildActivity(OfferList.class, intent).setup();
		OfferList list = wall.get();
		String page = shadowOf(list.webView).getLastLoadedUrl();
		// Robolectric's WebView loads no page, so the page-finished callback is fired by hand. The
		// wall then answers by loading a javascript: URL carrying the offers.
		shadowOf(list.webView).getWebViewClient().onPageFinished(list.webView, page);
		waitFor(() -> shadowOf(list.webView).getLastLoadedUrl().startsWith("javascript:"));
		return list;
	}

	@Test
	public void theWallLoadsThePageAndHandsItTheOffers() throws Exception {
		// Sandbox is switched on before the wall opens, which produces the sandbox toast checked
		// below.
		OfferSdk.setSandbox(true);
		OfferList list = showWall();
		assertEquals("Earn coins", list.titleView.getText().toString());
		// The object the page sees as wioffer is separate from the activity itself.
		assertFalse(shadowOf(list.webView).getJavascriptInterface("wioffer") instanceof Activity);
		assertEquals("Currently running in sandbox mode", ShadowToast.getTextOfLatestToast());
		String script = shadowOf(list.webView).getLastLoadedUrl();
		// The offers reach the page as a call to wioffer_response with name offers, status 200 and
		// a JSON array starting with o1.
		assertTrue(script, script.startsWith("javascript:wioffer_response('offers',200,[\n{\"id\":\"o1\""));
		// The page URL is rebuilt from the base URL, the app key and both device identifiers, then
		// fetched directly to check that it defines the function the script calls.
		String page = OfferConfig.baseUrl + "/offer/page?app_key=K1&device_id=" + DeviceInfo.getDeviceId()
				+ "&device_uuid=" + DeviceInfo.getDeviceUuid();
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("function wioffer_response(name, status, data)"));
		}
	}

	@Test
	public void anOfferDownloadsAndItsInstallEarnsTheCoins() throws Exception {
		OfferList list = showWall();
		String url = OfferCache.offers.get(0).url;
		// Returning true means the wall handles the offer's URL itself and starts the download,
		// instead of letting the WebView navigate.
		assertTrue(shadowOf(list.webView).getWebViewClient().shouldOverrideUrlLoading(list.webView, url));
		// The wall finishes with its status line left at 100% for the offer named Game.
		waitFor(() -> list.isFinishing() && list.statusView.getText().toString().equals("Game 下载中 100%"));
		assertEquals(View.VISIBLE, list.statusView.getVisibility());
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// Installing an unrelated package earns nothing. Only com.example.game's install yields
		// the completion call followed by the coin call, both with 40.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		waitFor(() -> calls.size() == 2);
		assertEquals(List.of("completed o1 Game 40", "coins 40"), calls);

		// Outside sandbox, the balance is the 40 just earned; in sandbox, the same request reports
		// 0.
		OfferSdk.requestCoins();
		waitFor(() -> calls.size() == 3);
		OfferSdk.setSandbox(true);
		OfferSdk.requestCoins();
		waitFor(() -> calls.size() == 4);
		assertEquals(List.of("coins 40", "coins 0"), calls.subList(2, 4));
	}

	@Test
	public void theBusRunsFiltersInOrderThenTheNewestListenerFirstUntilOneStopsTheEvent() throws Exception {
		List<String> seen = Collections.synchronizedList(new ArrayList<>());
		EventDispatcher bus = EventDispatcher.getInstance();
		// Filter 1 logs types 90 and 91 and records 92 as end. Filter 2 logs 90 and 91 but lets
		// only 91 keep propagating.
		bus.addFilter(e -> { if (e.type >= 90 && e.type <= 92) seen.add(e.type == 92 ? "end" : "filter1"); });
		bus.addFilter(e -> {
			if (e.type == 90 || e.type == 91) {
				seen.add("filter2");
				e.propagating = e.type == 91;
			}
		});
		EventListener older = e -> { if (e.type == 91) seen.add("older"); };
		// The newer listener stops any 91 whose progress is not 0.
		EventListener newer = e -> {
			if (e.type == 91) {
				seen.add("newer");
				e.propagating = e.progress == 0;
			}
		};
		bus.addListener(older);
		bus.addListener(newer);
		// Trace: 90 is stopped by filter 2 before any listener runs. The first 91 passes both
		// filters and reaches newer, then older, since listeners run newest first. The second 91
		// (progress 1) is stopped by newer, so older never sees it. 92 only logs end.
		bus.postEvent(new Event(90));
		Event passes = new Event(91);
		bus.postEvent(passes);
		Event stopped = new Event(91);
		stopped.progress = 1;
		bus.postEvent(stopped);
		bus.postEvent(new Event(92));
		// Waiting for end, the last event posted, lets the whole sequence arrive before the order
		// is compared.
		waitFor(() -> seen.contains("end"));
		bus.removeListener(older);
		bus.removeListener(newer);
		assertEquals(List.of("filter1", "filter2", "filter1", "filter2", "newer", "older", "filter1", "filter2", "newer",
				"end"), seen);
	}
}
