/*
 * Receives the network location updates registered by DeviceInfo and writes the coordinates into
 * DeviceInfo's static longitude and latitude strings. The other callbacks do nothing.
 */
package com.calvidor.appoffer;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class LocationUpdateListener implements LocationListener {
    @Override
    public final void onLocationChanged(Location location) {
        // Any exception is swallowed and the previous coordinates are kept.
        try {
            DeviceInfo.longitude = String.valueOf(location.getLongitude());
            DeviceInfo.latitude = String.valueOf(location.getLatitude());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
