// Stand-in for Google Maps (a map renderer in Play services, which cannot be had here): a marker the map keeps.
package com.google.android.gms.maps.model;

public class Marker {

    private LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    // The anchor only places the icon when drawn; nothing is drawn here
    public void setAnchor(float anchorU, float anchorV) {
    }
}
