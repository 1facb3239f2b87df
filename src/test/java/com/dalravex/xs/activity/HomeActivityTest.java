package com.dalravex.xs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalravex.stub.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ContentServer server;

	@Before
	public void startServer() throws Exception {
		File album = new File(folder.getRoot(), "static/uploads/attached/xs");
		ContentServer.writeMp3(new File(album, "01 One.mp3"), 3);
		ContentServer.writeMp3(new File(album, "02 Two.mp3"), 2);
		server = new ContentServer(folder.getRoot());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void startShowsTheServersList() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		for (int i = 0; i < 100 && home.trackAdapter.getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, home.trackAdapter.getCount());
	}
}
