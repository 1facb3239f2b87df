/*
 * Example run with no assertions. It starts four local servers with one sample game each. For
 * every offer the manager ships, it calls MogoOfferAdapter.handle, waits for the activity that
 * starts, builds that activity from its intent, and prints the visible texts and web pages of its
 * view tree. An offer that throws or starts nothing is reported and skipped.
 */
package com.adsmogo.offers.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.calvidor.appoffer.OfferwallServer;
import com.wiyun.offer.OfferServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import net.cyneza.ad.wall.WallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's example (not part of the test run): opens the wall of each offer the app ships
 * through MogoOfferAdapter.handle against the stand-in servers and prints what each screen shows.
 * mvn -q -o test -Dtest=OfferWallsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferWallsExample {

	@Test
	public void openEachWall() throws Exception {
		net.bradavo.show.OfferServer mogo = new net.bradavo.show.OfferServer();
		// Each server gets the same sample package, so every wall has one offer to list.
		mogo.addOffer("1", "com.example.game", "A game", 40, 1, new byte[1000]);
		OfferwallServer adwo = new OfferwallServer();
		adwo.addOffer("adv_id", "7", "icon_url", OfferwallServer.BASE + "/files/game.png", "name", "A game", "ad_url",
				OfferwallServer.BASE + "/files/game.html", "brief_intro", "A game", "url", OfferwallServer.BASE + "/files/game.apk", "pro", 5,
				"adv_type", 4, "pointnum", 30, "checkinpoints", 5, "package", "com.example.game", "version", 2, "is_pop", "0");
		WallServer midi = new WallServer();
		midi.addOffer("ad1", "rk1", "com.example.game", "A game");
		OfferServer wiyun = new OfferServer();
		wiyun.addApp("wiyun-test-app", "Earn coins");
		wiyun.addOffer("o1", "A game", "com.example.game", 40);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// granted on install to the app's target SDK
			shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
					"android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			MogoOffer.mogoOffersManager = new MogoOffersManager(app);
			// Registers the key of the second shipped offer with the OfferwallServer, so the
			// manager must ship at least two offers.
			adwo.addApp(MogoOffer.mogoOffersManager.offers.get(1).key);
			for (Offer offer : MogoOffer.mogoOffersManager.offers) {
				System.out.println("== offer type " + offer.type);
				try {
					// When the adapter rejects a type, its message is printed and the loop moves
					// on to the next offer.
					MogoOfferAdapter.handle(app, offer);
				} catch (Exception e) {
					System.out.println("not handled: " + e.getMessage());
					continue;
				}
				Intent wall = null;
				// Polls up to 200 times at 50 ms, about ten seconds, because some walls start
				// their activity from a background thread.
				for (int i = 0; i < 200 && wall == null; i++) {
					Thread.sleep(50);
					ShadowLooper.idleMainLooper();
					wall = shadowOf(app).getNextStartedActivity();
				}
				if (wall == null) {
					System.out.println("no wall opened");
					continue;
				}
				Activity screen = Robolectric.buildActivity(
						Class.forName(wall.getComponent().getClassName()).asSubclass(Activity.class), wall).setup().get();
				// About one second of idling lets the screen's background loads and posted work
				// finish before printing.
				for (int i = 0; i < 20; i++) {
					Thread.sleep(50);
					ShadowLooper.idleMainLooper();
				}
				System.out.println(screen.getClass().getName() + " shows:");
				print(screen.getWindow().getDecorView());
			}
		} finally {
			// All four servers are stopped even if a wall throws, which frees their ports.
			mogo.stop();
			adwo.stop();
			midi.stop();
			wiyun.stop();
		}
	}

	private static void print(View view) throws Exception {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Checked before ViewGroup, since a WebView is a ViewGroup, so that its internal children
		// are not walked.
		if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			System.out.println("  web page " + url);
			// Only http and https pages are fetched again; any other URL is just printed.
			if (url != null && url.startsWith("http")) {
				HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
				int code = page.getResponseCode();
				// A non-200 page prints its error body. The \A delimiter makes Scanner return the
				// whole stream as one token.
				String text = new Scanner(code == 200 ? page.getInputStream() : page.getErrorStream(), "UTF-8")
						.useDelimiter("\\A").next();
				// Script blocks are removed first, with (?s) letting the dot match across lines;
				// then every remaining tag becomes a space.
				System.out.println("  (" + code + ") " + text.replaceAll("(?s)<script.*?</script>", "").replaceAll("<[^>]*>", " ").trim());
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
