/*
 * Callback delivering a place id string to the implementer.
 */
package com.seltevan.foodninja.Interfaces;

public interface PlacesApiResult {
    void onGetPlaceIdListener(String placeId);
}
