// Stand-in for Google Places (a Google server that cannot be reached here): a picked place; tests make one and put it in the autocomplete result.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with a public constructor here; the real Place is Parcelable and made with
 * Place.builder().
 */
public class Place implements Serializable {

    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS, TYPES
    }

    public enum Type {
        STREET_ADDRESS, ROUTE, POINT_OF_INTEREST, ESTABLISHMENT, PREMISE, POLITICAL
    }

    private final String name;
    private final String address;
    private final LatLng latLng;
    private final List<Type> types;

    public Place(String name, String address, LatLng latLng, List<Type> types) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<Type> getTypes() {
        return types;
    }
}
