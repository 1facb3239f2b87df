/*
 * Handles push broadcasts that are identified by plain action strings, and logs every intent's
 * extras. Registration ids, custom messages and notification arrivals are only logged. An opened
 * notification starts an activity that carries the same extras. PushMessageActivity is chosen when
 * this app's package owns the top activity of the most recent running task, and HomeActivity
 * otherwise.
 */
package com.dalravex.xs.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import com.dalravex.xs.activity.HomeActivity;
import com.dalravex.xs.activity.PushMessageActivity;

/**
 * JPushReceiver is  inherits from BroadcastReceiver class,  achieve Jpush receives
 * messages and push notification.
 *
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive and read only within that same call.
     */
    private Context context;
    /**
     * Builds one line per extra. getString gives null for values that are not strings, so those
     * extras appear as value:null.
     */
    private static String bundleToString(Bundle extras) {
        StringBuilder sb = new StringBuilder();
        for (String key : extras.keySet()) {
            sb.append("\nkey:" + key + ", value:" + extras.getString(key));
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d("JpushReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        if ("ACTION_REGISTRATION_ID".equals(intent.getAction())) {
            // Only the registration id extra is logged; nothing here stores it.
            Log.d("JpushReceiver", "\u63a5\u6536Registration Id : " + bundle.getString("EXTRA_REGISTRATION_ID"));
        } else if ("ACTION_MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JpushReceiver", "\u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f: " + bundle.getString("EXTRA_MESSAGE"));
        } else if ("ACTION_NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("JpushReceiver", "\u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");
        } else if ("ACTION_NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JpushReceiver", "\u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
            ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is requested. An empty list falls back to a blank
            // ComponentName, whose package never equals ours, so the HomeActivity branch is taken.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ComponentName cn = tasks.isEmpty() ? new ComponentName("", "") : tasks.get(0).topActivity;
            Log.d("topactivity", "pkg:" + cn.getPackageName());
            Log.d("topactivity", "my  pkg:" + this.context.getPackageName());
            Log.d("topactivity", "cls:" + cn.getClassName());
            if (this.context.getPackageName().equals(cn.getPackageName())) {
                Intent mIntent = new Intent(context, PushMessageActivity.class);
                // NEW_TASK is needed because the start comes from a receiver context, not from an
                // activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // All push extras are forwarded, so the started activity can read the same message
                // fields this receiver got.
                mIntent.putExtras(bundle);
                context.startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(context, HomeActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtras(bundle);
                context.startActivity(mIntent);
            }
        } else {
            Log.d("JpushReceiver", "Unhandled intent - " + intent.getAction());
        }
    }



}
