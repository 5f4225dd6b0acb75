/*
 * Robolectric tests of the address settings screens, the list in UserAddressActivity and the
 * editor in AddressDetailActivity, run against TestSupport's backend, which is reset before each
 * test. Geocoder is replaced by a shadow that gives every lookup the one answer a test puts in a
 * static field. The list starts the editor for a result, so each test builds the editor from the
 * recorded intent, presses a button, and hands the editor's result back to the list with
 * receiveResult. Outcomes are checked through direct backend calls made with the signed-in user's
 * token, and through UserData and UserSharedPreferences.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.AddressDetailActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.UserAddressActivity;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Settings: the address list, adding through Places and the current location, edit, default, hide, select
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressesTest.OneAnswerGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressesTest {

    // The geocoding service: every Geocoder gives the one answer the test sets (Robolectric's
    // own shadow keeps an answer per Geocoder, and GeocoderAddress makes a new one per lookup)
    @Implements(Geocoder.class)
    public static class OneAnswerGeocoder {
        /**
         * The field is static, so it is shared by every Geocoder instance, and tests set it right
         * before the lookup they expect.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }

        @Resetter
        public static void reset() {
            // Robolectric calls this @Resetter between tests, so an answer set by one test is not
            // seen by the next.
            answer = new ArrayList<>();
        }
    }

    private Context context;
    /**
     * The token is captured at sign-in so backend calls made directly by the test run as the same
     * user as the screens.
     */
    private String token;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        context = RuntimeEnvironment.getApplication();
    }

    private JSONObject signIn(String phone) throws Exception {
        JSONObject user = TestSupport.signedInUser(phone, "secret123");
        // Read after signedInUser has stored the session, which holds the token.
        token = UserSharedPreferences.getInstance(context).getStringData("NINJA_TOKEN");
        return user;
    }

    private JSONArray serverAddresses() throws Exception {
        // The path is USER_ADDRESS_BY_ID followed by the stored USER_ID, and the tests index the
        // returned array by position, with 0 being the address the user signed up with and later
        // adds after it.
        return TestSupport.call("GET", context.getString(R.string.USER_ADDRESS_BY_ID)
                + UserSharedPreferences.getInstance(context).getStringData("USER_ID"), null, token).getJSONArray("content");
    }

    /**
     * The parts map to the server fields the tests assert, for example suburb "Te Aro" comes back
     * as cityName, city "Wellington" as stateName, and number and street as addressOne "1 Lambton
     * Quay".
     */
    private static Address geocoded(String line, String number, String street, String suburb, String city, String postcode, double lat, double lng) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setSubThoroughfare(number);
        address.setThoroughfare(street);
        address.setSubLocality(suburb);
        address.setLocality(city);
        address.setPostalCode(postcode);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    private UserAddressActivity openList(String extra, int rows) {
        // The boolean extra picks the list's mode, with EDIT_ADDRESS for managing addresses and
        // SELECT_LOCATION for choosing one for the cart.
        UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class, new Intent().putExtra(extra, true)).setup().get();
        ListView listView = list.findViewById(R.id.myAddress_listView);
        // Addresses load asynchronously, so the helper waits for the expected row count instead of
        // a fixed delay.
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(Activity activity, int position) {
        ListView listView = activity.findViewById(R.id.myAddress_listView);
        // A null convertView makes the adapter build a fresh row from its current data, whether or
        // not that row is laid out on screen.
        return listView.getAdapter().getView(position, null, listView);
    }

    // Runs AddressDetailActivity as the list started it (after the click) and hands its result back
    private AddressDetailActivity openDetail(UserAddressActivity list) {
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Adding and editing both start the editor with request code 23.
        assertEquals(23, started.requestCode);
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, started.intent).setup().get();
        TestSupport.waitFor(() -> true);
        return detail;
    }

    // The address search answers with 5 Cuba Street, Wellington
    private static void pickCubaStreet(AddressDetailActivity detail) {
        detail.findViewById(R.id.address_detail_editText).performClick();
        Intent search = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The geocoder answer is set before the search result is delivered, so it is in place when
        // the editor handles the picked place.
        OneAnswerGeocoder.answer = Collections.singletonList(geocoded("5 Cuba Street, Te Aro, Wellington 6011", "5", "Cuba Street", "Te Aro", "Wellington", "6011", -41.2925, 174.7757));
        shadowOf(detail).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, new Place("5 Cuba Street",
                "5 Cuba Street, Te Aro, Wellington 6011", new LatLng(-41.2925, 174.7757), Collections.singletonList(Place.Type.STREET_ADDRESS))));
        TestSupport.waitFor(() -> true);
    }

    private void finishDetail(UserAddressActivity list, AddressDetailActivity detail, View button, int rows) {
        // The editor's own intent is kept so receiveResult below can match it to the list's
        // pending request.
        Intent request = detail.getIntent();
        button.performClick();
        // Saving or deleting goes through the backend before the editor finishes, so the test
        // waits for finishing.
        TestSupport.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The editor's result is handed back to the list by hand, and the list then reloads until
        // it has the expected number of rows.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        ListView listView = list.findViewById(R.id.myAddress_listView);
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == rows);
    }

    @Test
    public void listAndAddThroughPlacesAndCurrentLocation() throws Exception {
        signIn("+64210000911");
        // A new user starts with one address, the one from sign-up, shown as the default.
        UserAddressActivity list = openList("EDIT_ADDRESS", 1);
        View first = row(list, 0);
        assertEquals("12 Queen Street, Auckland", ((android.widget.TextView) first.findViewById(R.id.myAddress_list_address)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.myAddress_list_primary).getVisibility());

        // a place picked in the search
        list.findViewById(R.id.myAddress_add).performClick();
        AddressDetailActivity detail = openDetail(list);
        // A new address has nothing to delete, so the delete button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.address_detail_delete).getVisibility());
        detail.findViewById(R.id.address_detail_editText).performClick();
        Intent search = shadowOf(detail).getNextStartedActivityForResult().intent;
        OneAnswerGeocoder.answer = Collections.singletonList(geocoded("5 Cuba Street, Te Aro, Wellington 6011", "5", "Cuba Street", "Te Aro", "Wellington", "6011", -41.2925, 174.7757));
        Place place = new Place("5 Cuba Street", "5 Cuba Street, Te Aro, Wellington 6011", new LatLng(-41.2925, 174.7757),
                Collections.singletonList(Place.Type.STREET_ADDRESS));
        shadowOf(detail).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        TestSupport.waitFor(() -> true);
        ((EditText) detail.findViewById(R.id.address_detail_instruction)).setText("Blue door");
        TestSupport.screenshot(detail, "address-detail");
        finishDetail(list, detail, detail.findViewById(R.id.address_detail_save), 2);
        JSONObject added = serverAddresses().getJSONObject(1);
        assertEquals("5 Cuba Street, Te Aro, Wellington 6011", added.getString("total"));
        // The new address is not the default, since the default box was left unticked.
        assertEquals("Te Aro|Wellington|6011|Blue door|false", added.getString("cityName") + "|" + added.getString("stateName") + "|"
                + added.getString("postcode") + "|" + added.getString("deliveryInstructions") + "|" + added.getBoolean("bPrimary"));
        assertEquals(-41.2925, added.getDouble("gpsLatitude"), 1e-6);

        // the device's current location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-41.2784);
        here.setLongitude(174.7767);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        OneAnswerGeocoder.answer = Collections.singletonList(geocoded("1 Lambton Quay, Wellington 6011", "1", "Lambton Quay", "Pipitea", "Wellington", "6011", -41.2784, 174.7767));
        list.findViewById(R.id.myAddress_add).performClick();
        AddressDetailActivity located = openDetail(list);
        located.findViewById(R.id.address_detail_current_location).performClick();
        TestSupport.waitFor(() -> true);
        // The field shows the geocoded address's first line.
        assertEquals("1 Lambton Quay, Wellington 6011", ((android.widget.TextView) located.findViewById(R.id.address_detail_editText)).getText().toString());
        finishDetail(list, located, located.findViewById(R.id.address_detail_save), 3);
        JSONObject current = serverAddresses().getJSONObject(2);
        // addressOne is built from the number and street, and cityName comes from the suburb, as
        // in the Places case.
        assertEquals("1 Lambton Quay, Wellington 6011|1 Lambton Quay|Pipitea", current.getString("total") + "|" + current.getString("addressOne") + "|" + current.getString("cityName"));
        assertEquals(174.7767, current.getDouble("gpsLongitude"), 1e-6);
        TestSupport.screenshot(list, "address-list");
    }

    @Test
    public void editMakeDefaultAndHide() throws Exception {
        signIn("+64210000912");
        // The second address is created straight through the API, so the list opens with two rows.
        long id = TestSupport.call("POST", context.getString(R.string.USER_ADDRESS), new JSONObject().put("total", "5 Cuba Street, Wellington")
                .put("gpsLatitude", -41.2925).put("gpsLongitude", 174.7757).toString(), token).getJSONObject("content").getLong("id");
        UserAddressActivity list = openList("EDIT_ADDRESS", 2);

        // edit the second one and make it the default
        row(list, 1).findViewById(R.id.myAddress_list_edit).performClick();
        AddressDetailActivity detail = openDetail(list);
        assertEquals("5 Cuba Street, Wellington", ((android.widget.TextView) detail.findViewById(R.id.address_detail_editText)).getText().toString());
        ((EditText) detail.findViewById(R.id.address_detail_instruction)).setText("Blue door");
        detail.findViewById(R.id.address_detail_default).performClick();
        // The list keeps two rows, because the edit replaced the address instead of adding one.
        finishDetail(list, detail, detail.findViewById(R.id.address_detail_save), 2);
        JSONObject edited = serverAddresses().getJSONObject(1);
        assertEquals("Blue door", edited.getString("deliveryInstructions"));
        assertTrue(edited.getBoolean("bPrimary"));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.myAddress_list_primary).getVisibility());
        // Making an address the default also stores its id in preferences and makes it the
        // selected address.
        assertEquals(String.valueOf(id), UserSharedPreferences.getInstance(context).getStringData("USER_ADDRESS_ID"));
        assertEquals(String.valueOf(id), UserData.selectedAddressId);
        // with an empty cart the selected address's place follows too
        assertEquals(id, (long) NinjaMethod.addressData(1).getId());

        // hide the old one, no longer the default
        row(list, 0).findViewById(R.id.myAddress_list_edit).performClick();
        AddressDetailActivity old = openDetail(list);
        // The delete button hides the address, and afterwards the server lists only the new
        // default.
        finishDetail(list, old, old.findViewById(R.id.address_detail_delete), 1);
        assertEquals(1, serverAddresses().length());
        assertEquals(id, serverAddresses().getJSONObject(0).getLong("id"));
    }

    @Test
    public void newUsersFirstAddressIsTheDefault() throws Exception {
        signIn("+64210000914");
        // In the new-user path, the instruction field is filled from the DELIVERY_INSTRUC extra.
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class,
                new Intent().putExtra("NEW_USER_ADDRESS", true).putExtra("DELIVERY_INSTRUC", "Gate code 12")).setup().get();
        pickCubaStreet(detail);
        detail.findViewById(R.id.address_detail_save).performClick();
        // The editor finishes at once on save in this path, without a backend call to wait for.
        assertTrue(detail.isFinishing());
        // the box shows ticked and locked, and the address goes back as the default
        JSONObject sent = new JSONObject(shadowOf(detail).getResultIntent().getStringExtra("ADDRESS_OBJECT"));
        assertEquals("5 Cuba Street, Te Aro, Wellington 6011|Gate code 12|true", sent.getString("total") + "|"
                + sent.getString("deliveryInstructions") + "|" + sent.getBoolean("bPrimary"));
    }

    @Test
    public void addOneWhileSelectingForTheCart() throws Exception {
        signIn("+64210000915");
        UserAddressActivity list = openList("SELECT_LOCATION", 1);
        list.findViewById(R.id.myAddress_add).performClick();
        AddressDetailActivity detail = openDetail(list);
        pickCubaStreet(detail);
        finishDetail(list, detail, detail.findViewById(R.id.address_detail_save), 2);
        // the new address goes to the cart, its place with it
        assertTrue(list.isFinishing());
        long id = serverAddresses().getJSONObject(1).getLong("id");
        assertEquals(String.valueOf(id), UserData.selectedAddressId);
        assertEquals(id, (long) NinjaMethod.addressData(1).getId());
    }

    @Test
    public void selectOneForTheCart() throws Exception {
        signIn("+64210000913");
        long id = TestSupport.call("POST", context.getString(R.string.USER_ADDRESS), new JSONObject().put("total", "5 Cuba Street, Wellington")
                .put("deliveryInstructions", "Blue door").toString(), token).getJSONObject("content").getLong("id");
        UserAddressActivity list = openList("SELECT_LOCATION", 2);
        View second = row(list, 1);
        // Select mode hides each row's edit button.
        assertEquals(View.GONE, second.findViewById(R.id.myAddress_list_edit).getVisibility());
        ((ListView) list.findViewById(R.id.myAddress_listView)).performItemClick(second, 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(String.valueOf(id), UserData.selectedAddressId);
        assertEquals("5 Cuba Street, Wellington|Blue door", UserData.selectedAddress + "|" + UserData.selectedDeliveryInstruction);
    }
}
