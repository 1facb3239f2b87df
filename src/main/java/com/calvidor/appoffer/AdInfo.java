/*
 * Holds one advertisement's fields, which OfferSdk.parseAdResponse fills, along with static
 * helpers the SDK uses for requests and downloaded files. buildPageRequest and buildDeviceInfo
 * build JSON request bodies from AppConfig.deviceId, DeviceInfo, PointPrefs and telephony data.
 * Both return null when the context is null or a step inside their try blocks throws.
 * OfferSdk.openDownloadUrl chains getFileNameFromUrl, deleteInvalidApk and getFileBaseName to
 * decide whether to install an apk already in AppConfig.downloadDir or to start a new download.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes an advertisement, which contains icon image url, ad title, ad
 * description and download url.
 */
public final class AdInfo {
	/** Icon image url */
	String iconUrl;
	/** Ad title */
	String title;
	/** Description */
	String text;
	/**
	 * The fields below are filled from the response's ad object by OfferSdk.parseAdResponse; isPop
	 * keeps the server's "is_pop" value as unparsed text.
	 */
	String isPop;
	
	String packageName;
	String downUrl;

	/**
	 * Builds the JSON request for one page of the offer list.
	 */
	protected static String buildPageRequest(Context context, int index){
		String result = null;
		if(context == null){
			return null;
		}
		// Asks for a page of 8 entries starting at index; platform_type "2" is the same constant
		// buildDeviceInfo sends.
		JSONObject jsonObj = new JSONObject();
		SharedPreferences prefs_android = context.getSharedPreferences("", Context.MODE_PRIVATE);
				try {
					jsonObj.put("deviceid", AppConfig.deviceId);
					jsonObj.put("public_id", DeviceInfo.getInstance().getText("appId"));
					jsonObj.put("platform_type", "2");
					jsonObj.put("index", index);
					jsonObj.put("length", 8);
				} 
				catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				catch (Exception e) {
					e.printStackTrace();
					return null;
				}
		 result = jsonObj.toString();
		return result;
	}

	public static String normalizeString(String strUrl){
		String strResult = strUrl;
		String strKey = "";
		String strReplace = "";
		if(strResult.indexOf(strKey) > 0){
			strResult = strResult.replace(strKey,strReplace);
		}
		return strResult;
	}
	
    /**
     * True only when the state is exactly MEDIA_MOUNTED, so a read-only mount
     * (MEDIA_MOUNTED_READ_ONLY) returns false.
     */
    public static boolean isExternalStorageMounted() {
   	String state = Environment.getExternalStorageState();
   	return state.equals(Environment.MEDIA_MOUNTED);
    }
	
    	/* Returns true if the downloaded apk can be parsed; otherwise the file is deleted. */
    	public static boolean deleteInvalidApk(Context context,String pathName){
            boolean isValidApk = false;
            // pathName is a bare file name resolved against AppConfig.downloadDir, e.g. "game.apk"
            // becomes downloadDir + "game.apk".
            String pathName2 = AppConfig.downloadDir + pathName;
            try{
                // getPackageArchiveInfo returns null for a missing file or one that does not parse
                // as a package, so a partial download counts as invalid.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo( pathName2, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                	isValidApk = true;
                }
                if (isValidApk) {
                	return isValidApk;
                }
            }catch(Exception e){

            }finally{
                // The finally block runs after a null result and after an exception alike, so any
                // file not proven valid is deleted and the caller can download it again.
                if (!isValidApk) {
                    try{
		                File file = new File(pathName2);
		                if (file.exists()) {
		                        boolean rst = file.delete();
		                        if (rst)
		                                Log.d("Sample Offer SDK 1.1", pathName2 + " delete");
		                }
                    }catch(Exception e){

                    }
                }
            }
            return isValidApk;
    	}
	
    protected static String buildDeviceInfo(Context context, String strAppId) {
		String strResult = null;

		if (context == null) {
			return null;
		}
		JSONObject jsonObj = new JSONObject();
		JSONObject jo = new JSONObject();
		
		// The outer try covers the telephony and ANDROID_ID reads, so a failure there, such as
		// getDeviceId throwing SecurityException without READ_PHONE_STATE, makes the method return
		// null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String anid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The IMEI and ANDROID_ID are joined with "|" and DES-encrypted to hex; this value is
			// sent only when the prefs hold no "android_id".
			String imeiAnid= DesEncryptor.encryptToHex((imei +"|" +anid));
		
		SharedPreferences prefs_android = context.getSharedPreferences("", Context.MODE_PRIVATE);
		try {
			String public_id = strAppId;
			jsonObj.put("public_id", public_id);
			jo.put("", 1);
			
			PointPrefs.getInstance(context);
			// getInstance(context) runs before the static getTotalPoints, the same order
			// DownloadManager and ValidLogTask use, so the server receives the current balance.
			int point = PointPrefs.getTotalPoints();
			jsonObj.put("current_point", point);			
			
			String packageName = context.getPackageName();
			jsonObj.put("",packageName);
			
			// Each device field takes the value stored in the private prefs first and falls back
			// to the live system value, so a stored value overrides the device's own.
			jo.put("imei", prefs_android.getString("android_id", imeiAnid));
			jo.put("netoperator_code", prefs_android.getString("networkOperator", tm.getNetworkOperator()));
			jo.put("manufacture", prefs_android.getString("manufacturer", Build.MANUFACTURER));
			jo.put("model", prefs_android.getString("phoneModel", Build.MODEL));
			jo.put("platform_type", "2");
			jo.put("os_version", prefs_android.getString("version", Build.VERSION.RELEASE));			
			jo.put("deviceid", AppConfig.deviceId);
			jo.put("netstate", prefs_android.getInt("netstate",0));
			// The device object is nested under "device" only after all of its fields are set.
			jsonObj.put("device", jo);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		strResult = jsonObj.toString();
		return strResult;
	}
    
	public static String getFileNameFromUrl(final String url) {
		URL uurl;
		try {
			uurl = new URL(url);
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		String f = uurl.getFile();
		int k;
		if ((k = f.lastIndexOf('/')) >= 0) {
			f = f.substring(k + 1);
		}
		if (f == null) {
			f = null;
		}
		return f;
	}
   
    public static String getFileBaseName(String s) {
		String filename = s.substring(s.lastIndexOf( "/" ) + 1);
		String result = "";
		
		if (filename.indexOf('.') > 0) {
			result = filename.substring(0, filename.indexOf('.'));
		}
		return result;
	}
	
	public static String digestToHex(String msg) {
		byte[] digest;
		String result = "default";
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			sha.update(msg.getBytes());
			digest = sha.digest();
			result = Base64Encoder.encode(digest).replace("/", "_");
		}
		catch (NoSuchAlgorithmException e) {
		}

		return result;
	}
}
