/*
 * Stand-in for the Maps v1 add-on's MapView (stubs/): a plain view that shows no map. Its
 * projection uses a fixed scale with no panning or zoom: x = longitudeE6 / 1000 and
 * y = -latitudeE6 / 1000 pixels (1 pixel = 0.001 degree, north up).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class MapView extends View {
    private final Projection mProjection = new Projection() {
        @Override
        public Point toPixels(GeoPoint in, Point out) {
            if (out == null) {
                out = new Point();
            }
            out.set(in.getLongitudeE6() / 1000, -in.getLatitudeE6() / 1000);
            return out;
        }
    };

    public MapView(Context context) {
        super(context);
    }

    public Projection getProjection() {
        return mProjection;
    }
}
