/*
 * Builds every wall request as a GET on baseUrl carrying the app key, device ID and sandbox flag,
 * and returns the body text or null. requestData runs such a request on its own thread, parses a
 * JSON array into Offer objects, stores them in OfferCache and posts event 1 on the
 * EventDispatcher bus.
 */
package com.wiyun.offer;

import android.net.Uri;

import com.wiyun.offer.event.Event;
import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.model.Offer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The wall server and its requests. baseUrl is the server that the setting "com.wiyun.offer.server"
 * (a system property) names, by default a host that stubs/hosts points at this machine's stand-in.
 */
public final class OfferConfig {

    /**
     * Read once when the class loads; changing the property later has no effect.
     */
    static String baseUrl = System.getProperty("com.wiyun.offer.server", "http://offer.wiyun.example");

    /**
     * Set through OfferSdk.setSandbox and sent on every request as "true" or "false".
     */
    static boolean sandbox;

    static boolean isSandbox() {
        return sandbox;
    }

    /** Fetches the named data ("offers": event 1 with the list) and posts it on the event bus. */
    static void requestData(final String what) {
        new Thread() {
            @Override
            public void run() {
                Event event = new Event(1);
                try {
                    JSONArray json = new JSONArray(request("/offer/" + what, ""));
                    // Built in a local list and stored only after every element parsed, so a bad
                    // entry leaves the cached offers as they were.
                    List<Offer> offers = new ArrayList<Offer>();
                    for (int i = 0; i < json.length(); i++) {
                        offers.add(new Offer(json.getJSONObject(i)));
                    }
                    OfferCache.offers = offers;
                    event.data = offers;
                } catch (Exception e) {
                    // Any exception while fetching or parsing posts the event with error set and
                    // no data.
                    event.error = true;
                }
                EventDispatcher.getInstance().postEvent(event);
            }
        }.start();
    }

    /** GETs the path with the app, the device and the mode; the answer's text, or null unless 200. */
    static String request(String path, String query) {
        try {
            // query must start with "&" because it is appended after the fixed parameters; e.g.
            // ("/offer/complete", "&offer_id=7") gives
            // baseUrl/offer/complete?app_key=…&device_id=…&sandbox=false&offer_id=7.
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path + "?app_key="
                    + Uri.encode(DeviceInfo.getStoredKey()) + "&device_id=" + Uri.encode(DeviceInfo.getDeviceId())
                    + "&sandbox=" + sandbox + query).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies chunks as they arrive until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            // Network and I/O failures give null just like a non-200 status, so callers cannot
            // tell them apart.
            return null;
        }
    }
}
