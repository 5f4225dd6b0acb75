package com.seltevan.foodninja.Utilities;

/**
 * Values shared across screens.
 */
public class ConstantValues {
    // Log tag of the app
    public static String TAG = "FOODNINJA";
    // Order type of the cafe being browsed: 1/2 delivery ASAP/scheduled, 3/4 takeaway ASAP/scheduled.
    // The cafe screens set it before a dish opens; 1 matches UserData.selectedOrderTypeId.
    public static int orderTypeId = 1;
}
