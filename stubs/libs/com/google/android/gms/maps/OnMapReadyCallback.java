// Stand-in for Google Maps (a map renderer in Play services, which cannot be had here): told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
