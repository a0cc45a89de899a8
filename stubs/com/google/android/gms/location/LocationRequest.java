/* Stand-in for Google Play services' LocationRequest (stubs/): only the interval is kept, for the hand-on to LocationManager. */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /** Not used here: LocationManager takes one interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Not used here: updates always come from the GPS provider. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
