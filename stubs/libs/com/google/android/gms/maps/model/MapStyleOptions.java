// Stand-in for Google Maps (a map renderer in Play services, which cannot be had here): a map style read from a raw JSON resource.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.util.Scanner;

public class MapStyleOptions {

    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    // A missing resource throws Resources.NotFoundException, as the caller expects
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(resourceId), "UTF-8")) {
            return new MapStyleOptions(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
        }
    }
}
