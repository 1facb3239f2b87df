/*
 * Holds HTTP helpers and small line-based files kept under AppConfig.dataDir. fetchIntFromUrl
 * reads a one-integer reply, and putJson sends a JSON body with PUT and returns the reply text.
 * readPairs and readLists parse "|"-separated lines written by appendLine. isStale and touchFile
 * compare a file's modification time with a one-day age to decide when cached data is due. Every
 * method catches I/O errors, prints the stack trace and returns a fallback value.
 */
package com.calvidor.appoffer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.message.BasicNameValuePair;

public final class NetworkUtil {
    /**
     * 86,400,000 ms is 24 hours.
     */
    private static Long cacheMaxAgeMillis = 86400000L;

    /**
     * Returns 1 without any request on an emulator or when the reply is empty, and the parsed
     * first line otherwise; any failure, including a non-numeric line, gives 0.
     */
    protected static int fetchIntFromUrl(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedReader reader = null;
        int checkin = 1;
        if (!OfferSdk.isEmulator()) {
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();
                is = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String line = reader.readLine();
                if (line != null) {
                    checkin = Integer.parseInt(line);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                checkin = 0;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return checkin;
    }

    /**
     * Content-Length counts the same default-charset bytes that are written, so the two always
     * match; the reply is decoded as UTF-8.
     */
    protected static String putJson(String url, String v) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        String result;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", Integer.toString(v.getBytes().length));
            conn.getOutputStream().write(v.getBytes());
            is = conn.getInputStream();
            bos = new ByteArrayOutputStream();
            // Copies the reply one byte at a time until end of stream.
            while (true) {
                int c = is.read();
                if (c == -1) {
                    break;
                }
                bos.write(c);
            }
            result = new String(bos.toByteArray(), "utf-8");
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            result = "";
        } catch (ProtocolException ex) {
            ex.printStackTrace();
            result = "";
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "";
        } finally {
            closeQuietly(is);
            closeQuietly(bos);
        }
        // An empty result means a failure above, and a reply under 10 characters is logged as too
        // many checkins; the result is returned either way.
        if (result.length() == 0) {
            Log.e("Adwo Offer SDK 1.1", "Server Error or Network Error!!!");
        } else if (result.length() < 10) {
            Log.e("Adwo Offer SDK 1.1", "Too many checkins!!!");
        }
        return result;
    }

    /**
     * Close failures are only printed, so cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The path is appended directly to AppConfig.dataDir, so the caller supplies any separator.
     * The line "a|b|c" gives name "a" and value "b|c". A line with no "|" or starting with "|" is
     * skipped, and a missing file gives an empty list.
     */
    protected static List readPairs(String filePath) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        List pairs = new ArrayList();
        File f = new File(new StringBuilder(String.valueOf(AppConfig.dataDir)).append(filePath).toString());
        if (f.exists()) {
            try {
                fis = new FileInputStream(f.getPath());
                isr = new InputStreamReader(fis);
                BasicNameValuePair v;
                BufferedReader br = new BufferedReader(isr);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    int vIdx = line.indexOf("|");
                    if (vIdx > 0) {
                        String name = line.substring(0, vIdx);
                        String value = line.substring(vIdx + 1, line.length());
                        v = new BasicNameValuePair(name, value);
                    } else {
                        v = null;
                    }
                    if (v != null) {
                        pairs.add(v);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fis);
                closeQuietly(isr);
            }
        }
        return pairs;
    }

    /**
     * Creates only the last level of dataDir when it is absent and appends the line plus "\n";
     * returns false only on IOException.
     */
    protected static boolean appendLine(String fileName, String line) {
        boolean ret = true;
        FileWriter fw = null;
        PrintWriter pw = null;
        String filePath = new StringBuilder(String.valueOf(AppConfig.dataDir)).append(fileName).toString();
        try {
            File dataDir = new File(AppConfig.dataDir);
            if (!dataDir.exists()) {
                dataDir.mkdir();
            }
            fw = new FileWriter(new File(filePath), true);
            pw = new PrintWriter(fw);
            pw.write(new StringBuilder(String.valueOf(line)).append("\n").toString());
            pw.flush();
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
        } finally {
            closeQuietly(fw);
            closeQuietly(pw);
        }
        return ret;
    }

    /**
     * Each line becomes a token list; splitLine never returns null, so an empty line adds an empty
     * list.
     */
    protected static List readLists(String filePath) {
        FileInputStream fis = null;
        List lines = new ArrayList();
        File f = new File(new StringBuilder(String.valueOf(AppConfig.dataDir)).append(filePath).toString());
        if (f.exists()) {
            InputStreamReader isr = null;
            try {
                fis = new FileInputStream(f.getPath());
                isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    List items = splitLine(line);
                    if (items != null) {
                        lines.add(items);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fis);
                closeQuietly(isr);
            }
        }
        return lines;
    }

    // True when the file is missing or older than the maximum cache age
    protected static boolean isStale(String filePath) {
        boolean ret = true;
        String filePath2 = new StringBuilder(String.valueOf(AppConfig.dataDir)).append(filePath).toString();
        File f = new File(filePath2);
        if (f.exists()) {
            // E.g. a file modified 25 hours ago is stale, while one exactly 24 hours old is not.
            if (System.currentTimeMillis() - f.lastModified() <= cacheMaxAgeMillis) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Returns true when the file was missing or older than a day and has been recreated with a
     * fresh timestamp, and false while it is still fresh. Callers can therefore treat true as time
     * to refresh.
     */
    protected static boolean touchFile(String filePath) {
        File dataDir;
        boolean ret = true;
        String filePath2 = new StringBuilder(String.valueOf(AppConfig.dataDir)).append(filePath).toString();
        File f = new File(filePath2);
        if (f.exists()) {
            if (System.currentTimeMillis() - f.lastModified() > cacheMaxAgeMillis.longValue()) {
                try {
                    f.delete();
                    try {
                        dataDir = new File(AppConfig.dataDir);
                        if (!dataDir.exists()) {
                            dataDir.mkdir();
                        }
                        new File(filePath2).createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ret = false;
                }
            } else {
                ret = false;
            }
        } else {
            try {
                dataDir = new File(AppConfig.dataDir);
                if (!dataDir.exists()) {
                    dataDir.mkdir();
                }
                new File(filePath2).createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * StringTokenizer drops empty tokens, so "a||b" gives [a, b].
     */
    private static List splitLine(String line) {
        StringTokenizer st = new StringTokenizer(line, "|");
        List items = new ArrayList();
        while (st.hasMoreTokens()) {
            items.add(st.nextToken());
        }
        return items;
    }
}
