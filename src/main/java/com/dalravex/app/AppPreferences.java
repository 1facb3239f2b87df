/*
 * Stores app settings and two token sessions in one Java properties file named DTAPP_CONFIG, kept
 * in the private app directory of the same name, plus one boolean flag in the default
 * SharedPreferences. Every write loads the whole file, changes one or more keys and writes the
 * whole file back. Every getter rereads the file from disk. The session and txSession fields cache
 * AlbumInfo objects built from the stored token keys: the save methods update the cache and the
 * file together, and the clear methods drop both. getProperty returns null for a missing key, and
 * getAppSku and getAppShareUrl fall back to defaults in that case.
 */
package com.dalravex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.dalravex.xs.model.AlbumInfo;
import com.dalravex.xs.share.ValueUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class AppPreferences {
    private Context context;
    private AlbumInfo session = null;
    private AlbumInfo txSession = null;
    private static AppPreferences instance;
    
    private AppPreferences(){}
    
    /**
     * Creates the single instance on the first call and keeps the Context passed then. Later calls
     * ignore their argument, so all file and preference access uses the first caller's context.
     */
    public static AppPreferences getInstance(Context context){
    	if(instance == null){
    		instance = new AppPreferences();
    		instance.context = context;
    	}
    	return instance;
    }
    
    /**
     * Builds <external storage>/DTDATA/xs with no trailing separator. AsyncBitmapLoader appends
     * one before using the path as its image directory. Nothing here creates the directory.
     */
    public static String getDataDirPath(){
    	String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DTDATA" + File.separator + "xs";
    	return dirPath;
    }
    
	/**
	 * Read-modify-write of one key. The other keys survive because the whole file is loaded first.
	 * A null value makes Properties.setProperty throw NullPointerException, and nothing here
	 * catches it.
	 */
	private void saveProperty(String key, String value){
    	Properties properties = loadProperties();
    	properties.setProperty(key, value);
    	saveProperties(properties);
    }
    
    /**
     * Replaces the whole file with the given properties. Errors are printed and swallowed, so
     * callers cannot tell whether the write succeeded.
     */
    private void saveProperties(Properties properties) {
    	FileOutputStream fos = null;
		try {
			File dirFile = context.getDir("DTAPP_CONFIG", Context.MODE_PRIVATE);
			File file = new File(dirFile, "DTAPP_CONFIG");
			fos = new FileOutputStream(file);
			properties.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// fos is still null when opening the file failed. Any exception from close, including
			// that case, is ignored.
			try {
				fos.close();
			} catch (Exception e2) {}
		}
	}
    
    /**
     * Removes any number of keys with a single rewrite. Keys that are not present are ignored.
     */
    private void clearProperty(String...keys ){
    	Properties properties = loadProperties();
    	for(String key : keys){
    		properties.remove(key);
    	}
    	saveProperties(properties);
    }
    
    /**
     * Static so it can run with only a Context; PlayerController calls it before play, previous
     * and next. commit writes synchronously.
     */
    public static void clearAutoCancelFlag(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("ever_cancel_by_user", false);
		editor.commit();
	}

    public final void setAutoCancel(boolean autoCancel) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("ever_cancel_by_user", autoCancel);
		editor.commit();
	}
    
    /**
     * The URL set with setAppShareUrl, else the app_share_url string resource.
     */
    public final String getAppShareUrl(){
    	String shareUrl = getProperty("app_share_url");
    	return shareUrl != null ? shareUrl : context.getString(R.string.app_share_url);
    }
    
    public final void setAppShareUrl(String url){
    	saveProperty("app_share_url", url);
    }
    
    /**
     * Returns null when either the key or the whole file is absent.
     */
    public final String getProperty(String key){
    	String value = null;
    	Properties properties = loadProperties();
        if(properties != null){
           value = properties.getProperty(key);
        }
     	return value;
    }
    
    /**
     * Any failure is swallowed, for example a file that does not exist yet on first run. The
     * result is then empty, or holds whatever was read before the error.
     */
    private Properties loadProperties(){
        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
        	File dirFile = context.getDir("DTAPP_CONFIG", Context.MODE_PRIVATE);
        	String path = dirFile.getPath() + File.separator + "DTAPP_CONFIG";
            fis = new FileInputStream(path);
            properties.load(fis);
        } catch (Exception e) {}
        finally{
        	try {
				fis.close();
			} catch (Exception e2) {}
        }
        return properties;
    }
    
	/**
	 * The boolean setters store the strings "true" or "false" through String.valueOf.
	 */
	public final void setFirstStartAfterInstall(boolean isFirst) {
		saveProperty("first_start_after_install", String.valueOf(isFirst));
	}
	
	public final void setIgnoreDownPay(boolean download) {
		saveProperty("User_Ignore_Down_Pay", String.valueOf(download));
	}
	public final void setIgnorePlayPay(boolean play) {
		saveProperty("User_Ignore_Play_Pay", String.valueOf(play));
	}
	public final void setWifiAutoDown(boolean auto) {
		saveProperty("wifi_auto_down", String.valueOf(auto));
	}

	public final boolean isWifiAutoDown() {
		return ValueUtils.parseBoolean(getProperty("wifi_auto_down"));
	}
	/**
	 * Falls back to "xs" when app_sku was never stored; no method in this class writes that key.
	 */
	public final String getAppSku() {
		String sku = getProperty("app_sku");
		return sku == null ? "xs" : sku;
	}
	/**
	 * The token goes into the AlbumInfo id, the secret into its name and the time into its update
	 * time; getSession reads them back with the same mapping. Each saveProperty call rewrites the
	 * file, so this method writes it three times.
	 */
	public final void saveSession(String accessToken, String accessSecret, long now) {
		if (session == null) {
			session = new AlbumInfo();
		}
		session.setId(accessToken);
		session.setName(accessSecret);
		session.setUpdateTime(now);
		saveProperty("accessToken", accessToken);
		saveProperty("accessSecret", accessSecret);
		saveProperty("expiresIn", String.valueOf(now));
	}
	
	public final void setAutoExit(boolean autoExit){
		saveProperty("pref_setting_auto_exit", String.valueOf(autoExit));
	}

	/**
	 * Once the cache is cleared, the next getSession rebuilds from the file and so returns null.
	 */
	public final void clearSession() {
		clearProperty("accessToken");
		clearProperty("accessSecret");
		clearProperty("expiresIn");
		this.session = null;
	}

	/**
	 * Rebuilds only when nothing is cached. If the token or the secret is blank it returns null
	 * without caching, so later calls reread the file. Example: token "abc" with an empty secret
	 * gives null.
	 */
	public final AlbumInfo getSession() {
		if (this.session == null) {
			if (ValueUtils.isBlank(getProperty("accessToken"))
					|| ValueUtils.isBlank(getProperty("accessSecret"))) {
				return null;
			}
			this.session = new AlbumInfo();
			this.session.setId(getProperty("accessToken"));
			this.session.setName(getProperty("accessSecret"));
			this.session.setUpdateTime(ValueUtils.parseLong(getProperty("expiresIn")));
		}
		return this.session;
	}

	public final void clearTxSession() {
		clearProperty("tx_accessToken");
		clearProperty("tx_expiresIn");
		clearProperty("tx_open_id");
		this.txSession = null;
	}

	/**
	 * Unlike saveSession, the second value goes into the AlbumInfo image field, not its name.
	 */
	public final void saveTxSession(String accessToken, String openId, long now) {
		if (txSession == null) {
			txSession = new AlbumInfo();
		}
		txSession.setId(accessToken);
		txSession.setImage(openId);
		txSession.setUpdateTime(now);
		saveProperty("tx_accessToken", accessToken);
		saveProperty("tx_open_id", openId);
		saveProperty("tx_expiresIn", String.valueOf(now));
	}
	
	public final boolean isAppWallEnabled() {
		return ValueUtils.parseBoolean(getProperty("pref_appWall_enable"));
	}
	
	public final void setAppWallEnabled(boolean useful) {
		saveProperty("pref_appWall_enable", String.valueOf(useful));
	}

	/**
	 * No method in this class writes the key back to false.
	 */
	public final void setClearAdFlag() {
		saveProperty("pref_setting_clear_ad", "true");
	}

	/**
	 * Subtracts now from the stored tx_expiresIn millisecond value, and integer division truncates
	 * toward zero. Example: a stored time 90,500 ms ahead of now gives "90"; a stored time in the
	 * past gives a negative number.
	 */
	public final String getRemainingSeconds() {
		return String.valueOf((getTxExpiresIn() - System.currentTimeMillis()) / 1000);
	}

	/**
	 * Same pattern as getSession, keyed on tx_accessToken and tx_open_id. The update time comes
	 * from tx_expiresIn.
	 */
	public final AlbumInfo getTxSession() {
		if (txSession == null) {
			if (ValueUtils.isBlank(getProperty("tx_accessToken"))
					|| ValueUtils.isBlank(getProperty("tx_open_id"))) {
				return null;
			}
			txSession = new AlbumInfo();
			txSession.setId(getProperty("tx_accessToken"));
			txSession.setImage(getProperty("tx_open_id"));
			txSession.setUpdateTime(getTxExpiresIn());
		}
		return txSession;
	}
	private long getTxExpiresIn() {
		return ValueUtils.parseLong(getProperty("tx_expiresIn"));
	}
}
