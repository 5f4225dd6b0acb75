package com.seltevan.foodninja.Activities.MainActivities.Fragments;

import android.support.v4.app.Fragment;

import com.seltevan.foodninja.DataModels.SystemStatusDTO;

/**
 * The home screen: the cafes for the selected address and order type.
 */
public class RestaurantFragment extends Fragment {
    // 1 delivery, 3 takeaway
    public static int orderTypeId = 1;
    public static SystemStatusDTO systemStatusDTO = new SystemStatusDTO();
    public static boolean deliverySystem = true;
    public static boolean takeawaySystem = true;
}
