/*
 * Runs the app's launcher activity against a local content folder, then reports what it shows. The
 * folder gets sample data only when its album directory is absent. A server is started over it,
 * Wi-Fi is marked as connected, and the launcher activity is resolved from the manifest and set
 * up. The main looper is then pumped until loading settles. After that the visible texts are
 * printed and the decor view is drawn into a PNG, and finally always stops the server.
 */
package com.dalravex.xs.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.stub.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start command (README): serves the folder -Dcontent (default: target/content, with a
 * generated album "xs" of three tracks and
 * the version of this build) through the content server's stand-in, starts the
 * manifest's launcher activity on Wi-Fi, prints what its screen shows and draws it to
 * target/home.png. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenStart {

	@Test
	public void start() throws Exception {
		// -Dcontent overrides the folder; the default is relative to the working directory.
		File content = new File(System.getProperty("content", "target/content"));
		File album = new File(content, "static/uploads/attached/xs");
		// Existing folders are served as they are; sample files are generated only if the album
		// directory does not exist yet.
		if (!album.isDirectory()) {
			String[] names = { "01 第一集.mp3", "02 第二集.mp3", "03 第三集.mp3" };
			for (int i = 0; i < names.length; i++) {
				// The second argument grows with the index, giving 120, 180 and 240 for the three
				// files.
				ContentServer.writeMp3(new File(album, names[i]), 60 * (i + 2));
			}
			// A version answer is written so the update check gets a reply; as VersionParserTest
			// shows, enforce "0" means the update is not forced.
			File version = new File(content, "android/app/version.json");
			version.getParentFile().mkdirs();
			Files.write(version.toPath(), ("{\"version_name\":\"1.0\",\"content\":\"\","
					+ "\"install_address\":\"\",\"enforce\":\"0\",\"version_code\":\"1\"}").getBytes("UTF-8"));
		}
		ContentServer server = new ContentServer(content);
		try {
			Context app = RuntimeEnvironment.getApplication();
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The connection is set before the activity starts, so the app already sees Wi-Fi
			// during setup.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			// This finds the manifest's MAIN/LAUNCHER activity. setClassName then makes the intent
			// explicit, so the activity receives the same intent a launcher would send.
			ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
			launch.setClassName(app, launcher.activityInfo.name);
			Activity activity = Robolectric.buildActivity(
					Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
			View screen = activity.getWindow().getDecorView();
			// && binds tighter than ||, so the loop runs at least 10 rounds (500 ms). It keeps
			// going while track_layout stays visible, up to 200 rounds (10 s); for example, it
			// stops at i=10 if the layout is already hidden.
			for (int i = 0; i < 200 && activity.findViewById(com.dalravex.app.R.id.track_layout).getVisibility() == View.VISIBLE
					|| i < 10; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Launcher activity: " + launcher.activityInfo.name);
			print(screen, "");
			// The screen's size follows from the w360dp-h640dp qualifiers in @Config.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/home.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture of the screen: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** The texts of the visible views, one line each, indented by depth. */
	private static void print(View view, String indent) {
		// A hidden view skips its whole subtree, since its children are not shown either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// The indent grows only below views that have an id, so wrapper layouts without
				// one add no depth.
				print(group.getChildAt(i), indent + (view.getId() != View.NO_ID ? "  " : ""));
			}
		}
	}
}
