/*
 * Stores the product id, secret and test flag in preferences and starts the shared state on the
 * first call, then launches an InitTask on every call. The lock makes the check and update of
 * initialized atomic across threads.
 */
package net.cyneza.ad.wall;

import android.content.Context;
import android.content.SharedPreferences;

import net.cyneza.ad.wall.task.InitTask;
import net.cyneza.ad.wall.util.AdWallState;

public final class AdWallInitializer {
	
	/**
	 * Read by PointsApi, which refuses to work until this is true; written only while holding
	 * lock.
	 */
	public static boolean initialized = false;
	
	private static Object lock = new Object();
	
	/**
	 * 初始化接口
	 */
	public static void init(Context context, String productId, String appSecret) {
		
		synchronized(lock){
			// Later calls skip storing and state setup and only run InitTask again, so credentials
			// passed later are not saved.
			if(initialized){
				InitTask task = new InitTask(context);
				task.execute(false);
			}else{
				initialized = true;
				
				SharedPreferences sp = context.getSharedPreferences("wall_app_data", Context.MODE_PRIVATE);
				sp.edit().putString("appProdId", productId).commit();
				sp = context.getSharedPreferences("wall_app_data", Context.MODE_PRIVATE);
				sp.edit().putString("appSecret", appSecret).commit();
				sp = context.getSharedPreferences("wall_app_data", Context.MODE_PRIVATE);
				// Test mode is always written as true; AdWallActivity reads it back when it
				// rebuilds state.
				sp.edit().putBoolean("appTestMode", true).commit();
				
				AdWallState.getInstance().init(context, productId, appSecret, true);
				
				InitTask task = new InitTask(context);
				task.execute(false);
			}
		}
		
	}

}
