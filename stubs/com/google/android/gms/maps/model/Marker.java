/* Stand-in for Google Play services' Marker (stubs/): a copy of its options, held in its map's marker list until removed. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private final List<Marker> mOwner;

    /** Made by the GoogleMap stand-in, which passes the list the marker is kept in. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mOwner = owner;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** Test hook: the icon the marker was given. */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
