/*
 * Keeps the user's details and the current cart and order selections in static fields, so every
 * part of the app reads and writes one shared copy. clearUserData puts most of them back to their
 * starting values.
 */
package com.seltevan.foodninja.DataModels;

import com.seltevan.foodninja.DataModels.Order.OrderDetailData;

import java.util.ArrayList;

public class UserData {
    public static String phoneNumber = "";
    public static String email = "";
    public static String firstName = "";
    public static String lastName = "";
    public static String uuid = "";
    public static String password = "";
    public static String cartAddressId = "";
    public static String cartAddress = "";
    public static String cartDeliveryInstruction = "";
    public static String selectedAddressId = "";
    public static String selectedAddress = "";
    public static String selectedDeliveryInstruction = "";
    public static Double selectedProcessingFee = 0d;
    public static String selectedAddressObject = "";

    public static boolean changePrimaryAddress = false;
    /**
     * Defaults to 1, the same value that clearUserData restores.
     */
    public static int selectedOrderTypeId = 1;
    public static Long selectedEstDeliveryTime;
    /**
     * Chained assignment: at class load, selectedEstDeliveryTime, declared above without a value,
     * and selectedDate both become 0L.
     */
    public static Long selectedDate = selectedEstDeliveryTime = 0L;

    public static String selectedTakeawayAddress = "";
    public static String selectedTakeawayAddressObject = "";

    public static ArrayList<OrderDetailData> orderDetailDataArrayList = new ArrayList<>();

    public static boolean isAnonymous = false;
    public static String anonymousToken = "";

    /**
     * Resets the identity, address, cart and takeaway fields. changePrimaryAddress, isAnonymous
     * and anonymousToken keep their values.
     */
    public static void clearUserData() {
        phoneNumber = "";
        email = "";
        firstName = "";
        lastName = "";
        uuid = "";
        password = "";
        cartAddressId = "";
        cartAddress = "";
        cartDeliveryInstruction = "";

        selectedAddress = "";
        selectedAddressId = "";
        selectedAddressObject = "";
        selectedDeliveryInstruction = "";
        selectedProcessingFee = 0d;

        // Empties the existing list in place, so any code holding a reference to this same list
        // also sees it empty.
        orderDetailDataArrayList.clear();
        selectedOrderTypeId = 1;
        selectedEstDeliveryTime = selectedDate = 0L;

        selectedTakeawayAddress = "";
        selectedTakeawayAddressObject = "";
    }
}
