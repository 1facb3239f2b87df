/*
 * Holds the SDK's static state and starts its background work. init must come first: it sets the
 * application context every other call uses, starts the event bus once, registers the
 * package-install receiver and fetches the settings on a thread that then runs any queued coin
 * request. requestCoins queues one task that runs once the settings exist; download streams an
 * offer's APK to external files, reporting progress by events and broadcasts, then opens the
 * installer. Results reach the app through the l listener.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.wiyun.offer.event.Event;
import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.model.Offer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The wall's SDK: init with the app's keys, the wall, the coins, and the download of an offer's app.
 */
public final class OfferSdk {

    /**
     * The application context from init; null before init, so every method using it requires init
     * first.
     */
    static Context context;
    /**
     * Set by setListener and may be null; every call site checks it.
     */
    static l listener;

    private static String appKey;
    private static String secretKey;
    private static JSONObject settings;
    /**
     * At most one queued coin request; a newer requestCoins replaces an older one not yet run.
     */
    private static Runnable pendingTask;
    private static String downloadName;
    /**
     * Keeps the event dispatcher from being started twice when init is called again.
     */
    private static boolean started;
    /**
     * The context the receiver was registered on; registering only when init gets a different
     * application context avoids duplicate receivers.
     */
    private static Context receiverContext;

    /** Keeps the keys, starts the event bus and the intent receiver, then fetches the settings (event 6). */
    public static void init(Context ctx, String key, String secret) {
        // The application context outlives any Activity passed in.
        context = ctx.getApplicationContext();
        appKey = key;
        secretKey = secret;
        // storedKey is what OfferConfig.request sends as app_key.
        DeviceInfo.storedKey = key;
        if (!started) {
            started = true;
            EventDispatcher.getInstance().start();
        }
        if (receiverContext != context) {
            receiverContext = context;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(new IntentDispatchReceiver(), filter);
        }
        new Thread() {
            @Override
            public void run() {
                Event event = new Event(6);
                try {
                    settings = new JSONObject(OfferConfig.request("/offer/settings", ""));
                    // Broadcast only when the settings parsed; on failure event 6 carries error
                    // instead.
                    context.sendBroadcast(new Intent(OfferConstants.ACTION_SETTINGS_GOT));
                } catch (Exception e) {
                    event.error = true;
                }
                // Event 6 is posted either way, after settings is assigned on success.
                EventDispatcher.getInstance().postEvent(event);
                // Runs a coin request queued before the settings arrived, even when the fetch
                // failed, so it does not stay queued.
                runPendingTask();
            }
        }.start();
    }

    public static void setSandbox(boolean sandbox) {
        OfferConfig.sandbox = sandbox;
    }

    public static void setListener(l l) {
        listener = l;
    }

    /** Opens the wall. */
    public static void showOffers() {
        Intent intent = new Intent(context, OfferList.class);
        intent.putExtra("app_key", appKey);
        intent.putExtra("secret_key", secretKey);
        // The sandbox flag travels as an extra too, so the wall screen uses the same mode.
        intent.putExtra("sandbox", OfferConfig.sandbox);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Asks the server for the coins the user has and tells the listener, once the settings are here. */
    public static void requestCoins() {
        // The same lock as hasPendingTask (static synchronized) and runPendingTask.
        synchronized (OfferSdk.class) {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Failures, including a missing coins key, are swallowed and the listener
                        // is then not called.
                        int coins = new JSONObject(OfferConfig.request("/offer/coins", "")).getInt("coins");
                        if (listener != null) {
                            listener.a(coins);
                        }
                    } catch (Exception e) {
                    }
                }
            };
        }
        // Before the settings arrive the task waits for init's thread; afterwards it runs at once
        // on a new thread.
        if (settings != null) {
            runPendingTask();
        }
    }

    static synchronized boolean hasPendingTask() {
        return pendingTask != null;
    }

    static void runPendingTask() {
        Runnable task;
        synchronized (OfferSdk.class) {
            // Taken and cleared under the lock, so the task runs at most once even if init's
            // thread and requestCoins race.
            task = pendingTask;
            pendingTask = null;
        }
        if (task != null) {
            // The network work runs off the calling thread.
            new Thread(task).start();
        }
    }

    static Object getSettings() {
        return settings;
    }

    static String getTitle() {
        // Empty until the settings load; optString gives "" when the key is absent.
        return settings == null ? "" : settings.optString("title");
    }

    static String getDownloadName() {
        return downloadName;
    }

    /** Downloads the offer's app, with progress events (3) and broadcasts, then opens the installer. */
    static void download(final Offer offer) {
        downloadName = offer.title;
        new Thread() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent(OfferConstants.ACTION_DOWNLOAD_START));
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(offer.url).openConnection();
                    // -1 when the server sends no length, which makes every progress value 0.
                    int length = conn.getContentLength();
                    // Named after the package, so a new download of the same offer overwrites the
                    // earlier file.
                    File file = new File(context.getExternalFilesDir(null), offer.packageName + ".apk");
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                        done += n;
                        Event event = new Event(3);
                        // Integer percent done: 500 of 2000 bytes gives 25.
                        event.progress = length > 0 ? done * 100 / length : 0;
                        EventDispatcher.getInstance().postEvent(event);
                        // Progress goes out both as event 3 on the bus and as a broadcast, once
                        // per chunk read.
                        context.sendBroadcast(new Intent(OfferConstants.ACTION_DOWNLOAD_PROGRESS));
                    }
                    in.close();
                    out.close();
                    context.sendBroadcast(new Intent(OfferConstants.ACTION_DOWNLOAD_SUCCESS));
                    // Opens the system installer on the saved file; the install completing is what
                    // IntentHandler waits for.
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    // Any failure in the download ends with only this broadcast.
                    context.sendBroadcast(new Intent(OfferConstants.ACTION_DOWNLOAD_FAILED));
                }
            }
        }.start();
    }
}
