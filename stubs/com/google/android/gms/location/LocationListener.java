/* Stand-in for Google Play services' location LocationListener (stubs/): receives fixes handed on from Android's LocationManager. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
