/*
 * Fetches a file from a URL into a "download" subdirectory of a given directory and reports
 * progress through DownloadManager notifications. It returns the saved file's absolute path, or
 * null on any failure. startDownload records a new Downloader under the task ID in the shared
 * downloads table and then runs the transfer on the calling thread; nothing here removes entries
 * from that table.
 */
package com.calvidor.appoffer;

import android.app.PendingIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public final class Downloader {
    /**
     * Keyed by task ID; entries are only ever added, by startDownload.
     */
    public static final Hashtable downloads = new Hashtable();
    private boolean running = false;

    /**
     * Blocks until the transfer ends, so callers must run it off the UI thread.
     */
    public static String startDownload(String taskId, String fileUrl, String dirPath) {
        Downloader downloader = new Downloader();
        downloads.put(taskId, downloader);
        return download(taskId, fileUrl, dirPath);
    }

    private static String download(String taskId, String fileUrl, String dirPath) {
        URL url;
        try {
            url = new URL(fileUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        String fileName = url.getFile();
        int lastSlash = fileName.lastIndexOf('/');
        if (lastSlash >= 0) {
            lastSlash++;
            fileName = fileName.substring(lastSlash);
        }
        String result;
        if (fileName == null) {
            result = null;
        } else {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                result = null;
            } else {
                // E.g. dirPath "/sdcard/app" and name "b.apk" give "/sdcard/app/download/b.apk";
                // both directory levels are created if missing.
                File downloadDir = new File(dir + "/download");
                if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                    result = null;
                } else {
                    File target = new File(downloadDir + "/" + fileName);
                    // An existing file with the same name is deleted first; if it cannot be
                    // deleted the download ends with null.
                    if (target.exists() && !target.delete()) {
                        result = null;
                    } else {
                        try {
                            URLConnection connection = url.openConnection();
                            long total = connection.getContentLength();
                            // Unknown content length: assume a size for the progress display
                            if (total < 0L) {
                                total = 1024000L;
                            }
                            InputStream in = connection.getInputStream();
                            String unit = "MB";
                            // Picks the largest unit whose value is at least 1: 1,536,000 bytes
                            // shows "1.46 MB", 2,048 shows "2.00 KB" and 500 shows "500.00 B".
                            double size = (float) total / 1024.0 / 1024.0;
                            if (size < 1.0) {
                                size = (float) total / 1024.0;
                                unit = "KB";
                                if (size < 1.0) {
                                    size = total;
                                    unit = "B";
                                }
                            }
                            String sizeText = String.format("%.2f %s", Double.valueOf(size), unit);
                            if (in != null) {
                                byte[] buffer = new byte[4096];
                                // The first call passes a null intent and creates the notification
                                // at 0%; the intent it returns is handed back on every later
                                // update.
                                PendingIntent intent = DownloadManager.getInstance().showProgressNotification(null, taskId, 0, sizeText);
                                FileOutputStream out = new FileOutputStream(target);
                                long done = 0L;
                                int lastPercent = 0;
                                while (true) {
                                    int read = in.read(buffer);
                                    // The end of the stream closes both streams and returns the
                                    // path of the finished file.
                                    if (read <= 0) {
                                        in.close();
                                        out.close();
                                        return target.getAbsolutePath();
                                    }
                                    out.write(buffer, 0, read);
                                    done += (long) read;
                                    // Truncated whole percent, e.g. 512,000 of 1,024,000 bytes
                                    // gives 50; the notification is refreshed only when that
                                    // number changes.
                                    int percent = (int) (done * 1.0 / total * 100.0);
                                    if (lastPercent != percent) {
                                        DownloadManager.getInstance().showProgressNotification(intent, taskId, percent, sizeText);
                                        lastPercent = percent;
                                    }
                                }
                            }
                            // A null input stream also yields null.
                            result = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            result = null;
                        }
                    }
                }
            }
        }
        return result;
    }
}
