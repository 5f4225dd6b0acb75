/*
 * Exercises the checkout screen against the backend: the quote for the cart, removing and editing
 * lines, the delivery instruction, promo codes, loyalty points and picking a time slot, plus the
 * schedule time-picker dialog on its own. Each checkout test fills the cart with Cart.fill, then
 * open builds the activity and waits until its first quote and item adapter exist. Actions that
 * change the quote go through requote, which waits until cartOrderData is a new object, so the
 * asserts after it read the new quote and not the old one.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.seltevan.foodninja.Activities.RestaurantActivities.DishActivity;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeTimeScheduleData;
import com.seltevan.foodninja.DataModels.CartOrderData;
import com.seltevan.foodninja.DataModels.Menu.MenuItemsData;
import com.seltevan.foodninja.DataModels.TimeSlotsData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.OnTimePickerSelectedListener;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.ScheduleTimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {

    /**
     * The quote arrives after setup returns, so the screen is read only once both the quote and
     * the list adapter are set.
     */
    private CheckOutActivity open() {
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.cartOrderData != null && activity.itemAdapter != null);
        return activity;
    }

    /**
     * Takes any root, so it reads views in the decor view as well as in a single list row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Native graphics and a tall screen, so the RecyclerView lays out both rows for getChildAt and
     * the screenshot shows the whole page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1400dp")
    public void quoteRemoveAndEditLines() throws Exception {
        Cart.fill("+64210000801");
        CheckOutActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The server's quote for 1 soup ($14.50) and 2 dumpling plates
        assertEquals("There are 3 items in your carts", text(root, R.id.checkout_title_tv));
        // 1 x $14.50 + 2 x $9.00 = $32.50.
        assertEquals("$32.50", text(root, R.id.checkout_subtotal));
        // The total is compared with the quote's own figure, not with a fixed amount.
        assertEquals("$" + String.format("%.2f", activity.cartOrderData.getTotalAmount()), text(root, R.id.checkout_price));
        RecyclerView list = activity.findViewById(R.id.checkout_itemList);
        // The soup's one option is shown after "With".
        assertEquals("With Regular", text(list.getChildAt(0), R.id.preOrder2_description));
        // Row 1 is the dumplings: unit price $9.00 and line total 2 x $9.00 = $18.00.
        assertEquals("x $9.00 = $18.00", text(list.getChildAt(1), R.id.preOrder2_price_count));
        TestSupport.screenshot(activity, "checkout");

        // Remove the dumplings: confirm, and the rest is quoted again
        list.getChildAt(1).findViewById(R.id.preOrder2_remove_layout).performClick();
        // Confirms the removal dialog that the tap on the remove layout opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A new quote replaces the item list; one line left means the removal reached the server's
        // quote.
        TestSupport.waitFor(() -> activity.cartOrderData.getItemsToOrder().size() == 1);
        assertEquals(1, UserData.orderDetailDataArrayList.size());
        // Only the soup remains: $14.50.
        assertEquals("$14.50", text(root, R.id.checkout_subtotal));

        // Tapping the soup opens it in the dish screen for editing
        list.getChildAt(0).performClick();
        // Waits until an activity has been started; peek leaves the intent for
        // getNextStartedActivity below.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("EDIT_CART_ITEM", false));
        // Position 0 is the soup, the only line left after the removal.
        assertEquals(0, edit.getIntExtra("EDIT_CART_POSITION", -1));
        // The menu item handed to the dish screen is the soup, id 101 in Cart.fill.
        assertEquals(Long.valueOf(101), ((MenuItemsData) edit.getParcelableExtra("MENU_ITEM_DATA")).getId());
    }

    // Waits for the next quote to replace the one shown
    private static void requote(CheckOutActivity activity, Runnable action) {
        // Identity, not equality, is compared, so a new quote counts even when its figures match
        // the old one.
        CartOrderData before = activity.cartOrderData;
        action.run();
        TestSupport.waitFor(() -> activity.cartOrderData != before);
    }

    @Test
    public void instructionPromoCodeAndPoints() throws Exception {
        Cart.fill("+64210000802");
        CheckOutActivity activity = open();
        // The starting total, the base for both the discount and the points checks.
        double total = activity.cartOrderData.getTotalAmount();

        // A delivery instruction typed in its dialog goes into the cart and the quote
        activity.findViewById(R.id.checkout_addDelivery).performClick();
        // The latest dialog is the instruction dialog the tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_editText)).setText("Leave at the door");
        GoogleApiClient firstClient = activity.googleApiClient;
        // The first map client has to be connected before the requote for the later disconnected
        // check to mean anything.
        assertTrue(firstClient.isConnected());
        requote(activity, () -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // the new quote's map client replaces the first, which is let go
        assertFalse(firstClient.isConnected());
        // The instruction is also kept in the static cart fields.
        assertEquals("Leave at the door", UserData.cartDeliveryInstruction);
        assertEquals("Leave at the door", text(activity.getWindow().getDecorView(), R.id.checkout_delivery_instruction));

        // An unknown code is refused with the server's message; spaces are dropped, letters capitalised
        EditText promo = activity.findViewById(R.id.checkout_promoCode_label);
        // Lower case with a space: the toast below names the code as BOGUS1.
        promo.setText("bogus 1");
        requote(activity, () -> activity.findViewById(R.id.checkout_apply_layout).performClick());
        assertEquals("Sorry, BOGUS1 is not a valid promo code.", ShadowToast.getTextOfLatestToast());
        // A refused code leaves promoCode empty.
        assertEquals("", activity.promoCode);

        // NINJA10 takes 10% off and locks the points box until it is removed
        CheckBox points = activity.findViewById(R.id.checkout_pointForward);
        promo.setText("NINJA10");
        requote(activity, () -> activity.findViewById(R.id.checkout_apply_layout).performClick());
        // 10% of the $32.50 subtotal is $3.25.
        assertEquals("- $3.25", text(activity.getWindow().getDecorView(), R.id.checkout_discount));
        assertEquals(total - 3.25, activity.cartOrderData.getTotalAmount(), 0.001);
        assertFalse(points.isEnabled());
        // Applying with a code already in place removes it, which enables the points box again.
        requote(activity, () -> activity.findViewById(R.id.checkout_apply_layout).performClick());
        assertTrue(points.isEnabled());
        // Once enabled, the box's tint is the primary colour again.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), points.getButtonTintList().getDefaultColor());

        // The account's 5 points pay part of the order
        requote(activity, () -> points.performClick());
        // With the code removed, the points take 5.00 off the starting total.
        assertEquals(total - 5, activity.cartOrderData.getTotalAmount(), 0.001);
    }

    @Test
    public void newTimeSlot() throws Exception {
        Cart.fill("+64210000803");
        CheckOutActivity activity = open();
        activity.findViewById(R.id.checkout_change_estTime).performClick();
        // The tap on the estimate row is followed by a wait until the latest dialog is the
        // schedule AlertDialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner days = dialog.findViewById(R.id.schedule_day_spinner);
        Spinner times = dialog.findViewById(R.id.schedule_time_spinner);
        // Today starts with the cafe's own estimate (ASAP); tomorrow's first slot is scheduled
        assertTrue((String) times.getItemAtPosition(0), ((String) times.getItemAtPosition(0)).matches("\\d+ mins"));
        // The spinner's selection listener runs only once the main looper is idled, which refills
        // the time list for the chosen day.
        days.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tomorrow", days.getSelectedItem());
        // Index 1 of the activity's schedule list is tomorrow, the same position as in the day
        // spinner.
        TimeSlotsData slot = activity.cafeTimeScheduleDataArrayList.get(1).getTimeSlots().get(0);
        assertEquals(slot.getTime(), times.getSelectedItem());
        requote(activity, () -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // Choosing a later slot makes the order type 2, where Cart.fill set 1.
        assertEquals(2, UserData.selectedOrderTypeId);
        // The slot's time with date becomes the cart's estimated delivery time.
        assertEquals(slot.getTimeWithDate(), UserData.selectedEstDeliveryTime);
        assertEquals(2, activity.cartOrderData.getOrderTypeId());
        // The estimate row names the day before the time.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.checkout_estTime).startsWith("Tomorrow, "));
    }

    @Test
    public void timePickerOffersNoPlaceholderAndMapsTheEstimateToAsap() {
        // Any activity can host the dialog; this one is built without a filled cart.
        OrderCompleteActivity activity = Robolectric.buildActivity(OrderCompleteActivity.class).setup().get();
        // day is 24 x 3600 x 1000 = 86,400,000 ms; 1,200,000 ms is 20 minutes and 3,600,000 ms is
        // an hour.
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        CafeTimeScheduleData today = new CafeTimeScheduleData(), tomorrow = new CafeTimeScheduleData();
        today.setDate(now);
        // Today's first slot is at the same time as the estimate passed to the dialog below.
        today.getTimeSlots().add(new TimeSlotsData("20 mins", now + 1200000));
        today.getTimeSlots().add(new TimeSlotsData("23:30", now + 3600000));
        tomorrow.setDate(now + day);
        // Tomorrow holds only a placeholder slot with time 0.
        tomorrow.getTimeSlots().add(new TimeSlotsData("No time slot available", 0L));
        // A one-element array, so the anonymous listener can write its result back.
        int[] chosen = new int[1];
        OnTimePickerSelectedListener listener = new OnTimePickerSelectedListener() {
            @Override
            public void onTimeSelectedListener(Long date, Long time, String dateText, String timeText, Long estimatedTime, int orderTypeId) {
                chosen[0] = orderTypeId;
            }

            @Override
            public void onTimeNotSelectedListener() {
                chosen[0] = -1;
            }
        };
        // Order type 4, the estimate at now plus 20 minutes and 0 for both selections; confirming
        // at once keeps today's first slot, which the listener reports as type 3.
        new ScheduleTimePickerDialog(activity, listener, 4, now + 1200000, new ArrayList<>(Arrays.asList(today, tomorrow)), 0L, 0L).showTimePicker();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, chosen[0]);

        // This dialog starts with tomorrow's date selected, whose only slot is the placeholder.
        new ScheduleTimePickerDialog(activity, listener, 3, now + 1200000, new ArrayList<>(Arrays.asList(today, tomorrow)), now + day, 0L).showTimePicker();
        AlertDialog next = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The time spinner is hidden and confirm disabled, so the placeholder can never be chosen.
        assertEquals(View.GONE, next.findViewById(R.id.schedule_time_spinner).getVisibility());
        assertFalse(next.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Cancelling calls onTimeNotSelectedListener, which records -1.
        next.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, chosen[0]);
    }

}
