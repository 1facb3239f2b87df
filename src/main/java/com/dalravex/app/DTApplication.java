/*
 * Serves as the application object, publishing itself through a static instance once onCreate
 * runs, so getInstance returns null before that. It holds objects shared by the app: a player
 * engine set from outside, a PlayerController built on first request, a package-visible playlist
 * and notifier, and a DownloadManagerImpl created in onCreate. It also adds a home screen shortcut
 * when the launcher has none with the app's name, and reports whether a network is up and which
 * kind, as an int code.
 */
package com.dalravex.app;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.dalravex.xs.activity.HomeActivity;
import com.dalravex.xs.model.Playlist;
import com.dalravex.xs.player.Player;
import com.dalravex.xs.player.PlayerListener;
import com.dalravex.xs.share.ValueUtils;
import com.dalravex.xs.download.DownloadManager;
import com.dalravex.xs.download.DownloadManagerImpl;

//应用程序入口
public class DTApplication extends Application {

	/**
	 * Assigned only in onCreate.
	 */
	private static DTApplication instance = null;
	public static DTApplication getInstance(){
		return instance;
	}
	//内置播放器
	public Player playerEngine;
	public final void setPlayerEngine(Player appPlayer) {
		// No null check; a later call replaces the earlier engine.
		playerEngine = appPlayer;
	}
	// 数据控制器
	private Player playerController;
	public final Player getPlayerController() {
		// Lazy and unsynchronized; the first caller creates the PlayerController with this
		// application as its argument.
		if (playerController == null) {
			playerController = new PlayerController(this);
		}
		return playerController;
	}
	/**
	 * Package-private, with no setter or getter here. Any code in com.dalravex.app can assign or
	 * read it directly.
	 */
	Playlist playlist;
	//数据下载管理器
	private DownloadManager downloadManager;	
	public final DownloadManager getDownloadManager() {
		// Null until onCreate has run.
		return downloadManager;
	}
	//播放器监听器
	PlayerListener notifier;
	public final PlayerListener getNotifier()
    {
        // notifier is package-private and never assigned in this class; this returns whatever code
        // in the package set, or null.
        return notifier;
    }
	
	//  创建应用程序，添加到手机主屏幕桌面
	public final void addLauncherShortcut(){
		
		// A shortcut counts as installed if any launcher favorite row has the title
		// R.string.app_name. A null cursor or zero rows means not installed.
		boolean isInstalled = false;
		ContentResolver resolver = getContentResolver();  
        StringBuilder uriStr = new StringBuilder();  
        // Only this launcher authority is queried, asking for rows whose title equals the app
        // name.
        uriStr.append("content://").append("com.android.launcher.settings").append("/favorites?notify=true");  
        Uri CONTENT_URI = Uri.parse(uriStr.toString());  
        String[] projection = new String[] { "title", "iconResource" };  
        String selection = "title=?";  
  
        String[] selectionArgs = new String[] {getResources().getString(R.string.app_name) };  
  
        Cursor c = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);  
        if (c != null && c.getCount() > 0) {  
            isInstalled = true;  
        }  
        // The cursor is closed whether or not it had rows.
        if (c != null) {
            c.close();
        }
  
        if (!isInstalled) { 
        	
        	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    		// The "duplicate" extra set to false asks the launcher not to add a second copy.
    		shortcut.putExtra("duplicate", false); 
    		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
    		// Tapping the shortcut opens HomeActivity.
    		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), HomeActivity.class));
    		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(this,R.drawable.ic_launcher));
    		sendBroadcast(shortcut);
        }  

	}
    //判断网络连接
    public final boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Also true while the network is still connecting, not only once connected.
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
    //获取网络连接类型
    public final int getNetworkType(){
		// Stays 0 when there is no active network, for other network types, and for mobile with a
		// blank or unmatched subtype.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			Log.i("DTApplication", "networkInfo === " + networkInfo);
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getSubtypeName();

				if (!ValueUtils.isBlank(extraInfo)) {
					// The subtype is upper-cased before matching; for example "hsdpa" becomes
					// "HSDPA" and gives 2, while "LTE" matches nothing and leaves 0.
					if (extraInfo.toUpperCase().equals("EDGE")) {
						netType = 7;
					} else if (extraInfo.toUpperCase().equals("GPRS")) {
						netType = 6;
					} else if (extraInfo.toUpperCase().equals("GSM")) {
						netType = 5;
					} else if(extraInfo.toUpperCase().equals("HSCSD")) {
						netType = 4;
					} else if(extraInfo.toUpperCase().equals("HSDPA")) {
						netType = 2;
					} else if(extraInfo.toUpperCase().equals("UMTS")) {
						netType = 3;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				// Wi-Fi gives 1.
				netType = 1;
			}
			Log.i("DTApplication", "netType === " + netType);
		}
		
		return netType;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set after super.onCreate, so getInstance callers see this object from here on.
		instance = this;
		Log.i("DTApplication", "dt application  onCreate!!");	
	
		// This is the only place downloadManager is assigned.
		downloadManager =  new DownloadManagerImpl(this);
	}
}
