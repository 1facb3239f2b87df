/*
 * Sends each report on a new background thread. The urls are sent with GET, or POSTed as JSON when
 * a body is given. After each attempt, send updates app_submit_fail_url: the url's earlier row is
 * removed, and a new row is added only if the attempt did not get HTTP 200. Rows are keyed by url,
 * so a later send to the same url replaces its row, and a url has at most one row after send
 * returns.
 */
package net.bradavo.show;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.bradavo.show.util.DatabaseManager;

/**
 * Sends event reports off the calling thread. A report that fails is kept in
 * app_submit_fail_url and is sent again by DownloadManager.resume; one that goes through is
 * removed from there.
 */
public final class UrlPinger {
    DatabaseManager dbHelper;

    public UrlPinger(Context context) {
        dbHelper = new DatabaseManager(context);
    }

    /** GETs each url. */
    public final void ping(final String[] urls) {
        // One thread for the whole array, so the urls are sent one after another, in order.
        new Thread() {
            public void run() {
                for (String url : urls) {
                    send(url, null);
                }
            }
        }.start();
    }

    /** POSTs each JSON body to the url. */
    public final void ping(final String url, final String[] bodies) {
        new Thread() {
            public void run() {
                for (String body : bodies) {
                    send(url, body);
                }
            }
        }.start();
    }

    /**
     * Runs on the caller's thread and blocks for up to 30 s to connect and 30 s to read.
     */
    final void send(String url, String body) {
        boolean sent = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // With no body, no output is opened and the request stays a GET.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts. Other 2xx codes, redirects and any exception leave sent false.
            sent = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Removed first, so the failure table never holds two rows for one url after this
            // runs.
            dbHelper.getDatabase().execSQL("DELETE FROM app_submit_fail_url WHERE url = ?", new Object[] { url });
            if (!sent) {
                // Stores the body as well. For a GET it is null.
                dbHelper.getDatabase().execSQL("INSERT INTO app_submit_fail_url (url, data) VALUES (?, ?)", new Object[] { url, body });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
