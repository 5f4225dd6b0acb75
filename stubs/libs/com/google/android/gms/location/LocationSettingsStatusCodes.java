// Stand-in for Google Play services location (the Play services host app, which cannot be had here): the answers of a location settings check.
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
