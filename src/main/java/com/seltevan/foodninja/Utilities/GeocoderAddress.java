/*
 * Looks up the first address Android's Geocoder finds for a latitude and longitude and returns one
 * of its fields as text. A missing address or field becomes an empty string. Each public method
 * runs its own lookup and waits for it, so asking for several fields calls the Geocoder several
 * times.
 */
package com.seltevan.foodninja.Utilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a point through Android's Geocoder and gives one part of its address, or ""
 * when nothing is found.
 */
public class GeocoderAddress {

    /**
     * Any exception of the lookup, such as no geocoding service or a network failure, is printed
     * and ends as null, like an empty result.
     */
    private static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addressList = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addressList != null && !addressList.isEmpty())
                return addressList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    // Street number and street, sent as addressOne
    public static String getAddressStreetName(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        if (address == null)
            return "";
        // Number and street are joined by a space, then trimmed: "12" and "High St" give "12 High
        // St", a missing number gives "High St" and both missing give an empty string.
        return (orEmpty(address.getSubThoroughfare()) + " " + orEmpty(address.getThoroughfare())).trim();
    }

    // The suburb, as UserDeliveryAddressActivity reads it
    public static String getAddressCity(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null ? "" : orEmpty(address.getSubLocality());
    }

    // The city, as UserDeliveryAddressActivity reads it
    public static String getAddressState(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null ? "" : orEmpty(address.getLocality());
    }

    public static String getAddressPostalCode(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null ? "" : orEmpty(address.getPostalCode());
    }

    public static String getTotalAddress(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null ? "" : orEmpty(address.getAddressLine(0));
    }
}
