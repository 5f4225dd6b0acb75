/*
 * Robolectric tests that drive the cafe screen (RestaurantDetailActivity) and the dish screen
 * (DishActivity) against TestSupport's backend, which is reset before each test. The helpers load
 * a cafe profile through the app's own HttpController, open the cafe screen with the extras its
 * callers pass, find each tab's menu list by its pager fragment tag, tap dish rows and option
 * buttons, and run the main looper so the screens redraw. A started DishActivity is not run by
 * Robolectric on its own, so each test builds it from the recorded intent after a parcel round
 * trip. The tests share static state in UserData (the cart list and address ids) and values in
 * UserSharedPreferences, and assert on these after UI actions, so most tests sign a user in first.
 */
package com.seltevan.foodninja.Activities.RestaurantActivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.andremion.counterfab.CounterFab;
import com.google.gson.Gson;
import com.seltevan.foodninja.Activities.FoodOrderActivities.CheckOutActivity;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.DataModels.Menu.MenuItemsData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.SystemStatusDTO;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.ConstantValues;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cafe's menus, a dish with its options into the cart, editing a cart line. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CafeMenuDishTest {
    /**
     * The Robolectric application, set again before every test and used for resources, preferences
     * and HTTP calls.
     */
    private Context context;
    /**
     * Set by openCafe and kept so a test can pause and resume the same cafe screen after returning
     * from the dish screen.
     */
    private ActivityController<RestaurantDetailActivity> controller;

    /**
     * The tests' fixed ids (cafes 1 and 2, menus 10 and 40, item 101) are all looked up in the
     * data that freshBackend sets up here.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.freshBackend();
    }

    // A GET through the app's own client, as the screens make it; the answer's content
    private String get(String path) throws Exception {
        // A one-slot array lets the anonymous listener hand its answer back to this method, and
        // waitFor polls it until it is set.
        String[] answer = new String[1];
        new HttpController(context, new HttpResultListener() {
            public void onSuccess(String data, int requestCode) { answer[0] = data; }
            public void onError(String data, int requestCode) { answer[0] = data; }
            // A transport failure becomes "{}", which has no "content", so getJSONObject at the
            // end throws and the test fails there instead of hanging.
            public void onHttpError(int requestCode) { answer[0] = "{}"; }
        }, new PostOKHttp(context, path, true), 1).execute();
        TestSupport.waitFor(() -> answer[0] != null);
        // The data is unwrapped from the "content" field, so a body without that field, such as an
        // error body, makes this throw JSONException.
        return new JSONObject(answer[0]).getJSONObject("content").toString();
    }

    // The cafe as the home list and favourites get it from CAFE_PROFILE_BY_ID
    private CafeProfileData cafe(long id, String query) throws Exception {
        // The path is the CAFE_PROFILE_BY_ID resource string followed by the id and the query, for
        // example cafe(1, "?oti=1&lat=…") adds "1?oti=1&lat=…", and Gson maps the content object
        // into CafeProfileData.
        return new Gson().fromJson(get(context.getString(R.string.CAFE_PROFILE_BY_ID) + id + query), CafeProfileData.class);
    }

    // Opened as the delivery favourites open it
    private RestaurantDetailActivity openCafe(CafeProfileData cafe) {
        Intent intent = new Intent(context, RestaurantDetailActivity.class);
        intent.putExtra("RESTAURANT_DATA", cafe);
        // The first test checks that this order type ends up in ConstantValues.orderTypeId.
        intent.putExtra("ORDER_TYPE_ID", 1);
        intent.putExtra("SYSTEM_SERVICE", true);
        intent.putExtra("SYSTEM_STATUS", new SystemStatusDTO());
        // setup() runs create, start and resume, and the controller is kept for a later pause and
        // resume.
        controller = Robolectric.buildActivity(RestaurantDetailActivity.class, intent).setup();
        RestaurantDetailActivity activity = controller.get();
        // The menus arrive asynchronously, so the helper waits until the first tab's list has an
        // adapter before a test touches it.
        TestSupport.waitFor(() -> page(activity, 0).getExpandableListAdapter() != null);
        return activity;
    }

    private ExpandableListView page(RestaurantDetailActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // position is the tab index, and the fragment must already exist or this throws a
        // NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.restaurant_detail_viewpager + ":" + position)
                .getView().findViewById(R.id.menu_listview);
    }

    // The favourite icon in the action bar as drawn now
    private static Drawable.ConstantState heart(RestaurantDetailActivity activity) {
        // The looper is run first so that an icon change after a click has been applied.
        // ConstantState is compared because drawables from the same resource share one, while
        // different resources give different ones.
        settle();
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(991).getIcon().getConstantState();
    }

    // Opens every category, then taps the dish's row
    private void tapDish(ExpandableListView list, String name) {
        // Groups are collapsed until opened, and only rows the list has laid out are its children,
        // so a dish outside the visible area is not found and the loop below reaches the
        // AssertionError.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            list.expandGroup(g);
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.list_item_name);
            if (text != null && text.getText().toString().equals(name)) {
                // performItemClick needs the flat position, which counts group headers too, so
                // ExpandableListView can map it back to a group and child and call the child-click
                // listener.
                int position = list.getPositionForView(list.getChildAt(i));
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    // Lets the screen redraw after a change
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // An intent crosses to the new screen as a parcel, as it does between activities on a phone
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read must start at offset 0 again after the write, or createFromParcel would read
        // past the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Without the test's class loader the app's Parcelable extras, such as MenuItemsData and
        // OrderDetailData, cannot be rebuilt when the dish screen reads them.
        copy.setExtrasClassLoader(CafeMenuDishTest.class.getClassLoader());
        // The result is a new Intent whose extras are copies, so the dish screen never holds the
        // test's own objects.
        parcel.recycle();
        return copy;
    }

    // The radio button or checkbox of an option row, found by the option's name
    private static CompoundButton option(DishActivity dish, String name) {
        ExpandableListView list = dish.findViewById(R.id.dish_listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Option rows come in two layouts with different name ids, and whichever one the row
            // has is used.
            TextView text = row.findViewById(R.id.dish_item_name) != null ? row.findViewById(R.id.dish_item_name) : row.findViewById(R.id.dish_item2_name);
            // The row text must start with the name and a space, so "Egg" matches "Egg …" but not
            // a longer name that only begins with "Egg". Only direct children of the row are
            // checked for the button.
            if (text != null && text.getText().toString().startsWith(name + " "))
                for (int j = 0; j < row.getChildCount(); j++)
                    if (row.getChildAt(j) instanceof CompoundButton)
                        return (CompoundButton) row.getChildAt(j);
        }
        throw new AssertionError("no option " + name);
    }

    private static void click(DishActivity dish, int id) {
        dish.findViewById(id).performClick();
        settle();
    }

    @Test
    public void menusAsTabsWithCategoriesAndDishes_soldOutDoesNotOpen() throws Exception {
        // The user must be signed in, since a guest's tap opens a login dialog, as the guest test
        // shows.
        TestSupport.signedInUser("+6421700701", "secret-pass");
        RestaurantDetailActivity activity = openCafe(cafe(1, "?uai=" + UserData.selectedAddressId + "&oti=1"));
        assertEquals("Ninja Noodle Bar", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.restaurant_detail_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("All Day", tabs.getTabAt(0).getText().toString());
        assertEquals("Desserts", tabs.getTabAt(1).getText().toString());
        // The ORDER_TYPE_ID extra of 1 from openCafe is copied into this static.
        assertEquals(1, ConstantValues.orderTypeId);
        // checkout's cafe
        assertTrue(UserSharedPreferences.getInstance(context).getStringData("SELECTED_CAFE").contains("Ninja Noodle Bar"));

        ExpandableListView list = page(activity, 0);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // getGroupView with a null convertView builds a fresh header view, so the text reflects
        // the adapter's first category.
        assertEquals("Noodles", ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.list_header_name)).getText().toString());
        tapDish(list, "Bubble Tea");
        // A sold-out dish gives only a toast, and the next assertion checks that no screen was
        // started.
        assertEquals("Sorry, this item has sold out currently.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.screenshot(activity, "cafe");

        // the second menu's dishes go to the cart under their own menu
        tabs.getTabAt(1).select();
        // The second tab's list needs a looper pass after selection before its rows can be tapped.
        settle();
        tapDish(page(activity, 1), "Mango Pudding");
        // getNextStartedActivity removes the intent it returns, so later checks in the same test
        // see only newer starts.
        Intent dish = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishActivity.class.getName(), dish.getComponent().getClassName());
        assertEquals("Mango Pudding", ((MenuItemsData) dish.getParcelableExtra("MENU_ITEM_DATA")).getName());
        OrderDetailData line = dish.getParcelableExtra("CART_MENU_DATA");
        assertEquals(Long.valueOf(1), line.getCafeProfileId());
        // Mango Pudding lies under menu 40, which is the second tab's menu, while the first tab's
        // dishes carry menu 10, as the cart test shows.
        assertEquals(Long.valueOf(40), line.getMenuId());
    }

    @Test
    public void favouriteToggleIsStoredAndReloadsTheLists() throws Exception {
        TestSupport.signedInUser("+6421700705", "secret-pass");
        RestaurantDetailActivity activity = openCafe(cafe(2, "?uai=" + UserData.selectedAddressId + "&oti=1"));
        // the heart in the action bar (menu item id 991), a ring until the cafe is a favourite
        Drawable.ConstantState ring = heart(activity);
        shadowOf(activity).clickMenuItem(991);
        // backend.Backend.dump() is polled until the stored favourites list has an entry, because
        // the toggle request is asynchronous.
        TestSupport.waitFor(() -> backend.Backend.dump().contains("\"favorites\":[{"));
        // The result code is set on the cafe screen itself, so the screen that opened it can react
        // when it finishes.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotEquals(ring, heart(activity));
        shadowOf(activity).clickMenuItem(991);
        TestSupport.waitFor(() -> backend.Backend.dump().contains("\"favorites\":[]"));
        // A second click removes the favourite, and the icon's ConstantState matches the first
        // reading again.
        assertEquals(ring, heart(activity));
    }

    @Test
    public void dishWithOptionsQuantityAndRemarkIntoCart() throws Exception {
        TestSupport.signedInUser("+6421700702", "secret-pass");
        RestaurantDetailActivity activity = openCafe(cafe(1, "?uai=" + UserData.selectedAddressId + "&oti=1"));
        CounterFab cart = activity.findViewById(R.id.restaurant_detail_cart_fab);
        // The cart button stays hidden while the cart list is empty.
        assertFalse(cart.isShown());
        tapDish(page(activity, 0), "Beef Noodle Soup");
        DishActivity dish = Robolectric.buildActivity(DishActivity.class, delivered(shadowOf(activity).getNextStartedActivity())).setup().get();

        // the required size is missing
        click(dish, R.id.dish_addToCart);
        // Size is a required group, and adding without a choice only shows this toast and leaves
        // the cart unchanged.
        assertEquals("Sorry, you need to make required choices at Size first.", ShadowToast.getTextOfLatestToast());
        assertTrue(UserData.orderDetailDataArrayList.isEmpty());

        option(dish, "Regular").performClick();
        settle();
        option(dish, "Large").performClick();
        settle();
        for (String extra : Arrays.asList("Egg", "Chilli oil", "Extra beef")) {
            option(dish, extra).performClick();
            settle();
        }
        // Extras allows two: the third is not taken
        assertTrue(option(dish, "Chilli oil").isChecked());
        assertFalse(option(dish, "Extra beef").isChecked());
        // Size takes a single choice, so tapping Large clears Regular.
        assertFalse(option(dish, "Regular").isChecked());
        click(dish, R.id.dish_add_count);
        ((EditText) dish.findViewById(R.id.dish_optional_instruction)).setText("No coriander");
        // The count starts at 1, and one tap on dish_add_count makes it 2.
        assertEquals("2 items", ((TextView) dish.findViewById(R.id.dish_itemCount)).getText().toString());
        // The total is for both items, $39.00 for 2, so $19.50 each with Large, Egg and Chilli oil
        // chosen.
        assertEquals("$39.00", ((TextView) dish.findViewById(R.id.dish_price)).getText().toString());
        TestSupport.screenshot(dish, "dish");

        click(dish, R.id.dish_addToCart);
        // Adding to the cart completes asynchronously, so the test waits for the line to appear
        // before reading it.
        TestSupport.waitFor(() -> UserData.orderDetailDataArrayList.size() == 1);
        OrderDetailData line = UserData.orderDetailDataArrayList.get(0);
        assertEquals(Long.valueOf(1), line.getCafeProfileId());
        assertEquals(Long.valueOf(10), line.getMenuId());
        assertEquals(Long.valueOf(101), line.getMenuItemId());
        // Each chosen option is stored as a "{id=name}" string in the order the groups are shown,
        // with Size first and then the two accepted extras.
        assertEquals(Arrays.asList("{1003=Large}", "{1005=Egg}", "{1006=Chilli oil}"), line.getMenuItemOptionsList());
        assertEquals(2, line.getQuantity());
        // the price follows the count chosen after the options
        assertEquals(39.0, line.getPrice(), 0.001);
        assertEquals("No coriander", line.getCustomerInstructions());
        // Adding a line also binds the cart to the currently selected delivery address.
        assertEquals(UserData.selectedAddressId, UserData.cartAddressId);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // back on the cafe screen, its cart button leads on to checkout
        controller.pause().resume();
        settle();
        assertTrue(cart.isShown());
        assertEquals(1, cart.getCount());
        cart.performClick();
        assertEquals(CheckOutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dishFromAnotherCafeAsksToClearTheCart() throws Exception {
        TestSupport.signedInUser("+6421700703", "secret-pass");
        OrderDetailData burger = new OrderDetailData();
        burger.setCafeProfileId(2L);
        burger.setMenuItemId(201L);
        // The cart already holds a line from cafe 2, so any dish from cafe 1 conflicts with it.
        UserData.orderDetailDataArrayList.add(burger);
        RestaurantDetailActivity activity = openCafe(cafe(1, "?uai=" + UserData.selectedAddressId + "&oti=1"));
        // the cart's cafe stays checkout's cafe
        assertFalse(UserSharedPreferences.getInstance(context).getStringData("SELECTED_CAFE").contains("Ninja Noodle Bar"));

        tapDish(page(activity, 0), "Iced Lemon Tea");
        // No dish screen opens until the user answers the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.error_restaurant_message), shadowOf(dialog).getMessage().toString());
        // The positive button empties the cart and only then starts the dish screen, as the next
        // assertions check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(UserData.orderDetailDataArrayList.isEmpty());
        Intent dish = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishActivity.class.getName(), dish.getComponent().getClassName());
        // These extras are checked only for presence, on the path through the dialog.
        assertTrue(dish.hasExtra("EST_DELIVERY_TIME") && dish.hasExtra("REORDER_FLAG"));
    }

    @Test
    public void guestTapOnDishShowsLoginDialog() throws Exception {
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(context);
        // A guest is set up by hand in preferences and UserData instead of through
        // TestSupport.signedInUser.
        preferences.saveStringData("LOGIN_TYPE", "ANONYMOUS");
        preferences.saveStringData("NINJA_TOKEN", "idtoken-anon-cafe7");
        UserData.isAnonymous = true;
        // A guest has no saved address id, so the profile query passes coordinates instead of uai.
        RestaurantDetailActivity activity = openCafe(cafe(1, "?oti=1&lat=-36.8485&lng=174.7633"));
        tapDish(page(activity, 0), "Iced Lemon Tea");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The login dialog's text sits in the platform's standard message view,
        // android.R.id.message.
        assertEquals(context.getString(R.string.login_dialog_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void editingCartLineReplacesIt() throws Exception {
        TestSupport.signedInUser("+6421700704", "secret-pass");
        OrderDetailData soup = new OrderDetailData();
        soup.setCafeProfileId(1L);
        soup.setMenuId(10L);
        soup.setMenuCategoryId(11L);
        soup.setMenuItemId(101L);
        soup.setMenuItemName("Beef Noodle Soup");
        // The list is wrapped in an ArrayList so the line holds a mutable list, like a line built
        // by the app.
        soup.setMenuItemOptionsList(new ArrayList<>(Arrays.asList("{1002=Regular}")));
        UserData.orderDetailDataArrayList.add(soup);
        // The cart is bound to the selected address as it would be after a normal add.
        UserData.cartAddressId = UserData.selectedAddressId;
        UserData.cartAddress = UserData.selectedAddress;

        // as CheckOutActivity opens a tapped line: the dish from CAFE_MENU_ITEMS_BY_MENU_ID
        String content = get(context.getString(R.string.CAFE_MENU_ITEMS_BY_MENU_ID) + 101);
        Intent intent = new Intent(context, DishActivity.class);
        intent.putExtra("EDIT_CART_ITEM", true);
        intent.putExtra("EDIT_CART_POSITION", 0);
        intent.putExtra("MENU_ITEM_DATA", new Gson().fromJson(content, MenuItemsData.class));
        intent.putExtra("CART_MENU_DATA", soup);
        // Thanks to the parcel round trip the dish screen edits a copy of `soup`, and the test
        // object itself stays unchanged.
        DishActivity dish = Robolectric.buildActivity(DishActivity.class, delivered(intent)).setup().get();
        // With EDIT_CART_ITEM set, the add button reads "Save Item" and the options already in the
        // line are shown checked.
        assertEquals("Save Item", ((TextView) dish.findViewById(R.id.dish_addToCart_textView)).getText().toString());
        assertTrue(option(dish, "Regular").isChecked());

        option(dish, "Large").performClick();
        settle();
        click(dish, R.id.dish_add_count);
        click(dish, R.id.dish_addToCart);
        // The test waits until slot 0 holds a different object, which shows the line was replaced
        // rather than changed in place.
        TestSupport.waitFor(() -> UserData.orderDetailDataArrayList.get(0) != soup);
        // The size stays 1, so the edited line took the place at EDIT_CART_POSITION instead of
        // being appended.
        assertEquals(1, UserData.orderDetailDataArrayList.size());
        assertEquals(Arrays.asList("{1003=Large}"), UserData.orderDetailDataArrayList.get(0).getMenuItemOptionsList());
        assertEquals(2, UserData.orderDetailDataArrayList.get(0).getQuantity());
    }
}
