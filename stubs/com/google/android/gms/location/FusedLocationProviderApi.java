/*
 * Stand-in for Google Play services' fused location provider (stubs/): hands on to Android's
 * LocationManager GPS provider, using the context given to the client's Builder. A test sets the
 * phone's location with Robolectric's shadowOf(locationManager).simulateLocation(...) or
 * setLastKnownLocation(...).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /** Fixes reach the listener on the main looper until the client disconnects. */
    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        android.location.LocationListener wrapper = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                }
            }
        };
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.getInterval(), 0f, wrapper, Looper.getMainLooper());
        client.keepLocationListener(wrapper);
    }

    public Location getLastLocation(GoogleApiClient client) {
        return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
