/* Stand-in for Google Play services' Polyline (stubs/): its options, held in its map's line list until removed. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions mOptions;
    private final List<Polyline> mOwner;

    /** Made by the GoogleMap stand-in, which passes the list the line is kept in. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        mOptions = options;
        mOwner = owner;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mOptions.getPoints());
    }

    public int getColor() {
        return mOptions.getColor();
    }

    public void remove() {
        mOwner.remove(this);
    }
}
