/*
 * Checks ConfigUpdater's version check both as HomeActivity runs it on start and as
 * SettingsActivity runs it on demand. The version file and the apk are served by a ContentServer
 * from a temporary folder. Each test writes a version.json with a version code and an enforce
 * flag, then reads the resulting dialog through answer() and presses a button. It then follows the
 * flow into the download, the install intent, a failure toast, or the activity finishing.
 * Preferences are reset and the server started before each test, and the server is stopped after.
 */
package com.dalravex.xs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalravex.stub.ContentServer;
import com.dalravex.xs.activity.AppScreensTest;
import com.dalravex.xs.activity.HomeActivity;
import com.dalravex.xs.activity.HomeActivityTest;
import com.dalravex.xs.activity.SettingsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check on Home's start and from settings: the offer, the download, the install and the exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityTest.NoRestartActivityManager.class)
public class ConfigUpdaterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ContentServer server;

	@Before
	public void startServer() throws Exception {
		AppScreensTest.resetPreferences();
		server = AppScreensTest.start(folder.getRoot());
		// The file path matches the install address written into version.json. Its 3000 bytes are
		// the length the install test checks on the downloaded copy.
		File apk = new File(folder.getRoot(), "static/apk/new.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[3000]);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Writes the version document the check reads: name 2.0, content Faster, the apk address, and
	 * the enforce flag and version code, both as strings.
	 */
	private void serveVersion(int code, String enforce) throws Exception {
		File version = new File(folder.getRoot(), "android/app/version.json");
		version.getParentFile().mkdirs();
		Files.write(version.toPath(), ("{\"version_name\":\"2.0\",\"content\":\"Faster\",\"install_address\":"
				+ "\"http://www.media-portal.example/static/apk/new.apk\",\"enforce\":\"" + enforce
				+ "\",\"version_code\":\"" + code + "\"}").getBytes("UTF-8"));
	}

	/**
	 * ProgressDialog extends AlertDialog, so the download's progress window would also count as
	 * the latest dialog. This waits for a plain AlertDialog instead, such as the offer or the
	 * up-to-date notice.
	 */
	private static AlertDialog answer() throws InterruptedException {
		AppScreensTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * setup() takes Home through create, start and resume; idling the looper then runs whatever
	 * Home posted during them.
	 */
	private static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void homeOffersAnEnforcedUpdateThenDownloadsAndInstallsIt() throws Exception {
		// Code 2 with enforce "1" is the case Home offers on start.
		serveVersion(2, "1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = home();
		AlertDialog offer = answer();
		// The message shows the version name and the content on separate lines.
		assertTrue(shadowOf(offer).getMessage().toString().contains("2.0\nFaster"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppScreensTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file has all 3000 served bytes, so the whole download reached disk before
		// the install intent was sent.
		assertEquals(3000, new File(install.getData().getPath()).length());
		// Accepting the enforced update leaves Home running.
		assertFalse(home.isFinishing());
	}

	@Test
	public void aFailedDownloadClosesItsDialogWithANotice() throws Exception {
		serveVersion(2, "1");
		// Deleting the apk makes the download fail while the version check itself still succeeds.
		new File(folder.getRoot(), "static/apk/new.apk").delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home();
		answer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Taken right after the click, the latest dialog is the download's progress dialog, which
		// must be dismissed by the time the failure toast shows.
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		AppScreensTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载新版本失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(download.isShowing());
	}

	@Test
	public void declinedEnforcedUpdateExits() throws Exception {
		serveVersion(2, "1");
		HomeActivity home = home();
		// Refusing an enforced update sets has_exited_by_user in the default preferences and
		// finishes Home.
		answer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("has_exited_by_user", false));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeOffersOnlyEnforcedUpdatesAndSettingsReportsTheLatestVersion() throws Exception {
		// With enforce "0", Home's start check offers nothing, even for code 2.
		serveVersion(2, "0");
		home();
		// A condition that never holds keeps waitFor busy for its whole wait, so a late dialog has
		// had time to appear before the null check.
		AppScreensTest.waitFor(() -> false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Called from settings with true, the check offers the same non-enforced update that Home
		// skipped; declining it leaves settings open.
		ConfigUpdater.getInstance().check(settings, true);
		answer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(settings.isFinishing());

		// Code 1 is not newer, so the settings check answers with the up-to-date message instead
		// of an offer.
		serveVersion(1, "1");
		ConfigUpdater.getInstance().check(settings, true);
		assertEquals("当前已是最新版本", shadowOf(answer()).getMessage().toString());
	}
}
