/* Stand-in for Google Play services' OnMapReadyCallback (stubs/): told when SupportMapFragment's map is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
