/*
 * Tests the invoice screen as a user reaches it. invoice fills a cart, places an order straight
 * through the backend's order endpoint, sets the order's status, then hosts CurrentOrderFragment
 * in a bare activity and taps its one row to get the intent that opens OrderInvoiceActivity. The
 * tests check the invoice's lines, total and status, the driver's marker following positions set
 * on the backend, and reordering, which copies the order into the static cart and opens checkout
 * only while that cart is empty.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.foodninja.Activities.MainActivities.Fragments.OrderFragments.CurrentOrderFragment;
import com.seltevan.foodninja.DataModels.Order.OrderData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderInvoiceActivityTest {

    // A paid order of two dumpling plates and one iced tea made for the account; the invoice opened from the current list
    private OrderInvoiceActivity invoice(String phone, String status) throws Exception {
        // Order type 1 unless a test gives another.
        return invoice(phone, status, 1);
    }

    private OrderInvoiceActivity invoice(String phone, String status, int orderTypeId) throws Exception {
        // Cart.fill signs the account in and sets the selected address; its cart lines are cleared
        // again once the order is placed.
        Cart.fill(phone);
        Context context = RuntimeEnvironment.getApplication();
        // Two lines, 2 dumpling plates and 1 iced tea with an instruction, so the invoice lists 2
        // lines and checkout later counts 3 items.
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("cafeProfileId", 1).put("menuId", 10).put("menuCategoryId", 11).put("menuItemId", 102)
                        .put("menuItemName", "Pork Dumplings (6)").put("menuItemOptionsList", new JSONArray()).put("quantity", 2).put("customerInstructions", ""))
                .put(new JSONObject().put("cafeProfileId", 1).put("menuId", 10).put("menuCategoryId", 12).put("menuItemId", 103)
                        .put("menuItemName", "Iced Lemon Tea").put("menuItemOptionsList", new JSONArray()).put("quantity", 1).put("customerInstructions", "No ice"));
        // Type 1 sends the address id, any other type sends the address text under totalAddress;
        // content.id in the reply is the new order's id.
        long id = TestSupport.call("POST", context.getString(R.string.MAKE_ORDER_REQUEST), new JSONObject()
                .put("userProfileId", UserSharedPreferences.getInstance(context).getStringData("USER_ID")).put("orderTypeId", orderTypeId)
                .put(orderTypeId == 1 ? "userAddressId" : "totalAddress", orderTypeId == 1 ? UserData.selectedAddressId : UserData.selectedAddress).put("promotionCode", "").put("deliveryInstructions", "")
                .put("userLoyaltyPointsAmountToUse", 0).put("paymentTypeId", 3).put("nonceFromTheClient", "card-nonce")
                .put("itemsToOrder", items).toString(), Cart.token()).getJSONObject("content").getLong("id");
        // The status is set on the backend, so the invoice shows it.
        Backend.setOrderStatus(id, status);
        // The cart is emptied, so a reorder starts from an empty cart.
        UserData.orderDetailDataArrayList.clear();

        OrderCompleteActivity host = Robolectric.buildActivity(OrderCompleteActivity.class).setup().get();
        // commitNow adds the fragment at once, so its list exists for the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CurrentOrderFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.currentOrder_recyclerView);
        // The list fills after the commit; one row is this account's only order.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The row tap started the invoice from the host; that intent builds the activity under
        // test.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(OrderInvoiceActivity.class, intent).setup().get();
    }

    private static String text(OrderInvoiceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1400dp")
    public void invoiceLinesTotalsAndDriver() throws Exception {
        OrderInvoiceActivity activity = invoice("+64210000821", "DELIVERING");
        assertEquals("DELIVERING", text(activity, R.id.invoice_status_text));
        assertEquals("Ninja Noodle Bar", text(activity, R.id.invoice_restaurantName));
        assertEquals("+64210000821", text(activity, R.id.invoice_phoneNumber));
        OrderData order = activity.getIntent().getParcelableExtra("ORDER_DATA");
        ListView lines = activity.findViewById(R.id.invoice_foodList);
        // Two list lines for the two items, not one row per unit.
        assertEquals(2, lines.getAdapter().getCount());
        // The total shown is the first payment-details entry's total.
        assertEquals("$" + String.format("%.2f", order.getOrderPaymentDetailsById().get(0).getTotalAmount()),
                text(activity, R.id.invoice_totalPrice));
        TestSupport.screenshot(activity, "invoice");

        // The driver's marker follows the server's position
        Cart.idleFor(1000);
        // After a second of looper time, the map is set and shows one marker.
        TestSupport.waitFor(() -> activity.googleMap != null && activity.googleMap.getMarkers().size() == 1);
        Backend.setDriver(order.getId(), -41.29, 174.78);
        // Ten seconds of main-looper time, so timed work posted by the screen can run and read the
        // new position.
        Cart.idleFor(10000);
        TestSupport.waitFor(() -> activity.googleMap.getMarkers().get(0).getPosition().latitude == -41.29);
        assertEquals(174.78, activity.googleMap.getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void reorderIntoAnEmptyCartOnly() throws Exception {
        OrderInvoiceActivity activity = invoice("+64210000822", "PREPARING");
        // The same-order tap copies the order into the static cart and starts checkout with
        // REORDER set.
        activity.findViewById(R.id.invoice_sameOrder).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reorder = shadowOf(activity).getNextStartedActivity();
        assertTrue(reorder.getBooleanExtra("REORDER", false));
        assertEquals(2, UserData.orderDetailDataArrayList.size());
        // Both lines are copied, and the tea keeps its instruction.
        assertEquals("No ice", UserData.orderDetailDataArrayList.get(1).getCustomerInstructions());

        // Checkout shows the order again as it is, without adding or editing lines
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, reorder).setup().get();
        // 3 items: 2 plates and 1 tea.
        assertEquals("There are 3 items in your carts", ((TextView) checkout.findViewById(R.id.checkout_title_tv)).getText().toString());
        assertEquals(View.GONE, checkout.findViewById(R.id.checkout_addItem).getVisibility());
        // 2 x $9.00 + the tea = $22.00, so the tea is quoted at $4.00.
        assertEquals("$22.00", ((TextView) checkout.findViewById(R.id.checkout_subtotal)).getText().toString());

        // With the cart still full, a second reorder is refused
        activity.findViewById(R.id.invoice_sameOrder).performClick();
        // The first reorder left the cart full, so this one is refused with a toast.
        assertEquals("Sorry, you already have order in your cart.", ShadowToast.getTextOfLatestToast());
        checkout.onBackPressed();
        // Backing out of a reorder's checkout empties the cart.
        assertEquals(0, UserData.orderDetailDataArrayList.size());
    }

    @Test
    public void aTakeawayOrderWithNoAddressIdIsReorderedToo() throws Exception {
        // Order type 3, placed with totalAddress instead of an address id.
        OrderInvoiceActivity activity = invoice("+64210000823", "PREPARING", 3);
        activity.findViewById(R.id.invoice_sameOrder).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("REORDER", false));
        // The reorder takes the order's type, 3.
        assertEquals(3, UserData.selectedOrderTypeId);
        // With no address id on the order, the cart address is the selected address text.
        assertEquals(UserData.selectedAddress, UserData.cartAddress);
    }
}
