/*
 * Schedules, cancels and carries out the app's timed exit. A one-shot wall-clock alarm targets
 * this receiver, and its onReceive asks AppManager to exit the app. The preference flag records
 * whether an exit is pending.
 */
package com.dalravex.xs.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalravex.app.AppManager;
import com.dalravex.app.AppPreferences;

public class AutoExitReceive extends BroadcastReceiver {
	/**
	 * Schedules the app to exit after the given number of seconds; 0 cancels it.
	 * 
	 * @param context
	 * @param seconds
	 */
	public static void setAutoExit(Context context,  int seconds) {
	    AlarmManager am = (AlarmManager) context
	                .getSystemService(Context.ALARM_SERVICE);
	        Intent intent = new Intent(context, AutoExitReceive.class);
	        // Request code 0 and the same explicit intent give a matching PendingIntent on every
	        // call, so a new alarm replaces an earlier one and cancel removes it.
	        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
	                0);

	        if (seconds == 0) {
	            am.cancel(sender);
	        } else {
	            // Example: 90 seconds puts the trigger 90000 ms after now. RTC does not wake a
	            // sleeping device, so the exit fires when it next wakes.
	            long triggerAtTime = System.currentTimeMillis() + (seconds * 1000);
	            am.set(AlarmManager.RTC, triggerAtTime, sender);
	        }
	        AppPreferences.getInstance(context).setAutoExit(seconds != 0);
	}

	public static void cancelAutoExit(Context context) {
		setAutoExit(context, 0);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AutoExitReceive", "AutoExitReceive  onReceive Alarm app auto exit");
		AppManager.getInstance().exitApp(context.getApplicationContext());
	}

}
