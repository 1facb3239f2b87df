/*
 * Downloads one package file over HTTP on an AsyncTask worker thread and saves it in
 * AppPreferences.getDataDirPath() as the entry id plus .apk. Percent progress is broadcast
 * together with the entry as bytes arrive. On a true result, onPostExecute calls the listener on
 * the main thread, so a listener must be set before execution. An IOException or a failed
 * directory step yields false. A cancelled task stops reading early, and AsyncTask then calls
 * onCancelled instead of onPostExecute, so no completion is reported.
 */
package com.dalravex.xs.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dalravex.app.AppPreferences;
import com.dalravex.xs.model.MediaEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * DownloadTask inherits from the abstract class AsyncTask and is designed to
 * download an application package in a background thread.
 */
final class DownloadTask extends AsyncTask {
    final DownloadService service;
    private MediaEntry track;
    /**
     * Last whole percent broadcast. It starts at 0, so nothing is broadcast until progress reaches
     * 1%.
     */
    private int lastProgress = 0;
    private DownloadCompleteListener listener;


    DownloadTask(DownloadService service, MediaEntry downloadApkEntry) {
        this.service = service;
        this.track = downloadApkEntry;

    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
      return downloadApk();
    }

@Override
protected final void onPostExecute(Object result) {
     // downloadApk always returns a Boolean, so this cast holds.
     Boolean res = (Boolean) result;
    if(res){
        listener.onDownloadComplete(track);
    }
    super.onPostExecute(res);
}

    public final void setListener(DownloadCompleteListener listener) {
        this.listener = listener;
    }

    private Boolean downloadApk() {
        // Any IOException from connecting, opening the file, reading or writing is printed and
        // turns into false.
        Boolean res=false;
        try {
            res= downloadFile(track);
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return res;
    }


    private Boolean downloadFile(MediaEntry trackentry) throws IOException {

        String mDestination = trackentry.getDownloadUrl();
        URL mUrl = new URL(mDestination);



        HttpURLConnection mConnection = (HttpURLConnection) mUrl
                .openConnection();
        mConnection.connect();
        // this will be useful so that you can show a tipical 0-100%
        // progress bar
        int mFileLength = mConnection.getContentLength();

        String path = AppPreferences.getDataDirPath();
        String filename = trackentry.getId() + ".apk";
        // Give the Track a file name
        Log.i("DownloadService", "remusedownload file is  path filename  =" + path + ", name= " + filename);
        // Create the download directory
        try {
            File file = new File(path);
            // mkdirs returns false when the directory already exists, which is not treated as an
            // error; only a thrown exception aborts with false.
            if (file.mkdirs())
                Log.i("DownloadService", "Directory: " + path + " created");
        } catch (Exception e) {
            return false;
        }

        // Download the file
        File mp3File = new File(path, filename);
        Log.i("DownloadService", "remusedownload mp3File mp3File.exists() =" + mp3File.exists() + " mp3File.length() ==" + mp3File.length());
        // FileOutputStream truncates an existing file of the same name, so a repeat download
        // starts from zero rather than appending.
        FileOutputStream fos = new FileOutputStream(mp3File);

        InputStream inputStream = mConnection.getInputStream();

        if (inputStream != null) {
            int downloaded = 0;
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            // Cancellation is checked before each read, so a cancel stops the loop after at most
            // one more 1024-byte chunk. A read returning -1 at end of stream ends the loop.
            while (!isCancelled()
                    && (bufferLength = inputStream.read(buffer)) > 0) {
                // add the data in the buffer to the file in the file output
                // stream (the file on the sd card
                fos.write(buffer, 0, bufferLength);
                downloaded += bufferLength;
                // Example: 5000 of 20000 bytes gives 25.0f, which becomes 25. With an unknown
                // length the value stays 0.
                int pro = Float.valueOf(mFileLength > 0 ? downloaded * 100.0f / mFileLength : 0).intValue();
                // A broadcast goes out only when the whole percent changes, so there are at most
                // about 100 per download.
                if (lastProgress != pro) {
                    Intent intent = new Intent(
                            PlayerService.Broadcast_downlaod_app_progress);
                    intent.putExtra(PlayerService.download_apk_info, trackentry);
                    intent.putExtra(PlayerService.download_apk_progress,
                            pro);

                    service.sendBroadcast(intent);
                    lastProgress=pro;
                }

            }
            fos.close();
            inputStream.close();
            mConnection.disconnect();
        } else {
            fos.close();
            return false;
        }

        return true;
    }


}
