package com.adsmogo.offers.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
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
		WallServer midi = new WallServer();
		midi.addOffer("ad1", "rk1", "com.example.game", "A game");
		OfferServer wiyun = new OfferServer();
		wiyun.addApp("wiyun-test-app", "Earn coins");
		wiyun.addOffer("o1", "A game", "com.example.game", 40);
		try {
			Application app = RuntimeEnvironment.getApplication();
			MogoOffer.mogoOffersManager = new MogoOffersManager(app);
			for (Offer offer : MogoOffer.mogoOffersManager.offers) {
				System.out.println("== offer type " + offer.type);
				try {
					MogoOfferAdapter.handle(app, offer);
				} catch (Exception e) {
					System.out.println("not handled: " + e.getMessage());
					continue;
				}
				Intent wall = null;
				for (int i = 0; i < 100 && wall == null; i++) {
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
				for (int i = 0; i < 20; i++) {
					Thread.sleep(50);
					ShadowLooper.idleMainLooper();
				}
				System.out.println(screen.getClass().getName() + " shows:");
				print(screen.getWindow().getDecorView());
			}
		} finally {
			midi.stop();
			wiyun.stop();
		}
	}

	private static void print(View view) throws Exception {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			System.out.println("  web page " + url);
			if (url != null && url.startsWith("http")) {
				HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
				int code = page.getResponseCode();
				String text = new Scanner(code == 200 ? page.getInputStream() : page.getErrorStream(), "UTF-8")
						.useDelimiter("\\A").next();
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
