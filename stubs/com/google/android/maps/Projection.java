/* Stand-in for the Maps v1 add-on's Projection (stubs/): turns a GeoPoint into screen pixels (see MapView for the scale). */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    /** Fills out (or a new Point when out is null) and returns it. */
    Point toPixels(GeoPoint in, Point out);
}
