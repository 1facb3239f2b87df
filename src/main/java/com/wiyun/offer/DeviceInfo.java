/*
 * Supplies the identifiers sent with every wall request: the Android ID, a per-install UUID kept
 * in preferences, and the app key that OfferSdk.init stores. All reads go through
 * OfferSdk.context, so init must run first.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/** The device as the wall server knows it, and the app key init stored. */
final class DeviceInfo {

    /**
     * Null until OfferSdk.init sets it.
     */
    static String storedKey;

    static String getDeviceId() {
        return Settings.Secure.getString(OfferSdk.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A UUID made on first use and kept. */
    static String getDeviceUuid() {
        SharedPreferences sp = OfferSdk.context.getSharedPreferences("wioffer", Context.MODE_PRIVATE);
        if (!sp.contains("uuid")) {
            // commit writes synchronously, so the getString below already sees the new value, and
            // later calls return the same UUID.
            sp.edit().putString("uuid", UUID.randomUUID().toString()).commit();
        }
        return sp.getString("uuid", null);
    }

    static String getStoredKey() {
        return storedKey;
    }
}
