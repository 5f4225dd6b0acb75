package com.seltevan.foodninja.Utilities;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared steps of the screens: saving a signed-in profile, the favourites request, time and
 * distance texts, tooltips and the keyboard.
 */
public class NinjaMethod {
    // Request code of the guest's address sent to the new account
    public static int ANONYMOUS_ADDRESS_HTTP = 707;

    /**
     * Saves the profile of a user who signed in from a guest session, then sends the guest's
     * address to the account; the listener gets ANONYMOUS_ADDRESS_HTTP.
     */
    public static void saveUserProfile(Context context, HttpResultListener listener, UserSharedPreferences preferences,
                                       String profileResponse, AddressData anonymousAddress) {
        try {
            // The whole response is stored first, so it stays saved even if a field below is
            // missing. getString then throws, and the rest is skipped.
            preferences.saveStringData("USER_JSON_DATA", profileResponse);
            JSONObject content = new JSONObject(profileResponse).getJSONObject("content");
            preferences.saveStringData("USER_ID", content.getString("id"));
            preferences.saveStringData("USER_NAME", content.getString("firstName"));
            preferences.saveStringData("USER_UID", content.getString("uid"));
            preferences.saveStringData("USER_FUID", content.getString("fuid"));
            // Set before the address request, so addressQuery and later requests treat the user as
            // signed in.
            UserData.isAnonymous = false;

            // A null guest address is sent as the JSON text "null".
            String address = new Gson().toJson(anonymousAddress);
            PostOKHttp okHttp = new PostOKHttp(context, context.getString(R.string.USER_ADDRESS_ANONYMOUS), address, true);
            new HttpController(context, listener, okHttp, ANONYMOUS_ADDRESS_HTTP).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The user's favourite cafes of one order type (1 delivery, 3 takeaway), for the chosen address
    public static void connectFavoriteCafeHttp(Context context, int orderTypeId, HttpResultListener listener, int requestCode) {
        String url = context.getString(R.string.USER_FAVORITE_CAFE) + "?oti=" + orderTypeId + addressQuery(orderTypeId);
        PostOKHttp okHttp = new PostOKHttp(context, url, true);
        new HttpController(context, listener, okHttp, requestCode).execute();
    }

    // The address a cafe list is for: an account's delivery address by its id; a takeaway or a guest's address by its text and place
    public static String addressQuery(int orderTypeId) {
        // A signed-in delivery (1) sends only the address id, e.g. "&uai=42". Order types 2 and 4
        // fall through to the text form used for takeaway and guests.
        if (orderTypeId == 1 && !UserData.isAnonymous)
            return "&uai=" + UserData.selectedAddressId;
        // Uri.encode keeps spaces, commas and '&' in the address text from breaking the query.
        String query = "&tda=" + Uri.encode(orderTypeId == 3 ? UserData.selectedTakeawayAddress : UserData.selectedAddress);
        AddressData address = addressData(orderTypeId);
        // Coordinates are added only when the stored address object parses; a null object string
        // gives null.
        if (address != null)
            query += "&lat=" + address.getGpsLatitude() + "&lng=" + address.getGpsLongitude();
        return query;
    }

    // The selected address object of an order type (3 takeaway, else delivery)
    public static AddressData addressData(int orderTypeId) {
        return new Gson().fromJson(orderTypeId == 3 ? UserData.selectedTakeawayAddressObject : UserData.selectedAddressObject,
                AddressData.class);
    }

    // Reloads the home cafe list after a favourite changed
    public static void refreshHomeFragment(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag("RESTAURANT_FRAGMENT");
        // A cached list would be shown again
        CafeListCachePreferences.getInstance(null).clearData();
        if (fragment != null)
            fragmentManager.beginTransaction().detach(fragment).attach(fragment).commit();
    }

    // The minutes from now until an estimated time (epoch ms) as "N mins", whatever the order type
    public static String getEstimatedTimeMins(Long time, int orderTypeId) {
        if (time == null)
            return "";
        // A past time shows "0 mins". Minutes round down, e.g. 25.9 minutes ahead gives "25 mins".
        long minutes = Math.max(0, (time - System.currentTimeMillis()) / 60000);
        return minutes + " mins";
    }

    // A distance in metres as kilometres
    public static String getDistanceInKM(Long distance) {
        if (distance == null)
            return "";
        // Locale.US keeps a decimal point in every locale, e.g. 1340 m gives "1.3 km".
        return String.format(Locale.US, "%.1f km", distance / 1000.0);
    }

    // "Today", "Tomorrow" or the date of an epoch ms time
    public static String getDateString(Long time) {
        Calendar day = Calendar.getInstance();
        // time must not be null; unboxing it throws.
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today))
            return "Today";
        // today now holds tomorrow. The add rolls over the year end, so after 31 Dec comes 1 Jan
        // of the next year.
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (sameDay(day, today))
            return "Tomorrow";
        return new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(day.getTime());
    }

    private static boolean sameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static String getTimeString(Long time) {
        // SimpleDateFormat takes the Long as epoch ms, e.g. "3:05 PM" in English.
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(time);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view of the window will do, since only its window token is used.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // The delivery fee tooltip
    public static void showDeliveryFeeTooltip(View view) {
        showTooltipText(view, view.getContext().getString(R.string.tooltip_delivery_fee));
    }

    // The takeaway fee tooltip while the order is under its minimum value
    public static void showTakeawayMinOrderTooltip(View view, Double minOrderValue) {
        showTooltipText(view, view.getContext().getString(R.string.tooltip_takeaway_min_order, minOrderValue));
    }

    // The takeaway fee tooltip for an empty quote
    public static void showTakeawayFeeTooltip(View view) {
        showTooltipText(view, view.getContext().getString(R.string.tooltip_takeaway_fee));
    }

    // The delivery processing fee tooltip, with the minimum order value
    public static void showDeliveryMinOrderTooltip(View view, Double minOrderValue) {
        showTooltipText(view, view.getContext().getString(R.string.tooltip_delivery_min_order, minOrderValue));
    }

    private static void showTooltipText(View view, String text) {
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        // The padding is in pixels, not dp.
        textView.setPadding(24, 16, 24, 16);
        textView.setBackgroundResource(R.color.tooltip_background);
        textView.setTextColor(view.getContext().getResources().getColor(android.R.color.white));
        // Focusable, and together with setOutsideTouchable a touch outside or the back key closes
        // it.
        PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }
}
