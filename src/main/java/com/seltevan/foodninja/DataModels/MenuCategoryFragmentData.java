/*
 * Pairs a MenuFragment with its CafeMenuData as a plain holder; it has no parcel support.
 */
package com.seltevan.foodninja.DataModels;

import com.seltevan.foodninja.Activities.RestaurantActivities.MenuFragment;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeMenuData;

public class MenuCategoryFragmentData {

    /**
     * Both fields are created eagerly, so a fresh holder never returns null from its getters
     * unless a setter is given null.
     */
    private MenuFragment fragment = new MenuFragment();
    private CafeMenuData cafeMenuData = new CafeMenuData();

    public MenuCategoryFragmentData() {
    }

    public MenuFragment getFragment() {
        return fragment;
    }

    public void setFragment(MenuFragment fragment) {
        this.fragment = fragment;
    }

    public CafeMenuData getCafeMenuData() {
        return cafeMenuData;
    }

    public void setCafeMenuData(CafeMenuData cafeMenuData) {
        this.cafeMenuData = cafeMenuData;
    }
}
