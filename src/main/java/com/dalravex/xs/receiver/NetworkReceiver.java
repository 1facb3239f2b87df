/*
 * Reacts to connectivity broadcasts that carry a NetworkInfo under the networkInfo extra. When
 * Wi-Fi connects, it resumes every queued download through the application's DownloadManager, but
 * only when this app owns the top activity of the most recent task. When Wi-Fi disconnects, it
 * sends DownloadService a stop_download start if the wifi-auto-download preference is on. Mobile
 * connects and disconnects are matched but do nothing.
 */
package com.dalravex.xs.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.xs.download.DownloadManager;
import com.dalravex.xs.service.DownloadService;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Reassigned on each broadcast; app and appController are set only on the Wi-Fi connect path.
     */
    protected Context context;
    protected DTApplication app;
    protected DownloadManager appController;
    @Override
    public void onReceive(Context newContex, Intent intent) {
        //在这里检测当前的网络状态，根据status对当前动作做出处理
        this.context = newContex;
        NetworkInfo netInfo = intent.getParcelableExtra("networkInfo");
        Log.i("Network", "networkInfo;==" + netInfo);
        NetworkInfo.State info = netInfo.getState();
        // The state's enum name, such as CONNECTED, is compared case-insensitively below. Other
        // states, such as CONNECTING, fall through both branches.
        String resultStext = netInfo.getState() == null ? null : info
                .toString();

        if ("CONNECTED".equalsIgnoreCase(resultStext)) {
            if ("WIFI".equalsIgnoreCase(netInfo.getTypeName())) {
                ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                // An empty task list yields a blank package, which never equals ours, so no resume
                // happens.
                ComponentName cn = tasks.isEmpty() ? new ComponentName("", "") : tasks.get(0).topActivity;
                Log.i("topactivity", "pkg:" + cn.getPackageName());
                if (this.context.getPackageName().equals(cn.getPackageName())) {
                    Log.i("topactivity", "mypkg:" + this.context.getPackageName() + "cnpkg ==" + cn.getPackageName());
                    app = (DTApplication) this.context.getApplicationContext();
                    appController = app.getDownloadManager();
                    // Resuming needs the app's activity in front; otherwise this broadcast leaves
                    // the queue untouched.
                    appController.getQueue().resumeAll();
                }
            } else if ("mobile".equalsIgnoreCase(netInfo.getTypeName())) {
            }

        } else if ("DISCONNECTED".equalsIgnoreCase(resultStext)) {

            if ("WIFI".equalsIgnoreCase(netInfo.getTypeName())) {
                boolean dx = AppPreferences.getInstance(this.context).isWifiAutoDown();
                if (dx) {
                    // The stop goes through a start command with action stop_download rather than
                    // a direct call, so the service is started if it is not already running.
                    Intent downServiceIntent = new Intent(newContex, DownloadService.class);
                    downServiceIntent.setAction("stop_download");
                    newContex.startService(downServiceIntent);
                }

            } else if ("mobile".equalsIgnoreCase(netInfo.getTypeName())) {
            }
        }
    }


}
