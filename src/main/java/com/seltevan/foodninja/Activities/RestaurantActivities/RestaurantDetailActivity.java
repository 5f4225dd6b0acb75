package com.seltevan.foodninja.Activities.RestaurantActivities;

import android.support.v7.app.AppCompatActivity;

import com.seltevan.foodninja.Utilities.FacebookLoginUtil;

/**
 * A cafe: one MenuFragment tab per menu.
 */
public class RestaurantDetailActivity extends AppCompatActivity {
    public static boolean systemServiceStatus = true;
    public static int orderTypeId = 1;
    public static Long selectedEstTime = 0L;
    public static Long selectedDate = 0L;
    public static FacebookLoginUtil facebookLoginUtil;
}
