/*
 * Checks the home cafe list in NavigationDrawerActivity against a freshly reset test backend. It
 * covers which cafes show for delivery and for takeaway, their time texts, and how the list
 * reloads after a new address or a favourite made on a cafe screen. The static helpers rows, cafes
 * and rowTime read row texts from a RecyclerView, and DrawerTest uses them too. Started activities
 * are read from the shadow and built by hand. Their results are handed back with receiveResult
 * while the home activity is paused or stopped, as if the other screen had covered it.
 */
package com.seltevan.foodninja.Activities.MainActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.foodninja.Activities.MainActivities.Fragments.RestaurantFragment;
import com.seltevan.foodninja.Activities.RestaurantActivities.RestaurantDetailActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.UserAddressActivity;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.CafeListCachePreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the cafe list for the selected address and order type (job 6). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Starts from a reset backend, no cached cafe list, and order type 1 in the static
        // orderTypeId.
        TestSupport.freshBackend();
        CafeListCachePreferences.getInstance(RuntimeEnvironment.getApplication()).clearData();
        RestaurantFragment.orderTypeId = 1;
    }

    // The names on a list's rows once it holds count rows
    static List<String> rows(Activity activity, int recyclerId, int nameId, int count) {
        // looked up again each time: the favourites' pages are made anew on each answer; the
        // clock moves on so that the rows are laid out
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = activity.findViewById(recyclerId);
            // Both counts must equal count, so a list with fewer or more rows keeps the wait
            // going.
            return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        // Looked up again after the wait, because the instance seen inside it may have been
        // replaced since.
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++)
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(nameId)).getText().toString());
        return names;
    }

    /**
     * Names on the home list once exactly count cafes are shown there.
     */
    static List<String> cafes(Activity activity, int count) {
        return rows(activity, R.id.restaurant_recyclerView, R.id.restaurant_name, count);
    }

    /**
     * Reads the time text at a row without waiting, so it is only called after cafes has waited
     * for the list.
     */
    static String rowTime(Activity activity, int row) {
        RecyclerView recyclerView = activity.findViewById(R.id.restaurant_recyclerView);
        return ((TextView) recyclerView.getChildAt(row).findViewById(R.id.restaurant_time)).getText().toString();
    }

    /**
     * Native graphics let TestSupport.screenshot render the home and drawer views.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsCafesForDeliveryThenTakeawayAndOpensOne() throws Exception {
        TestSupport.signedInUser("+64211000601", "password601");
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();

        assertEquals(Arrays.asList("Ninja Noodle Bar", "Kiwi Burger Co"), cafes(activity, 2));
        // A delivery row's time is plain minutes, such as "25 mins".
        assertTrue(rowTime(activity, 0), rowTime(activity, 0).matches("\\d+ mins"));
        assertEquals("12 Queen Street, Auckland", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // one home screen, not two (the start used to add a second one)
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        TestSupport.screenshot(activity, "home");

        // The takeaway tab reloads the list with takeaway cafes. The second row's time either ends
        // in km or reads Closed now.
        activity.findViewById(R.id.restaurant_takeaway).performClick();
        assertEquals(Arrays.asList("Ninja Noodle Bar", "Sunrise Bakery"), cafes(activity, 2));
        assertTrue(rowTime(activity, 1), rowTime(activity, 1).endsWith(" km") || rowTime(activity, 1).equals("Closed now"));

        RecyclerView recyclerView = activity.findViewById(R.id.restaurant_recyclerView);
        recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sunrise Bakery", ((CafeProfileData) intent.getParcelableExtra("RESTAURANT_DATA")).getTitle());
        assertEquals(3, intent.getIntExtra("ORDER_TYPE_ID", 0));
        // The cafe screen's intent carries the flag and status extras for the system service.
        assertTrue(intent.getBooleanExtra("SYSTEM_SERVICE", false));
        assertTrue(intent.hasExtra("SYSTEM_STATUS"));

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(activity.findViewById(R.id.nav_view), false);
        // The drawer opens without animation, and the short idle lets it settle before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TestSupport.screenshot(activity, "drawer");
    }

    @Test
    public void aNewAddressReloadsTheList() throws Exception {
        TestSupport.signedInUser("+64211000602", "password602");
        // a second address, in Wellington near the cafes (the first is in Auckland)
        TestSupport.call("POST", "users/addresses", new JSONObject().put("total", "1 Willis Street, Wellington")
                .put("addressOne", "1 Willis Street").put("cityName", "Wellington").put("stateName", "Wellington").put("postcode", "6011")
                .put("gpsLatitude", -41.2865).put("gpsLongitude", 174.7762).put("deliveryInstructions", "").toString(),
                "Basic " + android.util.Base64.encodeToString("64211000602:password602".getBytes(), android.util.Base64.NO_WRAP));
        // The second address is posted before the activity starts. The home list therefore first
        // loads for the account's earlier address, the one in Auckland.
        ActivityController<NavigationDrawerActivity> controller = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        NavigationDrawerActivity activity = controller.get();
        cafes(activity, 2);
        // The first row's minutes from that far address, which the reloaded list must beat.
        int farMinutes = minutes(rowTime(activity, 0));

        // the address in the title opens the account's address list to pick from
        activity.findViewById(R.id.toolbar).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAddressActivity.class.getName(), select.getComponent().getClassName());
        assertTrue(select.hasExtra("SELECT_LOCATION"));
        // Paused while the address screen covers it, and resumed once the result is back.
        controller.pause();
        UserAddressActivity addresses = Robolectric.buildActivity(UserAddressActivity.class, select).setup().get();
        ListView listView = addresses.findViewById(R.id.myAddress_listView);
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 2);
        // The address order is not fixed, so the Wellington row is found by its text.
        int row = ((AddressData) listView.getAdapter().getItem(0)).getTotal().startsWith("1 Willis") ? 0 : 1;
        listView.performItemClick(listView.getChildAt(row), row, row);
        ShadowActivity shadow = shadowOf(addresses);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadow.getResultIntent());
        controller.resume();

        TestSupport.waitFor(() -> "1 Willis Street, Wellington".equals(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString()));
        cafes(activity, 2);
        // The list may still show old rows at first. Waiting until row 0's time falls below the
        // baseline shows that it was reloaded for the new address.
        TestSupport.waitFor(() -> minutes(rowTime(activity, 0)) < farMinutes);
        assertTrue(rowTime(activity, 0), minutes(rowTime(activity, 0)) < 60);

        // the favourites give the times for the same address
        TestSupport.call("POST", "users/favorites", new JSONObject().put("cafeProfileId", 1).toString(),
                "Basic " + android.util.Base64.encodeToString("64211000602:password602".getBytes(), android.util.Base64.NO_WRAP));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        // The favourites list must time its cafe from the same selected address, so its delivery
        // time is also under an hour.
        String favourite = rows(activity, R.id.favourite_delivery_recyclerView, R.id.favourite_time, 1).get(0);
        assertTrue(favourite, minutes(favourite) < 60);
    }

    @Test
    public void aFavouriteMadeOnTheCafeShowsWhenItOpensAgain() throws Exception {
        TestSupport.signedInUser("+64211000603", "password603");
        ActivityController<NavigationDrawerActivity> controller = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        NavigationDrawerActivity activity = controller.get();
        cafes(activity, 2);
        ((RecyclerView) activity.findViewById(R.id.restaurant_recyclerView)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // the fragment's request code travels in the low 16 bits
        assertEquals(990, opened.requestCode & 0xffff);
        // Stopped while the cafe screen covers it, as when a user has it open.
        controller.pause().stop();
        RestaurantDetailActivity cafe = Robolectric.buildActivity(RestaurantDetailActivity.class, opened.intent).setup().get();
        // Taps the cafe screen's menu item with id 991, then waits until that screen sets
        // RESULT_OK.
        shadowOf(cafe).clickMenuItem(991);
        TestSupport.waitFor(() -> shadowOf(cafe).getResultCode() == Activity.RESULT_OK);
        // The OK result is fed back while the activity is stopped; restart and resume follow, as
        // when the cafe screen closes.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        cafes(activity, 2);
        ((RecyclerView) activity.findViewById(R.id.restaurant_recyclerView)).getChildAt(0).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        // Opening the cafe again after the reload, its intent carries the favourite flag set on
        // the cafe screen.
        assertTrue(((CafeProfileData) again.getParcelableExtra("RESTAURANT_DATA")).isUserFavorite());
    }

    // "N mins" as N
    private static int minutes(String time) {
        // Drops every non-digit and joins the digits that remain. "25 mins" gives 25, but any
        // other number in the text, such as a distance, would be joined on too.
        return Integer.parseInt(time.replaceAll("\\D", ""));
    }

}
