/*
 * Robolectric tests of MogoOfferAdapter. handle must open the right activity for each offer type,
 * reject unknown types, and record each opened type once. The add, spend and get point calls must
 * change the opened type's balance in the preferences that points() opens. Each test gets a fresh
 * application and a new manager, whose shipped offers shipped() searches.
 */
package com.adsmogo.offers.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.calvidor.appoffer.OfferwallServer;

import net.cyneza.ad.wall.AdWallInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MogoOfferAdapterTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Library logs go to standard output, so a failing test shows what the walls logged.
		app = RuntimeEnvironment.getApplication(); org.robolectric.shadows.ShadowLog.stream = System.out;
		MogoOffer.mogoOffersManager = new MogoOffersManager(app);
	}

	private static Offer offer(int type, String key) {
		Offer offer = new Offer();
		offer.type = type;
		// The key format depends on the type: some types take a JSON object, others a plain string
		// or null.
		offer.key = key;
		return offer;
	}

	private SharedPreferences points() {
		return app.getSharedPreferences("adsmogo_points", 0);
	}

	/**
	 * Polls up to 200 times, about five seconds, idling the main looper each round, because some
	 * walls start their activity from a background thread. Returns the started class name, or null
	 * if nothing started.
	 */
	private String nextWall() throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 200 && started == null; i++) {
			ShadowLooper.idleMainLooper();
			started = shadowOf(app).getNextStartedActivity();
			Thread.sleep(started == null ? 25 : 0);
		}
		return started == null ? null : started.getComponent().getClassName();
	}

	private static Offer shipped(int type) {
		// Returns the first shipped offer of the type, and fails the test if the manager ships
		// none.
		for (Offer offer : MogoOffer.mogoOffersManager.offers) {
			if (offer.type == type) {
				return offer;
			}
		}
		throw new AssertionError("no shipped offer of type " + type);
	}

	@Test
	public void handleOpensTheWallOfEachShippedNetwork() throws Exception {
		MogoOfferAdapter.handle(app, shipped(270));
		assertEquals("net.bradavo.show.MainLoadCavasActivity", nextWall());
		// Type 263 needs a running OfferwallServer that knows the shipped key and has an offer to
		// list.
		OfferwallServer adwo = new OfferwallServer();
		try {
			adwo.addApp(shipped(263).key);
			adwo.addOffer("adv_id", "7", "icon_url", OfferwallServer.BASE + "/files/game.png", "name", "A game",
					"brief_intro", "A game", "url", OfferwallServer.BASE + "/files/game.apk", "package", "com.example.game");
			// granted on install to the app's target SDK; the Adwo wall checks them
			shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
					"android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
			MogoOfferAdapter.handle(app, shipped(263));
			assertEquals("com.calvidor.appoffer.AdActivity", nextWall());
		} finally {
			// Stopped in finally so that its port is freed even when the assertion fails.
			adwo.stop();
		}
		AdWallInitializer.initialized = false; // set up again for this test's application
		MogoOfferAdapter.handle(app, shipped(257));
		assertEquals("net.cyneza.ad.wall.AdWallActivity", nextWall());
		MogoOfferAdapter.handle(app, shipped(222));
		assertEquals("com.wiyun.offer.OfferList", nextWall());
	}

	@Test
	public void handleOpensTheWrappedWalls() throws Exception {
		// These types take JSON keys, and each JSON object carries the field names that its type
		// expects.
		MogoOfferAdapter.handle(app, offer(265, "{\"appID\":\"a\",\"secretKey\":\"s\",\"currencyID\":\"\"}"));
		assertEquals("com.tapjoy.TJCOffersWebView", nextWall());
		MogoOfferAdapter.handle(app, offer(224, "{\"AppKey\":\"a\",\"SecretKey\":\"s\"}"));
		assertEquals("net.youmi.android.appoffers.YoumiOffersActivity", nextWall());
		MogoOfferAdapter.handle(app, offer(261, "{\"AppId\":\"1\",\"AppKey\":\"k\"}"));
		assertEquals("com.nd.dianjin.activity.OfferAppActivity", nextWall());
	}

	@Test
	public void anUnsupportedTypeLeavesNoAdapter() {
		try {
			MogoOfferAdapter.handle(app, offer(247, ""));
			// fail throws an AssertionError, which is not an Exception, so the catch below cannot
			// swallow it.
			fail("handled an unsupported type");
		} catch (Exception e) {
			assertEquals("Invalid adapter", e.getMessage());
		}
		// The rejected type leaves the static adapter null, so a later show has nothing to use and
		// throws the same message.
		assertNull(MogoOfferAdapter.adapter);
		try {
			MogoOfferAdapter.showSingleOffer(app);
			fail("showed without an adapter");
		} catch (Exception e) {
			assertEquals("Invalid adapter", e.getMessage());
		}
		// Nothing was recorded as opened for the rejected type.
		assertTrue(app.getSharedPreferences("opened_offer", 0).getAll().isEmpty());
	}

	@Test
	public void openedTypesAreListedOnce() {
		MogoOfferAdapter.handle(app, offer(258, "wanpu"));
		MogoOfferAdapter.handle(app, offer(270, null));
		MogoOfferAdapter.handle(app, offer(258, "wanpu"));
		// Types are kept in first-open order and joined by a bar, and the repeated 258 is not
		// appended.
		assertEquals("258|270", app.getSharedPreferences("opened_offer", 0).getString("offers", null));
	}

	@Test
	public void pointChangesArePassedOn() {
		MogoOfferAdapter.handle(app, offer(258, "wanpu"));
		MogoOfferAdapter.addSinglePoints(app, 50);
		// The default of -1 tells an unwritten key apart from a balance of 0.
		int balance = points().getInt("258", -1);
		// Only requires that the 50 points landed, whatever the type held before.
		assertTrue(balance >= 50);
		MogoOfferAdapter.spendSinglePoints(app, 30);
		// Spending is exact: for example, a balance of 50 becomes 20.
		assertEquals(balance - 30, points().getInt("258", -1));

		MogoOfferAdapter.handle(app, offer(261, "{\"AppId\":\"1\",\"AppKey\":\"k\"}"));
		MogoOfferAdapter.getSinglePoints(app);
		// Reading the points of type 261 writes its balance, 0 here, under its own key, separate
		// from the balance of 258.
		assertEquals(0, points().getInt("261", -1));
	}

	@Test
	public void ownWallPointsGoThroughItsLibrary() {
		MogoOfferAdapter.handle(app, offer(270, null));
		MogoOfferAdapter.addSinglePoints(app, 40);
		// This type starts at 0 in a fresh application, so the add leaves exactly 40; the get
		// changes nothing, and spending 15 then leaves 25.
		assertEquals(40, points().getInt("270", -1));
		MogoOfferAdapter.getSinglePoints(app);
		MogoOfferAdapter.spendSinglePoints(app, 15);
		assertEquals(25, points().getInt("270", -1));
	}
}
