/*
 * Callback receiving the chosen cafe's id together with its profile data.
 */
package com.seltevan.foodninja.Interfaces;

import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;

public interface CafeSelectionListener {
    void onCafeSelectedListener(String cafeId, CafeProfileData cafeProfileData);
}
