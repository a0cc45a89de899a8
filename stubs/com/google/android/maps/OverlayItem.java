/* Stand-in for the Maps v1 add-on's OverlayItem (stubs/): a point with a title, a snippet and an optional marker. */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
    private final GeoPoint mPoint;
    private final String mTitle;
    private final String mSnippet;
    private Drawable mMarker = null;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    /** The marker set, whatever the state; null means "use the overlay's default marker". */
    public Drawable getMarker(int stateBitset) {
        return mMarker;
    }
}
