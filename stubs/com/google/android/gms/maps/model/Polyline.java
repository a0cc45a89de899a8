/* Stand-in for Google Play services' Polyline (stubs/): a copy of its options, held in its map's line list until removed. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> mPoints;
    private final int mColor;
    private final List<Polyline> mOwner;

    /** Made by the GoogleMap stand-in, which passes the list the line is kept in. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        mPoints = new ArrayList<>(options.getPoints());
        mColor = options.getColor();
        mOwner = owner;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public int getColor() {
        return mColor;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
