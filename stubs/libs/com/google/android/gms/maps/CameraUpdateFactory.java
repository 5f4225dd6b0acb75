// Stand-in for Google Maps (a map renderer in Play services, which cannot be had here): makes camera changes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    // Keeps the current tilt and bearing
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return current -> new CameraPosition(latLng, zoom, current.tilt, current.bearing);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return current -> cameraPosition;
    }
}
