/* Stand-in for Google Play services' Marker (stubs/): its options, held in its map's marker list until removed. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions mOptions;
    private final List<Marker> mOwner;

    /** Made by the GoogleMap stand-in, which passes the list the marker is kept in. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        mOptions = options;
        mOwner = owner;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }

    /** Test hook: the icon the marker was given. */
    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public void remove() {
        mOwner.remove(this);
    }
}
