/*
 * Runs the checkout screen under Robolectric through its payment choices against the test backend.
 * It covers the payment type sheet and the terms box, the Braintree drop-in card flow, and the
 * hosted card page, whose return is judged by the order's status on the server. Most tests fill a
 * cart for their own account and wait for CheckOutActivity to load it, then pick a row on the
 * sheet and place the order. Activities that the checkout starts are built by hand from their
 * intents, and their results are fed back with receiveResult. The PayPal and drop-in test nonces
 * are static, so they are cleared after every test.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.dropin.DropInActivity;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Runs after each test. Both nonces are set through static setters, so a nonce set in one test
     * would otherwise still be there in the next.
     */
    @After
    public void resetHooks() {
        DropInActivity.setTestNonce(null);
        PayPal.setTestNonce(null);
    }

    /**
     * Fills the cart for the given phone's account and starts the checkout. It then blocks until
     * cartOrderData is non-null, so no click on the sheet can race the cart load.
     */
    private CheckOutActivity open(String phone) throws Exception {
        Cart.fill(phone);
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.cartOrderData != null);
        return activity;
    }

    // Opens the payment sheet and taps a row: DialogPlus 1.11 lists the header first, then the types
    private static void choosePayment(CheckOutActivity activity, int listPosition) {
        activity.findViewById(R.id.checkout_changePayment_layout).performClick();
        // The sheet's list is looked up from the window's decor view, and only once it has
        // appeared. performItemClick then hands the row position to the list's item click
        // listener.
        TestSupport.waitFor(() -> Cart.find(activity.getWindow().getDecorView(), com.orhanobut.dialogplus.R.id.dialogplus_list) != null);
        ListView sheet = (ListView) Cart.find(activity.getWindow().getDecorView(), com.orhanobut.dialogplus.R.id.dialogplus_list);
        sheet.performItemClick(null, listPosition, 0);
    }

    // Ticks the terms and places the order, answering the promotion prompt on the way
    private static void placeOrder(CheckOutActivity activity) {
        activity.findViewById(R.id.checkout_agreement).performClick();
        // The first submit raises the promotion prompt. Its positive button answers the prompt,
        // and the second submit is the one that goes on with the order.
        activity.findViewById(R.id.checkout_submit_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        activity.findViewById(R.id.checkout_submit_layout).performClick();
    }

    // Robolectric records every start in the for-result list too: the tests read only that one
    private static Activity follow(Activity from, Class<? extends Activity> to) {
        // Polls until a start has been recorded, then consumes it and checks that it targets the
        // expected class. The activity is built from that same intent, so it gets the extras the
        // checkout sent.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    @Test
    public void paymentTypeSheetAndTerms() throws Exception {
        CheckOutActivity activity = open("+64210000811");
        TextView paymentType = activity.findViewById(R.id.checkout_paymenttype);
        // The header and the footer are not types; the third type (PayPal) can be chosen
        choosePayment(activity, 0);
        // Rows 0 and 5 are not payment types, so after these two taps paymentId still holds its
        // starting value 0.
        choosePayment(activity, 5);
        assertEquals(0, activity.paymentId);
        // The nonce is set before the tap that picks PayPal. paymentId reaches 2 asynchronously,
        // which is why the check waits for it.
        PayPal.setTestNonce("paypal-nonce");
        choosePayment(activity, 3);
        TestSupport.waitFor(() -> activity.paymentId == 2);
        assertEquals("PayPal", paymentType.getText().toString());

        // The order waits for the terms box
        activity.findViewById(R.id.checkout_submit_layout).performClick();
        // With the box unticked, the submit only raises the toast; nothing has been started for a
        // result.
        assertEquals("You did not agree out Terms & Conditions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void braintreeCardOrder() throws Exception {
        CheckOutActivity activity = open("+64210000812");
        // Drop-in answers unpaid: no nonce, no order
        choosePayment(activity, 1);
        // Row 1 starts the card drop-in for a result. The test builds the drop-in itself and
        // forwards its result code and data back to the checkout.
        ShadowActivity.IntentForResult dropIn = shadowOf(activity).getNextStartedActivityForResult();
        Activity card = Robolectric.buildActivity(DropInActivity.class, dropIn.intent).setup().get();
        shadowOf(activity).receiveResult(dropIn.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // No nonce came back, so no type was kept and placing the order stops at the toast asking
        // for a payment type.
        placeOrder(activity);
        assertEquals("Please select your payment type", ShadowToast.getTextOfLatestToast());

        DropInActivity.setTestNonce("card-nonce");
        choosePayment(activity, 1);
        dropIn = shadowOf(activity).getNextStartedActivityForResult();
        card = Robolectric.buildActivity(DropInActivity.class, dropIn.intent).setup().get();
        shadowOf(activity).receiveResult(dropIn.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // paymentId 3 marks the card type once the result carrying the nonce has been handled.
        assertEquals(3, activity.paymentId);
        // The terms were ticked and the prompt was answered in the first attempt, so a plain
        // submit is all this test does before the complete screen is expected.
        activity.findViewById(R.id.checkout_submit_layout).performClick();
        Activity complete = follow(activity, OrderCompleteActivity.class);
        assertEquals("Thank you! Your order has been placed.", ((TextView) complete.findViewById(R.id.orderComplete_tv)).getText().toString());
        // A placed order empties the static cart list in UserData.
        assertEquals(0, com.seltevan.foodninja.DataModels.UserData.orderDetailDataArrayList.size());
        // The account's current orders come from the server. The first one's first payment detail
        // must carry the status paid.
        JSONObject order = TestSupport.call("GET", "orders/current", null, Cart.token()).getJSONArray("content").getJSONObject(0);
        assertEquals("paid", order.getJSONArray("orderPaymentDetailsById").getJSONObject(0)
                .getJSONObject("paymentStatusesByPaymentStatusId").getString("status"));
    }

    @Test
    public void paymentExpressDeclinedUnlessPaid() throws Exception {
        CheckOutActivity activity = open("+64210000813");
        // Runs the same flow twice, first unpaid and then paid. The second pass uses another
        // account and a fresh checkout, so each pass has its own order.
        for (boolean paid : new boolean[]{false, true}) {
            if (paid)
                activity = open("+64210000814");
            // Payment Express card: with no saved card a new card is entered on its page
            choosePayment(activity, 2);
            Cart.idleFor(600);
            // A final copy of activity for the lambdas, since the loop reassigns activity.
            CheckOutActivity checkout = activity;
            TestSupport.waitFor(() -> checkout.paymentId == 5);
            placeOrder(activity);
            TestSupport.waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
            // The order id travels in the page's intent; markPaid uses it to change that order on
            // the server.
            long orderId = page.intent.getLongExtra("ORDER_ID", 0);
            PaymentExpressActivity pex = Robolectric.buildActivity(PaymentExpressActivity.class, page.intent).setup().get();
            WebView webView = pex.findViewById(R.id.payment_express_webView);
            assertEquals(page.intent.getStringExtra("PAYMENT_EXPRESS_URI"), shadowOf(webView).getLastLoadedUrl());
            // Only the second pass marks the order paid. This happens before the return URL is
            // reached below.
            if (paid)
                Backend.markPaid(orderId);
            // The page's Continue link leaves Payment Express: the order's status decides
            shadowOf(webView).getWebViewClient().onPageFinished(webView, pex.getString(R.string.API_HOST) + "pex/return");
            TestSupport.waitFor(pex::isFinishing);
            // The page's result code is forwarded with no data. The checkout then starts the
            // complete screen, which shows the paid or the declined message.
            shadowOf(activity).receiveResult(page.intent, shadowOf(pex).getResultCode(), null);
            Activity complete = follow(activity, OrderCompleteActivity.class);
            assertEquals(paid ? "Thank you! Your order has been placed." : "Sorry, Your transaction has been declined.",
                    ((TextView) complete.findViewById(R.id.orderComplete_tv)).getText().toString());
        }
    }

    @Test
    public void paymentExpressClosesWhenTheStatusCannotBeRead() throws Exception {
        // Starts the page directly, with no checkout, for an order id that the server does not
        // know.
        TestSupport.freshBackend();
        TestSupport.signedInUser("+64210000815", "secret-pass");
        // an order the server does not know: its status call answers with an error
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentExpressActivity.class)
                .putExtra("PAYMENT_EXPRESS_URI", "about:blank").putExtra("ORDER_ID", 999999L);
        PaymentExpressActivity pex = Robolectric.buildActivity(PaymentExpressActivity.class, intent).setup().get();
        WebView webView = pex.findViewById(R.id.payment_express_webView);
        // Reaching the return URL leads the page to read the order's status. Because that read
        // fails, the page must finish with RESULT_CANCELED.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pex.getString(R.string.API_HOST) + "pex/return");
        TestSupport.waitFor(pex::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pex).getResultCode());
    }
}
