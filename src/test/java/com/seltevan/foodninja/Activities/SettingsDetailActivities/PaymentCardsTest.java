/*
 * Drives the payment card screens end to end against a freshly reset backend. One card is put on
 * the account through the server, and the list screen loads it. A second card is entered through
 * the add screen, made the default, and then the first card is deleted. Rows are read through the
 * list's adapter. Each server-backed change is awaited with waitFor, and the option helper is told
 * the row count the list should settle on.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.cardform.view.CardForm;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Payment.AddPaymentCardActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Payment.PaymentDetailActivity;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Settings: payment cards, add (CardForm checks the number), make default, delete
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentCardsTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    private static View row(ListView cards, int position) {
        // Asks the adapter for a brand new row with nothing to recycle, so each call reflects the
        // adapter's current data even if the ListView has not laid out its children.
        return cards.getAdapter().getView(position, null, cards);
    }

    // Picks an option in the card's bottom sheet, then Yes in the confirmation
    private static void chooseOption(PaymentDetailActivity activity, ListView cards, int position, String option, int rows) {
        row(cards, position).findViewById(R.id.payment_list_edit).performClick();
        ArrayList<View> found = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        // The sheet's list builds its item views only during layout, so the whole window is
        // measured and laid out at 1080 by 1920 before its text is searched; without this nothing
        // is found.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        decor.findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        // The match is the option's text view; its parent is the row, and the row's parent is the
        // sheet's ListView, so the click goes through the list's item click listener as a tap
        // would.
        View item = (View) found.get(0).getParent();
        ListView sheet = (ListView) item.getParent();
        sheet.performItemClick(item, sheet.getPositionForView(item), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the row count the action leaves, e.g. 1 after deleting one of two cards.
        TestSupport.waitFor(() -> cards.getAdapter().getCount() == rows);
    }

    @Test
    public void addMakeDefaultAndDeleteCards() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.signedInUser("+64210000921", "secret123");
        // The first card goes straight to the server with the stored session token, so the list
        // screen starts with one row at position 0.
        TestSupport.call("POST", context.getString(R.string.USER_CARD_ADD), new JSONObject().put("number", "5555555555554444")
                .put("expiryDate", "12/30").put("cvv", "123").put("nameOnCard", "Ana Tui").toString(),
                UserSharedPreferences.getInstance(context).getStringData("NINJA_TOKEN"));
        PaymentDetailActivity activity = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        ListView cards = activity.findViewById(R.id.payment_detail_list);
        TestSupport.waitFor(() -> cards.getAdapter().getCount() == 1);

        // add one: CardForm refuses a number that fails its check
        activity.findViewById(R.id.payment_detail_add).performClick();
        // The add button starts the add screen for a result; the test builds that screen itself
        // from the captured intent and later hands its result back.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        AddPaymentCardActivity add = Robolectric.buildActivity(AddPaymentCardActivity.class, started.intent).setup().get();
        CardForm form = add.findViewById(R.id.add_card_cardForm);
        ((TextView) add.findViewById(R.id.add_card_name)).setText("Ana Tui");
        // a name alone does not make a card
        assertFalse(add.findViewById(R.id.add_card_save).isEnabled());
        // This number differs from the accepted one below only in its last digit, so save stays
        // disabled even with the expiry and CVV filled.
        form.getCardEditText().setText("4111111111111112");
        form.getExpirationDateEditText().setText("1230");
        form.getCvvEditText().setText("123");
        assertFalse(add.findViewById(R.id.add_card_save).isEnabled());
        form.getCardEditText().setText("4111111111111111");
        assertTrue(add.findViewById(R.id.add_card_save).isEnabled());
        TestSupport.screenshot(add, "card-add");
        add.findViewById(R.id.add_card_save).performClick();
        TestSupport.waitFor(add::isFinishing);
        assertEquals("Added payment card", ShadowToast.getTextOfLatestToast());
        // Delivers the add screen's result to the list screen by hand, which makes the list reload
        // to two rows.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TestSupport.waitFor(() -> cards.getAdapter().getCount() == 2);
        assertEquals("**** **** **** 1111", ((TextView) row(cards, 1).findViewById(R.id.payment_list_cardNumber)).getText().toString());
        assertEquals(View.GONE, row(cards, 1).findViewById(R.id.payment_list_primary).getVisibility());
        TestSupport.screenshot(activity, "card-list");

        // the new one becomes the default
        chooseOption(activity, cards, 1, "Make Default", 2);
        // (the list is empty for a moment while it reloads)
        TestSupport.waitFor(() -> cards.getAdapter().getCount() == 2
                && row(cards, 1).findViewById(R.id.payment_list_primary).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(cards, 0).findViewById(R.id.payment_list_primary).getVisibility());

        // the old one deleted
        chooseOption(activity, cards, 0, "Delete", 1);
        assertEquals("**** **** **** 1111", ((TextView) row(cards, 0).findViewById(R.id.payment_list_cardNumber)).getText().toString());
    }
}
