// Stand-in for Google Maps (a map renderer in Play services, which cannot be had here): a point on the map.
package com.google.android.gms.maps.model;

import java.io.Serializable;

public class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept as given, while Maps clamps latitude to -90..90 and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
