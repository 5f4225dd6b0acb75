// Stand-in for Google Maps (a map renderer in Play services, which cannot be had here): a change of camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition current);
}
