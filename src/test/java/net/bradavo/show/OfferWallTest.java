package net.bradavo.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.model.AppRecord;
import net.bradavo.show.util.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The offer wall against its stand-in server (OfferServer on 127.0.0.3). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferWallTest {
    Application context;
    OfferServer server;
    byte[] one;
    byte[] two;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        one = getClass().getResourceAsStream("one.apk").readAllBytes();
        two = getClass().getResourceAsStream("two.apk").readAllBytes();
        server = new OfferServer();
        server.addOffer("1", "com.example.offer.one", "One", 40, 1, one);
        server.addOffer("2", "com.example.offer.two", "Two", 100, 1, two);
        AppConfig.setKey("pub-key");
        AppConfig.defaultAdMode = 2;
        AppConfig.mode = 0;
        // title, colour scheme, points shown and awarded, unit, multiplier, page size, paging
        AppRecord config = new AppRecord();
        config.appId = "Wall";
        config.score = 1;
        config.networkId = 1;
        config.packageName = "pts";
        config.rating = 1f;
        config.action = 10;
        config.serverId = 1;
        new OfferConfig(context).saveConfig(config);
    }

    @After
    public void tearDown() {
        server.stop();
        new DatabaseManager(context).getDatabase().close();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<String> packages(List<?> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) {
            names.add(((AppInfo) app).packageName);
        }
        return names;
    }

    MainLoadCavasActivity showWall() throws InterruptedException {
        AppConfig.showOffers(context);
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals("pub-key", intent.getStringExtra("key"));
        ActivityController<MainLoadCavasActivity> controller = Robolectric.buildActivity(MainLoadCavasActivity.class, intent).setup();
        MainLoadCavasActivity activity = controller.get();
        waitFor(() -> activity.appAdapter.getCount() == 2);
        return activity;
    }

    @Test
    public void wallListsDownloadsInstallsAndAwardsTheDownload() throws Exception {
        MainLoadCavasActivity activity = showWall();
        assertEquals(Arrays.asList("com.example.offer.two", "com.example.offer.one"), packages(activity.appAdapter.items));
        AppItemView row = (AppItemView) activity.appList.findViewWithTag(0);
        assertEquals("Two", row.title.getText().toString());

        row.stateButton.performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "Mogo/Offer/Cache/" + context.getPackageName() + "/com.example.offer.two.apk");
        waitFor(() -> server.events.contains("2:1"));
        assertArrayEquals(two, Files.readAllBytes(apk.toPath()));
        AppInfo app = (AppInfo) activity.appAdapter.items.get(0);
        assertEquals(3, app.status);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(MonitorService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(75, AppConfig.getPoints(context));
    }

    @Test
    public void failedLoadShowsErrorLineWhoseTapRetries() throws Exception {
        server.stop();
        MainLoadCavasActivity activity = Robolectric.buildActivity(MainLoadCavasActivity.class).setup().get();
        waitFor(() -> activity.mainView.messageView.getVisibility() == View.VISIBLE);
        assertTrue(activity.mainView.messageView.getText().toString().contains("重新加载"));
        server = new OfferServer();
        server.addOffer("1", "com.example.offer.one", "One", 40, 1, one);
        activity.mainView.messageView.performClick();
        waitFor(() -> activity.appAdapter.getCount() == 1);
        assertEquals(View.GONE, activity.mainView.messageView.getVisibility());
    }
}
