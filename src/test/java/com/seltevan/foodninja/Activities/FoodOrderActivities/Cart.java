/*
 * Helpers shared by the checkout and invoice tests. fill resets the backend, signs an account in,
 * stores the system statuses and cafe 1's profile fetched from the server, and sets the static
 * UserData and ConstantValues fields into a two-line cart; line builds one cart line. The rest
 * read the session token, advance the main looper's clock and search a view tree. fill has to run
 * before a test builds any screen, since the cart it leaves lives in static fields.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.RestaurantFragment;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.SystemStatusDTO;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.ConstantValues;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in account with cafe 1's dishes in its cart, as the home screen, the cafe's menu and
 * the dish screen leave it for a delivery ASAP order.
 */
class Cart {

    /**
     * The session token that sign-in stored under NINJA_TOKEN; "" when nothing is stored.
     */
    static String token() {
        return UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getStringData("NINJA_TOKEN");
    }

    static void fill(String phone) throws Exception {
        // The backend is reset first, so each test's phone number starts a new account.
        TestSupport.freshBackend();
        TestSupport.signedInUser(phone, "secret123");
        Context context = RuntimeEnvironment.getApplication();
        // The home screen's system statuses and the cafe that the menu screen keeps
        RestaurantFragment.systemStatusDTO = new Gson().fromJson(TestSupport.call("GET", context.getString(R.string.SYSTEM_STATUSES_ALL),
                null, token()).getJSONObject("content").toString(), SystemStatusDTO.class);
        // Cafe 1's profile, fetched for the selected address with oti=1 and ovp=0 as query values,
        // is saved as raw JSON under SELECTED_CAFE.
        UserSharedPreferences.getInstance(context).saveStringData("SELECTED_CAFE", TestSupport.call("GET", context.getString(R.string.CAFE_PROFILE_BY_ID)
                + "1?uai=" + UserData.selectedAddressId + "&oti=1&ovp=0", null, token()).getJSONObject("content").toString());
        // What DishActivity's add to cart sets
        ConstantValues.orderTypeId = 1;
        // Order type 1 here; the checkout tests later expect a scheduled slot to change this value
        // to 2.
        UserData.selectedOrderTypeId = 1;
        // 0 for both the date and the estimated time, the ASAP case the class comment names.
        UserData.selectedDate = UserData.selectedEstDeliveryTime = 0L;
        // The cart takes the selected address, instruction and id, so the cart and the selection
        // agree at the start.
        UserData.cartAddressId = UserData.selectedAddressId;
        UserData.cartAddress = UserData.selectedAddress;
        UserData.cartDeliveryInstruction = UserData.selectedDeliveryInstruction;
        // Cleared first, as the list is static and would otherwise keep lines added before.
        UserData.orderDetailDataArrayList.clear();
        // One soup with one option string and two dumpling plates with none: 1 + 2 gives the 3
        // items the checkout title reports.
        UserData.orderDetailDataArrayList.add(line(101L, "Beef Noodle Soup", 1, "{1002=Regular}"));
        UserData.orderDetailDataArrayList.add(line(102L, "Pork Dumplings (6)", 2));
    }

    /**
     * Each line is fixed to cafe 1, menu 10 and category 11; the options are copied into an
     * ArrayList, because Arrays.asList alone gives a fixed-size list.
     */
    static OrderDetailData line(Long menuItemId, String name, int quantity, String... options) {
        OrderDetailData line = new OrderDetailData();
        line.setCafeProfileId(1L);
        line.setMenuId(10L);
        line.setMenuCategoryId(11L);
        line.setMenuItemId(menuItemId);
        line.setMenuItemName(name);
        line.setQuantity(quantity);
        line.setMenuItemOptionsList(new ArrayList<>(Arrays.asList(options)));
        return line;
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due in that span,
        // such as timed polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The first view under root with this id (DialogPlus sheets sit in the activity's decor view)
    static View find(View root, int id) {
        // Depth-first: root is checked before its children and the first match in child order
        // wins; null if nothing under root has the id.
        if (root.getId() == id)
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        return null;
    }
}
