/* Stand-in for the Maps v1 add-on's Overlay (stubs/): something drawn over a MapView; draws nothing itself. */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
