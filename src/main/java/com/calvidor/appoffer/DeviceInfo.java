/*
 * Collects device, SIM, network and location details once per process into static fields and saves
 * them in a private SharedPreferences file, so later code can read them back by key. init builds
 * the single instance under a class lock, and getInstance returns null until init has run.
 * putFlag, getFlag and getText read and write that same preferences file through the Context
 * stored at init.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    /**
     * Holds the result of DesEncryptor.encryptToHex on the device ID joined with the secure
     * Android ID, not the raw Android ID.
     */
    private static String androidId = "";
    private static String appId = "";
    private static String carrier = "";
    private static String connectionType;
    private static DeviceInfo instance = null;
    /**
     * Stays "0" until a last known network fix or a LocationUpdateListener callback overwrites it;
     * it is package-private so that listener can write it.
     */
    static String latitude = "0";
    static String longitude = "0";
    private static String manufacturer = "";
    /**
     * Read from the system "wifi_on" setting; stays 0 when that setting is absent.
     */
    private static int netState = 0;
    private static String networkOperator = "";
    private static String packageName = "";
    private static String phoneModel = "";
    private static String version = "";
    private Context context;

    /**
     * With a null Context nothing is collected and every static field keeps its default.
     */
    private DeviceInfo(Context con, String appId2) {
        String deviceId;
        this.context = con;
        if (this.context != null) {
            appId = appId2;
            Context context2 = this.context;
            // Location is read only when both coarse and fine location permissions are granted;
            // checkPermission returns 0 for a granted permission.
            if (context2.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", context2.getPackageName()) == 0 && context2.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", context2.getPackageName()) == 0) {
                LocationManager locationManager = (LocationManager) context2.getSystemService("location");
                Location location = locationManager.getLastKnownLocation("network");
                // With no cached fix a listener is registered with 0 ms and 0 m thresholds, and
                // the coordinates written to preferences below stay "0", because the listener only
                // updates the static fields later.
                if (location == null) {
                    locationManager.requestLocationUpdates("network", 0L, 0.0F, new LocationUpdateListener());
                } else {
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                }
            }
            TelephonyManager manager = (TelephonyManager) this.context.getSystemService("phone");
            // Joins the two IDs with "|", e.g. "X|Y"; String.valueOf turns a null device ID into
            // "null".
            deviceId = new StringBuilder(String.valueOf(manager.getDeviceId())).append("|").append(Settings.Secure.getString(this.context.getContentResolver(), "android_id")).toString();
            deviceId = DesEncryptor.encryptToHex(deviceId);
            androidId = deviceId;
            phoneModel = Build.MODEL;
            manufacturer = Build.MANUFACTURER;
            networkOperator = manager.getNetworkOperator();
            carrier = manager.getSimOperatorName();
            // Holds the SIM operator code from getSimOperator, and it is stored under the
            // "connectionType" key.
            connectionType = manager.getSimOperator();
            version = Build.VERSION.RELEASE;
            packageName = this.context.getPackageName();
            try {
                // If the setting is missing the exception is ignored and netState stays 0.
                netState = Settings.System.getInt(this.context.getContentResolver(), "wifi_on");
            } catch (Settings.SettingNotFoundException e) {
            }
            try {
                // Mode 0 is MODE_PRIVATE; each value is saved under the key that getText later
                // reads, e.g. getText("carrier").
                SharedPreferences.Editor editor = this.context.getSharedPreferences("rHOcL_J1Vd2dL9hKd", 0).edit();
                editor.putString("appId", appId);
                editor.putString("packageName", packageName);
                editor.putString("version", version);
                editor.putString("carrier", carrier);
                editor.putString("networkOperator", networkOperator);
                editor.putString("connectionType", connectionType);
                editor.putString("phoneModel", phoneModel);
                editor.putString("manufacturer", manufacturer);
                editor.putString("longitude", longitude);
                editor.putString("latitude", latitude);
                editor.putString("sdkversion", "1.1");
                editor.putString("android_id", androidId);
                editor.putInt("netstate", netState);
                // commit writes synchronously before the constructor returns, so values are
                // readable as soon as init finishes.
                editor.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking: only the first call's Context and appId are used, and later calls
     * are ignored.
     */
    public static final void init(Context con, String appId) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(con, appId);
                }
            }
        }
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Each call opens a fresh editor and commits synchronously; init must have run with a non-null
     * Context first.
     */
    public final void putFlag(String key, boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("rHOcL_J1Vd2dL9hKd", 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Unset keys read as true, so a flag is false only after putFlag(key, false).
     */
    public final boolean getFlag(String key) {
        return this.context.getSharedPreferences("rHOcL_J1Vd2dL9hKd", 0).getBoolean(key, true);
    }

    /**
     * Missing keys yield "", e.g. getText("latitude") returns the stored coordinate string or "".
     */
    public final String getText(String key) {
        return this.context.getSharedPreferences("rHOcL_J1Vd2dL9hKd", 0).getString(key, "");
    }
}
