/*
 * Robolectric test: with the online-config switch stored as on, selecting the About menu item in
 * HomeActivity must start the activity of the first shipped offer wall.
 */
package com.adsmogo.offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalravex.app.R;
import com.dalravex.xs.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The app's About item opens the offer wall when the online parameter enables the app wall. */
@RunWith(RobolectricTestRunner.class)
public class AppWallMenuTest {

	@Test
	public void aboutOpensTheFirstShippedOfferWall() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("umeng_online_config", 0).edit().putString("appwall_enable", "1").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Drops the activities started during setup, so the next one read is the one the menu
		// started.
		shadowOf(home).clearNextStartedActivities();
		home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
		// Runs whatever the selection posted to the main thread before the started activity is
		// read.
		ShadowLooper.idleMainLooper();
		Intent wall = shadowOf(home).getNextStartedActivity();
		assertEquals("net.bradavo.show.MainLoadCavasActivity", wall.getComponent().getClassName());
	}
}
