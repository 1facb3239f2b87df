/*
 * Keeps a static stack of the activities handed to pushActivity and shuts the whole app down on
 * request. Activities are pushed and popped by callers, and the stack is shared by every static
 * method. exitApp asks DownloadService to stop and writes two preference values. It then cancels a
 * notification, stops DTApplication's player controller, finishes every tracked activity and ends
 * the process.
 */
package com.dalravex.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalravex.xs.service.DownloadService;

import java.util.Stack;

/**
 * Keeps every activity passed to pushActivity until popActivity drops it, and finishes them all in exitApp.
 */
public final class AppManager  {

	/**
	 * Created lazily by getInstance without synchronization; none of the static methods read it.
	 */
	private static AppManager instance;

	// 创建一个Activity堆栈
	private static Stack activityStack;

	private AppManager() {
	}

	//获取实例
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	// 添加Activity到堆栈
	public static void pushActivity(Activity activity) {
		// The stack only exists after the first push, so popActivity and finishAllActivities must
		// tolerate null.
		if (activityStack == null) {
			activityStack = new Stack();
		}
		activityStack.add(activity);
	}

	// 从堆栈移除已销毁的Activity
	public static void popActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	//退出小说应用程序，清除缓存等
	public static void exitApp(Context context)
	{
		
		
		//停止下载服务	
		Intent intent = new Intent(context, DownloadService.class);
		// Sent through startService with the action "stop_download"; what stops is up to
		// DownloadService's handling of it.
		intent.setAction("stop_download");
		context.startService(intent);

		AppPreferences prefe = AppPreferences.getInstance(context);
		boolean isAutoCancel = false;
		prefe.setAutoCancel(isAutoCancel);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// commit writes synchronously, so the flag is stored before System.exit below ends the
		// process.
		editor.putBoolean("has_exited_by_user", true);
		editor.commit();
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.cancel(667667);
		// getPlayerController builds a controller if none exists yet, so this may create one only to stop
		// it.
		DTApplication.getInstance().getPlayerController().stop();
		
		try {

			// 退出其他Activity
			finishAllActivities();

			// 真正退出
			ActivityManager mActivityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Any exception from finishing, restarting or exiting is printed, and exitApp then
			// returns with the process still alive.
			mActivityMgr.restartPackage(context.getPackageName());

			System.exit(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭所有Activity
	private static void finishAllActivities() {
		if (activityStack != null) {
			// 关闭堆栈中所有的Activity
			int count = activityStack.size();
			// count is read once before the loop, and each non-null entry is finished.
			for (int i = 0; i < count; i++) {
				if (activityStack.get(i) != null) {
					((Activity) activityStack.get(i)).finish();
				}
			}
			// Clearing drops the stack's references to the finished activities.
			activityStack.clear();
		}
	}

	

}
