/*
 * Tests the offer wall's activity, list adapter, downloads, points bookkeeping, install
 * monitoring, offer parsing and location lookup against a local OfferServer. That server serves
 * two offers and records report events and range requests. AppConfig holds static settings (key,
 * ad modes, config JSON) that setUp fills and tearDown restores, while OfferConfig keeps the
 * wall's saved display settings. Most tests open the wall through showWall and then press its
 * buttons. waitFor lets background threads and the main looper finish before the rows, the files,
 * the server's events and the points are checked. Both the default back end, mode 2, and the
 * points wall, mode 4, are covered.
 */
package net.bradavo.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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
    /**
     * Bytes of the two test apks from resources; downloads are compared against them byte for
     * byte.
     */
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
        // The values 40 and 100 decide the listed order: Two, with 100, comes ahead of One, with
        // 40.
        server.addOffer("1", "com.example.offer.one", "One", 40, 1, one);
        server.addOffer("2", "com.example.offer.two", "Two", 100, 1, two);
        // These are static fields, so tearDown puts the modes and the config JSON back for the
        // next test.
        AppConfig.setKey("pub-key");
        AppConfig.defaultAdMode = 2;
        AppConfig.mode = 0;
        saveConfig(10);
    }

    /** Title, colour scheme, points shown and awarded, unit, multiplier, page size, paging. */
    void saveConfig(int pageSize) {
        AppRecord config = new AppRecord();
        config.title = "Wall";
        config.colorScheme = 1;
        config.showScore = 1;
        config.scoreUnit = "pts";
        config.scoreMultiplier = 1f;
        config.pageSize = pageSize;
        config.usePaging = 1;
        // Saved through OfferConfig so the wall reads it when it opens; loadMoreShowsTheNextPage
        // saves it again with a page size of 1.
        new OfferConfig(context).saveConfig(config);
    }

    @After
    public void tearDown() {
        AppConfig.defaultAdMode = 2;
        AppConfig.mode = 0;
        AppConfig.configJson = "";
        server.stop();
        new DatabaseManager(context).getDatabase().close();
    }

    /**
     * Idles the looper before each 50 ms sleep, for up to 1200 rounds (about a minute), then
     * asserts the condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Every element must be an AppInfo; anything else throws ClassCastException.
     */
    static List<String> packages(List<?> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) {
            names.add(((AppInfo) app).packageName);
        }
        return names;
    }

    MainLoadCavasActivity showWall() throws InterruptedException {
        return showWall(2);
    }

    /**
     * rows is the count expected once loading stops, either with rows shown or with the message
     * line visible; a refused load uses 0. The message text becomes the assertion's failure
     * message, so a load error shows in the report.
     */
    MainLoadCavasActivity showWall(int rows) throws InterruptedException {
        AppConfig.showOffers(context);
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals("pub-key", intent.getStringExtra("key"));
        ActivityController<MainLoadCavasActivity> controller = Robolectric.buildActivity(MainLoadCavasActivity.class, intent).setup();
        MainLoadCavasActivity activity = controller.get();
        waitFor(() -> activity.appAdapter.getCount() > 0 || activity.mainView.messageView.getVisibility() == View.VISIBLE);
        assertEquals(activity.mainView.messageView.getText().toString(), rows, activity.appAdapter.getCount());
        return activity;
    }

    @Test
    public void wallListsDownloadsInstallsAndAwardsTheDownload() throws Exception {
        MainLoadCavasActivity activity = showWall();
        // Sorted by value, highest first: Two (100) comes before One (40).
        assertEquals(Arrays.asList("com.example.offer.two", "com.example.offer.one"), packages(activity.appAdapter.items));
        // In these tests, the first row carries tag 0 and the second carries tag 10000.
        AppItemView row = (AppItemView) activity.appList.findViewWithTag(0);
        assertEquals("Two", row.title.getText().toString());

        row.stateButton.performClick();
        // The apk is saved under a cache folder named after the host app's package, as a file
        // named after the offer's package.
        File apk = new File(Environment.getExternalStorageDirectory(), "Mogo/Offer/Cache/" + context.getPackageName() + "/com.example.offer.two.apk");
        // Waits until the server has recorded event 2:1 for offer 2.
        waitFor(() -> server.events.contains("2:1"));
        assertArrayEquals(two, Files.readAllBytes(apk.toPath()));
        AppInfo app = (AppInfo) activity.appAdapter.items.get(0);
        assertEquals(3, app.status);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(MonitorService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The offer priced 100 is listed as 75, as the parser test shows, and those 75 points are
        // credited once the download has finished.
        assertEquals(75, AppConfig.getPoints(context));
    }

    @Test
    public void rowShowsTheIconTheServerServes() throws Exception {
        // The icon is served under offer 2's id, so it belongs to row 0.
        server.putImage("/icon/2.png", getClass().getResourceAsStream("assets/run_normal.png").readAllBytes());
        MainLoadCavasActivity activity = showWall();
        ImageView icon = ((AppItemView) activity.appList.findViewWithTag(0)).icon;
        // The wait ends once the adapter's default icon is replaced; the decoded bitmap is 60
        // pixels wide.
        waitFor(() -> icon.getDrawable() != activity.appAdapter.defaultIcon);
        assertEquals(60, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void loadMoreShowsTheNextPage() throws Exception {
        // A page size of 1 makes the first load show one row plus the footer that loads more.
        saveConfig(1);
        MainLoadCavasActivity activity = showWall(1);
        assertEquals(View.VISIBLE, activity.mainView.footer.getVisibility());
        activity.mainView.refreshButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.example.offer.two", "com.example.offer.one"), packages(activity.appAdapter.items));
        // After the second page both offers are listed and no further page remains, so the footer
        // is hidden.
        assertEquals(View.GONE, activity.mainView.footer.getVisibility());
    }

    @Test
    public void rowReusedForARunnableAppHidesTheLastDownloadsProgress() {
        // Status 1 renders the row first, then the same view is passed back in for status 4.
        AppInfo app = new AppInfo();
        app.status = 1;
        AppListAdapter adapter = new AppListAdapter(context, Arrays.asList(app), new ListView(context));
        View row = adapter.getView(0, null, null);
        app.status = 4;
        AppItemView item = (AppItemView) adapter.getView(0, row, null);
        // A reused row must not keep the progress bar from the earlier status, and must show the
        // action button instead.
        assertEquals(View.GONE, item.progressBar.getVisibility());
        assertEquals(View.VISIBLE, item.actionButton.getVisibility());
    }

    @Test
    public void pointsAreAddedScaledAndSpentOnlyWithinTheBalance() {
        // With st set to 1.5, the test adds 7, spends 4 and then tries to spend 100, more than the
        // balance; the final balance must be 6.
        new OfferConfig(context).preferences.edit().putFloat("st", 1.5f).commit();
        AppConfig.addPoints(context, 7);
        AppConfig.spendPoints(context, 4);
        AppConfig.spendPoints(context, 100);
        assertEquals(6, AppConfig.getPoints(context));
    }

    @Test
    public void failedLoadShowsErrorLineWhoseTapRetries() throws Exception {
        // Status 0 makes the server refuse the list, so the wall ends its load showing the message
        // line.
        server.listStatus = 0;
        MainLoadCavasActivity activity = Robolectric.buildActivity(MainLoadCavasActivity.class).setup().get();
        waitFor(() -> activity.mainView.messageView.getVisibility() == View.VISIBLE);
        assertTrue(activity.mainView.messageView.getText().toString().contains("重新加载"));
        server.listStatus = 200;
        // Tapping the message line reloads; the server now answers 200, which gives both rows and
        // hides the line.
        activity.mainView.messageView.performClick();
        waitFor(() -> activity.appAdapter.getCount() == 2);
        assertEquals(View.GONE, activity.mainView.messageView.getVisibility());
    }

    @Test
    public void detailShowsTheServersDetailAndItsButtonStartsTheDownload() throws Exception {
        MainLoadCavasActivity activity = showWall();
        // Tag 10000 is One's row, the second in the list.
        AppItemView row = (AppItemView) activity.appList.findViewWithTag(10000);
        row.detailButton.performClick();
        // The detail screen is opened for a result, so the intent is captured and the detail
        // activity is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        MainLoadCavasDetailActivity detail = Robolectric.buildActivity(MainLoadCavasDetailActivity.class, intent).setup().get();
        assertEquals("One", detail.layout.nameText.getText().toString());
        // The name shows at once, while the summary appears only after the detail is fetched from
        // the server.
        waitFor(() -> "One detail".equals(detail.layout.summaryText.getText().toString()));
        assertEquals(View.VISIBLE, detail.layout.actionContainer.getVisibility());
        assertEquals(0, detail.layout.scoreView.state);

        // Pressing the score view finishes the detail with result code 1. Feeding that result back
        // to the wall sets One's status to 1 and starts its download, which the server logs as
        // event 1:1.
        detail.layout.scoreView.performClick();
        assertTrue(detail.isFinishing());
        assertEquals(1, shadowOf(detail).getResultCode());
        shadowOf(activity).receiveResult(intent, 1, null);
        assertEquals(1, ((AppInfo) activity.appAdapter.items.get(1)).status);
        waitFor(() -> server.events.contains("1:1"));
    }

    @Test
    public void installTapsWithStorageUnmountedKeepTheAppToInstall() throws Exception {
        MainLoadCavasActivity activity = showWall();
        AppInfo app = (AppInfo) activity.appAdapter.items.get(0);
        // The app is at status 3 with storage unmounted. Neither installApp, handleAppState nor
        // the detail's score view may move it off status 3, and the wall must stay ready.
        app.status = 3;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.installApp(app, null);
        activity.handleAppState(app, (AppItemView) activity.appList.findViewWithTag(0));
        assertTrue(activity.ready);
        Intent intent = new Intent(context, MainLoadCavasDetailActivity.class).putExtra("Apps", app);
        Robolectric.buildActivity(MainLoadCavasDetailActivity.class, intent).setup().get().layout.scoreView.performClick();
        assertEquals(3, app.status);
    }

    /** Back-end 4, the points wall, with the account's appKey given. */
    void usePointsWall(String appKey) {
        server.addAccount("app-1", "ud-1", "secret");
        // The appKey in the config JSON is checked against the account's secret;
        // refusedPointsWallListShowsTheErrorLineWhoseTapRetries passes a wrong one.
        AppConfig.configJson = "{\"appId\":\"app-1\",\"udId\":\"ud-1\",\"appKey\":\"" + appKey + "\"}";
        AppConfig.defaultAdMode = 4;
        AppConfig.mode = 4;
    }

    @Test
    public void pointsWallListsItsOffersAndKeepsThePointsItAwards() throws Exception {
        usePointsWall("secret");
        MainLoadCavasActivity activity = showWall();
        AppInfo app = (AppInfo) activity.appAdapter.items.get(0);
        assertEquals("com.example.offer.one", app.packageName);

        // Setting state 4 on One must lead the server to credit 40 points to the id in
        // ScoreClient.uuid.
        activity.downloadManager.updateState(app, 4);
        waitFor(() -> ScoreClient.uuid != null && server.points(ScoreClient.uuid) == 40);
        ScoreClient client = new ScoreClient(context, null);
        // The first fetch is repeated, so the parameter count below covers two calls.
        client.fetchScore();
        assertEquals(40, client.fetchScore());
        assertEquals(3, client.commonParams.size()); // aid, aik and ats once each
        // This broadcast makes the wall refresh its balance line, which uses the configured unit
        // pts.
        context.sendBroadcast(new Intent("com.admogo.offer.broadcastreceiverregister.SENDBROADCAST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40 pts", activity.countText.getText().toString());
    }

    @Test
    public void pointsWallsSecondRunAwardsThePointsOnce() throws Exception {
        usePointsWall("secret");
        MainLoadCavasActivity activity = showWall();
        AppInfo app = (AppInfo) activity.appAdapter.items.get(0);
        AppItemView row = (AppItemView) activity.appList.findViewWithTag(0);
        // The first press downloads One up to status 3. The package is then installed, and
        // onResume must keep the row listed.
        row.stateButton.performClick();
        waitFor(() -> app.status == 3);
        install(app.packageName);
        activity.onResume();
        assertTrue(activity.appAdapter.items.contains(app));
        new AppRecordDao(context).updateAction(app.packageName, 3); // MonitorService saw the first run
        // With a first run now recorded, the second press must bring the server's total for the
        // device to exactly 40.
        row.stateButton.performClick();
        waitFor(() -> server.points(ScoreClient.uuid) == 40);
    }

    @Test
    public void refusedPointsWallListShowsTheErrorLineWhoseTapRetries() throws Exception {
        usePointsWall("wrong");
        // A wrong appKey leaves no rows and shows the retry line; the same tap reloads once the
        // right key is back.
        MainLoadCavasActivity activity = showWall(0);
        assertTrue(activity.mainView.messageView.getText().toString().contains("重新加载"));
        usePointsWall("secret");
        activity.mainView.messageView.performClick();
        waitFor(() -> activity.appAdapter.getCount() == 2);
    }

    @Test
    public void monitorServiceReportsAndAwardsTheInstallAndTheFirstRun() throws Exception {
        AppInfo app = new AppInfo();
        app.adId = "1";
        app.packageName = "com.example.offer.one";
        app.adType = 2;
        app.actionCode = 3;
        app.score = 20;
        // The record for offer 1 already exists, with curact 1, before the service starts.
        new DatabaseManager(context).getDatabase().execSQL("INSERT INTO app_record_info (app_id, pk_name, curact) VALUES ('1', 'com.example.offer.one', 1)");
        Intent intent = new Intent(context, MonitorService.class).putExtra("package_name", app.packageName)
                .putExtra("package_time", System.currentTimeMillis()).putExtra("apps", app);
        Robolectric.buildService(MonitorService.class, intent).create().startCommand(0, 1);

        // The service gets this same task object, so changing topActivity later changes what the
        // service sees in the foreground.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        // Installing while the launcher is on top reports event 1:2 but awards nothing. Once the
        // offer's own activity is on top, event 1:3 follows and 20 points are credited.
        install("com.example.offer.one");
        waitFor(() -> server.events.contains("1:2"));
        assertEquals(0, new ScoreManager(context).getScore());
        task.topActivity = new ComponentName("com.example.offer.one", "com.example.offer.one.Main");
        waitFor(() -> server.events.contains("1:3") && new ScoreManager(context).getScore() == 20);
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void listSkipsInstalledRecordedAndActionlessAppsAndSortsByPoints() throws Exception {
        // inst is installed, rec has a stored record, and none has action type 0.
        install("com.example.inst");
        new DatabaseManager(context).getDatabase().execSQL("INSERT INTO app_record_info (app_id, pk_name, score, curact) VALUES ('9', 'com.example.rec', 5, 1)");
        String json = "{\"applist\":[" + offer("low", 10, 1) + "," + offer("inst", 50, 1) + "," + offer("rec", 60, 1) + ","
                + offer("none", 90, 0) + "," + offer("high", 100, 2) + "]}";
        List<?> list = new OfferParser(context, null).parseOfferList(json);
        // The installed and the actionless offers are dropped. high (100) sorts first and low
        // follows, while rec, though priced 60, comes last.
        assertEquals(Arrays.asList("com.example.high", "com.example.low", "com.example.rec"), packages(list));
        // A price of 100 becomes a score of 75.
        assertEquals(75, ((AppInfo) list.get(0)).score);
    }

    static String offer(String name, int price, int actionType) {
        return "{\"id\":\"" + name + "\",\"name\":\"" + name + "\",\"packageName\":\"com.example." + name + "\",\"memo\":\"\",\"iconUrl\":\"\","
                + "\"downUrl\":\"\",\"price\":" + price + ",\"validActionType\":" + actionType + ",\"validActionDesc\":\"\"}";
    }

    @Test
    public void pointsAreAwardedOncePerPackageAndOnlyForItsAction() {
        AppInfo app = new AppInfo();
        app.adId = "7";
        app.packageName = "com.example.once";
        app.networkId = 1;
        app.score = 30;
        app.actionCode = 3;
        ScoreManager scores = new ScoreManager(context);
        // Action 2 is refused because the app's actionCode is 3. The first 3 awards 30, and the
        // repeated 3 is accepted but adds nothing, so the score stays 30.
        assertFalse(scores.submitOffer(app, 2));
        assertTrue(scores.submitOffer(app, 3));
        assertTrue(scores.submitOffer(app, 3));
        assertEquals(30, scores.getScore());
    }

    @Test
    public void downloadResumesWithRangeFromTheSavedProgress() throws Exception {
        AppInfo app = new AppInfo();
        app.url = "http://appuu.cn/apk/2.apk";
        File file = File.createTempFile("resume", ".apk");
        // The temp file holds the first 300 bytes, matching the saved range that records 300 bytes
        // done out of two.length for this URL.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(two, 0, 300);
        }
        new DownloadInfoDao(context).insertRanges(Arrays.asList(new DownloadRange(0, 0, two.length - 1, 300, two.length, app.url)));
        List<Integer> messages = new ArrayList<>();
        DownloadTask task = new DownloadTask(app, file.getPath(), context, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        // probe reads the saved range back as 300 downloaded out of the full length.
        DownloadProgress progress = task.probe();
        assertEquals(300, progress.downloaded());
        assertEquals(two.length, progress.total);
        task.start();
        // The task reports through the handler, and the test waits for message 3 before checking
        // the request and the file.
        waitFor(() -> messages.contains(3));
        // Exactly one request was made, asking for bytes 300 through the last byte, and the
        // finished file equals the whole apk.
        assertEquals(Arrays.asList("bytes=300-" + (two.length - 1)), server.ranges);
        assertArrayEquals(two, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void probeOfAMissingApkGivesNoProgressAndStoresNoRanges() {
        AppInfo app = new AppInfo();
        app.url = "http://appuu.cn/apk/9.apk";
        // A file that does not exist and has no saved range gives a null probe, and probing must
        // not create a range record.
        assertNull(new DownloadTask(app, new File(context.getCacheDir(), "9.apk").getPath(), context, null).probe());
        assertFalse(new DownloadInfoDao(context).exists(app.url));
    }

    @Test
    public void locationIsReverseGeocodedToProvinceAndCity() {
        // Two places are served, and the fix at 31.23, 121.47 lies near the second one.
        server.addPlace(39.9, 116.4, "北京市", "北京");
        server.addPlace(31.2, 121.5, "上海市", "上海");
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // run() executes directly on the test thread, so the static province and city are already
        // set when it returns.
        new LocationTask(new AdManager(context)).run();
        assertEquals("上海市", AdManager.province);
        assertEquals("上海", AdManager.city);
    }
}
