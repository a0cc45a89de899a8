/* Stand-in for Google Play services' CameraPosition (stubs/): where the map looks, and how close. */
package com.google.android.gms.maps.model;

/**
 * Holds a camera's target and zoom only; the real CameraPosition also carries tilt and bearing.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition(" + target + ", zoom " + zoom + ")";
    }

    public static final class Builder {
        private LatLng mTarget = new LatLng(0, 0);
        private float mZoom;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom);
        }
    }
}
