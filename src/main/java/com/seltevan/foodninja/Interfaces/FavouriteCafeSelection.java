/*
 * Callback receiving a cafe id together with its user-favourite cafe record.
 */
package com.seltevan.foodninja.Interfaces;

import com.seltevan.foodninja.DataModels.UserFavoriteCafeData;

public interface FavouriteCafeSelection {
    void onCafeSelectedListener(String cafeId, UserFavoriteCafeData userFavoriteCafeData);
}
