// Stand-in for Google Play services location (the Play services host app, which cannot be had here): checks the requests against Android's location providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    // High accuracy needs GPS, any other request some enabled provider. When they are off no
    // dialog can be offered here, so the answer is that the change is unavailable.
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                satisfied &= locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } else {
                satisfied &= !locationManager.getProviders(true).isEmpty();
            }
        }
        Status status = satisfied
                ? new Status(LocationSettingsStatusCodes.SUCCESS, "Location settings are satisfied")
                : new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "Location is switched off");
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
