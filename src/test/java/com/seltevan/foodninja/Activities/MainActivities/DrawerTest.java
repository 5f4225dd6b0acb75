/*
 * Exercises the navigation drawer of NavigationDrawerActivity and the four screens it opens,
 * against a freshly reset test backend. Tests sign in through TestSupport and keep a matching
 * Basic token for direct server calls, which seed favourites and orders or hide a favourite.
 * open() taps a drawer item as a user would and returns the fragment found under that item's tag.
 * Other activities are never run: their start intents are read from the shadow. Their return is
 * simulated by stopping the drawer activity, feeding receiveResult and then restarting it. A guest
 * gets a login dialog for every item instead of a screen.
 */
package com.seltevan.foodninja.Activities.MainActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.seltevan.foodninja.Activities.FoodOrderActivities.OrderInvoiceActivity;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.RestaurantFragment;
import com.seltevan.foodninja.Activities.RestaurantActivities.RestaurantDetailActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.UserAddressActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.EditPasswordActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.EditProfileActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Payment.PaymentDetailActivity;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.DataModels.Order.OrderData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.CafeListCachePreferences;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer and its screens: favourites (job 12), orders (11), settings (13), about (14). */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * ITEMS and TAGS are parallel arrays: the tag at each index names the fragment that the item
     * at the same index shows, so the two must change together.
     */
    private static final int[] ITEMS = {R.id.nav_favourites, R.id.nav_orders, R.id.nav_settings, R.id.nav_about};
    private static final String[] TAGS = {"FAVOURITES_FRAGMENT", "ORDER_FRAGMENT", "SETTINGS_FRAGMENT", "ABOUT_FRAGMENT"};

    /**
     * Both fields are built lazily by a test's first open(). JUnit makes a new test instance for
     * every test, so each test starts with no activity.
     */
    private ActivityController<NavigationDrawerActivity> controller;
    private NavigationDrawerActivity activity;
    /**
     * Basic credentials made by signIn and sent with the direct server calls.
     */
    private String token;

    @Before
    public void setUp() {
        // Every test starts from a reset backend and an empty cafe cache.
        TestSupport.freshBackend();
        CafeListCachePreferences.getInstance(RuntimeEnvironment.getApplication()).clearData();
        // orderTypeId is static and outlives a test, so it is put back to 1, the type the delivery
        // list passes.
        RestaurantFragment.orderTypeId = 1;
    }

    private void signIn(String phone) throws Exception {
        TestSupport.signedInUser(phone, "password6");
        // Builds an HTTP Basic value: the phone without its leading plus, a colon, then the
        // password, all Base64-encoded with NO_WRAP so no line break ends up in the header.
        token = "Basic " + android.util.Base64.encodeToString((phone.substring(1) + ":password6").getBytes(), android.util.Base64.NO_WRAP);
    }

    // The drawer's item picked as a user picks it; the screen it shows
    private Fragment open(int item, String tag) {
        // Only the first call builds the activity, so later items are picked on the same drawer.
        if (activity == null) {
            controller = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
            activity = controller.get();
        }
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the drawer's item handler. Idling the main looper lets any
        // fragment transaction commit before the lookup, which gives null when no fragment was
        // shown for the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Taps the row's view itself and returns the next start that the shadow recorded, or null if
     * there was none.
     */
    private Intent clickRow(int recyclerId, int row) {
        ((RecyclerView) activity.findViewById(recyclerId)).getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachItemOpensItsScreenForAnAccount() throws Exception {
        signIn("+64211000611");
        for (int i = 0; i < ITEMS.length; i++) {
            Fragment fragment = open(ITEMS[i], TAGS[i]);
            assertTrue(TAGS[i], fragment.isVisible());
        }
        // After the other screens, the home item still brings its fragment back.
        assertTrue(open(R.id.nav_home, "RESTAURANT_FRAGMENT").isVisible());
    }

    @Test
    public void aGuestGetsTheLoginDialogInstead() throws Exception {
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A guest session. An anonymous Firebase sign-in supplies the ID token saved as
        // NINJA_TOKEN, the login type is ANONYMOUS, and an address with coordinates is saved so
        // the home list has a place to load for.
        FirebaseAuth.getInstance().signInAnonymously();
        preferences.saveStringData("NINJA_TOKEN", FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken());
        preferences.saveStringData("LOGIN_TYPE", "ANONYMOUS");
        preferences.saveStringData("USER_ADDRESS", "1 Willis Street, Wellington");
        preferences.saveStringData("USER_ADDRESS_OBJECT", new JSONObject().put("total", "1 Willis Street, Wellington")
                .put("gpsLatitude", -41.2865).put("gpsLongitude", 174.7762).toString());
        // The static isAnonymous flag is set as well as the preferences.
        UserData.isAnonymous = true;

        for (int i = 0; i < ITEMS.length; i++) {
            // Cleared on each round so that getLatestDialog can only return a dialog raised by
            // this tap.
            ShadowDialog.reset();
            // No fragment may appear under the item's tag.
            assertNull(TAGS[i], open(ITEMS[i], TAGS[i]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // the guest still browses the cafes for its address
        assertEquals(Arrays.asList("Ninja Noodle Bar", "Kiwi Burger Co"), HomeTest.cafes(activity, 2));
    }

    @Test
    public void favouritesListDeliveryAndTakeawayCafesAndOpenThem() throws Exception {
        signIn("+64211000612");
        // a Saturday noon on the server: the bakery, open on weekdays, is closed
        Backend.setNow(ZonedDateTime.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).withHour(12).toInstant().toEpochMilli());
        // Three favourites are added straight on the server before the screen opens.
        for (int cafe : new int[]{2, 3, 1})
            TestSupport.call("POST", "users/favorites", new JSONObject().put("cafeProfileId", cafe).toString(), token);
        open(R.id.nav_favourites, "FAVOURITES_FRAGMENT");
        int delivery = R.id.favourite_delivery_recyclerView, takeaway = R.id.favourite_takeaway_recyclerView;
        // The delivery and takeaway lists are checked separately. rows() waits until each one
        // holds exactly two rows before reading names.
        assertEquals(Arrays.asList("Kiwi Burger Co", "Ninja Noodle Bar"), HomeTest.rows(activity, delivery, R.id.favourite_foodName, 2));
        assertEquals(Arrays.asList("Sunrise Bakery", "Ninja Noodle Bar"), HomeTest.rows(activity, takeaway, R.id.favourite_foodName, 2));
        // The first takeaway row is the closed bakery, so its time reads like "Closed. Opens in 90
        // mins - 1.5 km".
        String closed = HomeTest.rows(activity, takeaway, R.id.favourite_time, 2).get(0);
        assertTrue(closed, closed.matches("Closed\\. Opens in \\d+ mins - [\\d.]+ km"));

        // A row tap starts the cafe screen with the cafe as a parcel and the list's order type: 1
        // from the delivery list and 3 from the takeaway list.
        Intent intent = clickRow(delivery, 0);
        assertEquals(RestaurantDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kiwi Burger Co", ((CafeProfileData) intent.getParcelableExtra("RESTAURANT_DATA")).getTitle());
        assertEquals(1, intent.getIntExtra("ORDER_TYPE_ID", 0));
        intent = clickRow(takeaway, 0);
        assertEquals("Sunrise Bakery", ((CafeProfileData) intent.getParcelableExtra("RESTAURANT_DATA")).getTitle());
        assertEquals(3, intent.getIntExtra("ORDER_TYPE_ID", 0));

        // back from a takeaway cafe whose favourite was dropped: only the takeaway list changes
        TestSupport.call("PUT", "users/favorites/hide", new JSONObject().put("cafeProfileId", 3).toString(), token);
        // the cafe screen covered this one meanwhile
        controller.pause().stop();
        // The result is fed in against the intent of the takeaway row, the last cafe opened, while
        // the activity is stopped.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
        controller.restart().resume();
        assertEquals(Collections.singletonList("Ninja Noodle Bar"), HomeTest.rows(activity, takeaway, R.id.favourite_foodName, 1));
        assertEquals(Arrays.asList("Kiwi Burger Co", "Ninja Noodle Bar"), HomeTest.rows(activity, delivery, R.id.favourite_foodName, 2));
    }

    @Test
    public void aReloadedFavouritesListDoesNotAskToSwitchTheCartsOrderType() throws Exception {
        signIn("+64211000616");
        TestSupport.call("POST", "users/favorites", new JSONObject().put("cafeProfileId", 1).toString(), token);
        // a delivery cart with one dish in it
        OrderDetailData dish = new OrderDetailData();
        dish.setCafeProfileId(1L);
        dish.setMenuItemId(102L);
        UserData.orderDetailDataArrayList.add(dish);
        open(R.id.nav_favourites, "FAVOURITES_FRAGMENT");
        int delivery = R.id.favourite_delivery_recyclerView;
        assertEquals(Collections.singletonList("Ninja Noodle Bar"), HomeTest.rows(activity, delivery, R.id.favourite_foodName, 1));
        // 2 s after a load the tabs ask before switching a cart's order type
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // back from the cafe: the reloaded list retabs itself, which is no switch of the user's
        Intent intent = clickRow(delivery, 0);
        // Kept to tell when the list has been replaced. The test expects the reload to put a new
        // RecyclerView in its place, and waitFor watches for a different instance.
        RecyclerView before = activity.findViewById(delivery);
        controller.pause().stop();
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
        controller.restart().resume();
        TestSupport.waitFor(() -> activity.findViewById(delivery) != before);
        // No switch prompt was raised, and the dish is still in the cart.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, UserData.orderDetailDataArrayList.size());
    }

    @Test
    public void ordersListCurrentAndPastFromTheServer() throws Exception {
        signIn("+64211000613");
        long[] ids = new long[2];
        // Posts two takeaway orders (type 3) with one dish each, keeping the id that each response
        // carries in its content.
        for (int i = 0; i < 2; i++) {
            String order = new JSONObject().put("orderTypeId", 3).put("totalAddress", "1 Willis Street, Wellington").put("paymentTypeId", 5)
                    .put("itemsToOrder", new org.json.JSONArray().put(new JSONObject().put("cafeProfileId", 1).put("menuItemId", 102).put("quantity", 1)))
                    .toString();
            ids[i] = TestSupport.call("POST", "orders", order, token).getJSONObject("content").getLong("id");
        }
        // Only the first order is completed, so it belongs in the past list and the second stays
        // current.
        Backend.setOrderStatus(ids[0], "COMPLETED");
        open(R.id.nav_orders, "ORDER_FRAGMENT");

        RecyclerView current = activity.findViewById(R.id.currentOrder_recyclerView), past = activity.findViewById(R.id.pastOrder_recyclerView);
        // Both lists load asynchronously; waiting on both counts keeps the test from reading one
        // list before its answer arrives.
        TestSupport.waitFor(() -> current.getAdapter().getItemCount() == 1 && past.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("Ninja Noodle Bar"), HomeTest.rows(activity, R.id.currentOrder_recyclerView, R.id.order_restaurantName, 1));
        Intent intent = clickRow(R.id.currentOrder_recyclerView, 0);
        assertEquals(OrderInvoiceActivity.class.getName(), intent.getComponent().getClassName());
        // The current list's row carries the second order, and the past list's row carries the
        // first.
        assertEquals(ids[1], (long) ((OrderData) intent.getParcelableExtra("ORDER_DATA")).getId());
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertTrue(intent.getBooleanExtra("CURRENT_ORDER", false));
        intent = clickRow(R.id.pastOrder_recyclerView, 0);
        assertEquals(ids[0], (long) ((OrderData) intent.getParcelableExtra("ORDER_DATA")).getId());
        assertFalse(intent.getBooleanExtra("CURRENT_ORDER", true));
        assertEquals("COMPLETED", ((TextView) past.getChildAt(0).findViewById(R.id.order_status)).getText().toString());
    }

    @Test
    public void aboutRowsOpenTheirLinks() throws Exception {
        signIn("+64211000614");
        open(R.id.nav_about, "ABOUT_FRAGMENT");
        // rows and links are parallel. Each tap must start an ACTION_VIEW intent whose data string
        // is the link at the same index.
        int[] rows = {R.id.about_faq, R.id.about_rate_us, R.id.about_like_facebook, R.id.about_website, R.id.about_legal};
        String[] links = {"http://127.0.0.1:18080/links/faq", "https://play.google.com/store/apps/details?id=com.seltevan.foodninja",
                "http://127.0.0.1:18080/links/facebook", "http://www.takeaway-site.example/", "http://127.0.0.1:18080/links/terms"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndKeepTheSwitch() throws Exception {
        signIn("+64211000615");
        open(R.id.nav_settings, "SETTINGS_FRAGMENT");
        // rows and screens are parallel. Only the address row, at index 2, passes EDIT_ADDRESS as
        // true.
        int[] rows = {R.id.settings_edit_profile, R.id.settings_change_password, R.id.settings_addresses, R.id.settings_payment};
        Class<?>[] screens = {EditProfileActivity.class, EditPasswordActivity.class, UserAddressActivity.class, PaymentDetailActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(i == 2, intent.getBooleanExtra("EDIT_ADDRESS", false));
        }

        // notifications start on; the switch is stored for the push service
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(activity);
        Switch notifications = activity.findViewById(R.id.settings_notification);
        // The switch starts checked, and each click stores its new state under USER_NOTIFICATION.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(preferences.getBooleanData("USER_NOTIFICATION"));
        notifications.performClick();
        // hasKey confirms that true was actually stored under the key.
        assertTrue(preferences.hasKey("USER_NOTIFICATION") && preferences.getBooleanData("USER_NOTIFICATION"));

        // Facebook connect: the login's result reaches the settings through the drawer activity
        activity.findViewById(R.id.settings_facebook).performClick();
        // The Facebook row starts FacebookActivity for a result. That result is fed to the drawer
        // activity with the login intent as its data.
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, login.intent);
        // The connect is finished once USER_FUID is filled in. By then the static connectFacebook
        // flag must be cleared, and the server must hold the same id with the facebook- prefix.
        TestSupport.waitFor(() -> !preferences.getStringData("USER_FUID").isEmpty());
        assertFalse(NavigationDrawerActivity.connectFacebook);
        String fuid = TestSupport.call("GET", "users/login", null, token).getJSONObject("content").getString("fuid");
        assertEquals(preferences.getStringData("USER_FUID"), fuid);
        assertTrue(fuid.startsWith("facebook-"));
        assertEquals(activity.getString(R.string.settings_facebook_connected),
                ((TextView) activity.findViewById(R.id.settings_facebook)).getText().toString());
    }
}
