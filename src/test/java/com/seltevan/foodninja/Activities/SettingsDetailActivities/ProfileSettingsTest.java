/*
 * Exercises the profile and password settings screens against a freshly reset backend, checking
 * what each screen stores locally after the server answers. The profile tests read the saved
 * profile back from the USER_JSON_DATA preference and wait on it, because saving runs off the test
 * thread. The password test checks each change by signing in straight against the server with
 * Basic credentials.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities;

import android.content.Context;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Settings: edit profile and promotion subscription, change password
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    /**
     * Set in setUp after the backend is reset; the preferences are the same store the screens read
     * and write.
     */
    private Context context;
    private UserSharedPreferences preferences;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        context = RuntimeEnvironment.getApplication();
        preferences = UserSharedPreferences.getInstance(context);
    }

    private JSONObject storedProfile() {
        try {
            // Any parse failure becomes unchecked, so the conditions given to waitFor can call
            // this without declaring exceptions.
            return new JSONObject(preferences.getStringData("USER_JSON_DATA")).getJSONObject("content");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Edit Profile for a new account, once its promotions and the server's profile have come
    private EditProfileActivity openEditProfile(String phone) throws Exception {
        TestSupport.signedInUser(phone, "secret123");
        // a stale stored name, so the screen's refresh from the server shows
        preferences.saveStringData("USER_JSON_DATA", preferences.getStringData("USER_JSON_DATA").replace("\"Ana\"", "\"Old\""));
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText firstName = activity.findViewById(R.id.edit_profile_firstName);
        Spinner promotions = activity.findViewById(R.id.promo_sub_spinner);
        // Three entries means the promotions have arrived: position 0 is the "Select a promotion"
        // placeholder, and 1 and 2 are real choices.
        TestSupport.waitFor(() -> promotions.getCount() == 3 && firstName.getText().toString().equals("Ana"));
        return activity;
    }

    @Test
    public void editProfileAndChoosePromotion() throws Exception {
        EditProfileActivity activity = openEditProfile("+64210000901");
        EditText email = activity.findViewById(R.id.edit_profile_email);
        Spinner promotions = activity.findViewById(R.id.promo_sub_spinner);
        assertEquals("+64210000901", ((EditText) activity.findViewById(R.id.edit_profile_phone)).getText().toString());

        // a bad email is refused on the screen
        email.setText("ana-at-example");
        activity.findViewById(R.id.edit_profile_save).performClick();
        assertEquals("Email is invalid", email.getError().toString());

        email.setText("ana.tui@example.com");
        ((EditText) activity.findViewById(R.id.edit_profile_lastName)).setText("Ngata");
        promotions.setSelection(1);
        TestSupport.waitFor(() -> promotions.getSelectedItemPosition() == 1);
        activity.findViewById(R.id.edit_profile_save).performClick();
        // Spinner position 1 is stored as subscription id 1, and both values must be stored before
        // the checks below run.
        TestSupport.waitFor(() -> storedProfile().optString("lastName").equals("Ngata")
                && storedProfile().optLong("userPromotionSubscriptionId") == 1);
        assertEquals("ana.tui@example.com", storedProfile().getString("email"));
        assertEquals("Weekly deals", promotions.getSelectedItem());
        // With a promotion chosen, the B_SHOW_PROMO_SUB flag is stored as false.
        assertFalse(preferences.getBooleanData("B_SHOW_PROMO_SUB"));
    }

    @Test
    public void promotionIsSentOnlyWithAValidSaveAndAChoice() throws Exception {
        EditProfileActivity activity = openEditProfile("+64210000903");
        EditText firstName = activity.findViewById(R.id.edit_profile_firstName);
        Spinner promotions = activity.findViewById(R.id.promo_sub_spinner);

        // a promotion chosen, but the save refused for a blank first name
        promotions.setSelection(2);
        TestSupport.waitFor(() -> promotions.getSelectedItemPosition() == 2);
        firstName.setText("");
        activity.findViewById(R.id.edit_profile_save).performClick();
        // The blank first name stops the save, so the promotion at position 2 chosen above is
        // never stored.
        assertEquals("First name cannot be blanked", firstName.getError().toString());

        // then put back to "Select a promotion" and saved
        firstName.setText("Ana");
        promotions.setSelection(0);
        TestSupport.waitFor(() -> promotions.getSelectedItemPosition() == 0);
        ((EditText) activity.findViewById(R.id.edit_profile_lastName)).setText("Ngata");
        activity.findViewById(R.id.edit_profile_save).performClick();
        TestSupport.waitFor(() -> storedProfile().optString("lastName").equals("Ngata"));
        // Saving with the placeholder at position 0 leaves the subscription id null in the stored
        // profile and never writes the B_SHOW_PROMO_SUB key at all.
        assertTrue(storedProfile().isNull("userPromotionSubscriptionId"));
        assertFalse(preferences.hasKey("B_SHOW_PROMO_SUB"));
    }

    /**
     * Fills the current password and puts the same new value in both the new and confirm fields,
     * then presses save; it returns at once, so callers wait for the screen to finish when the
     * change should succeed.
     */
    private EditPasswordActivity changePassword(String current, String next) {
        EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_password_currentPassword)).setText(current);
        ((EditText) activity.findViewById(R.id.edit_password_newPassword)).setText(next);
        ((EditText) activity.findViewById(R.id.edit_password_confirm)).setText(next);
        activity.findViewById(R.id.edit_password_save).performClick();
        return activity;
    }

    private int signIn(String password) throws Exception {
        // Builds a Basic header from "login:password", where the login is the phone number signed
        // in below without its leading plus; NO_WRAP keeps the encoded value on one line.
        String token = "Basic " + Base64.encodeToString(("64210000902:" + password).getBytes(), Base64.NO_WRAP);
        // Returns the server's resultCode: 0 when the sign-in works, and -7 for the old password
        // below.
        return TestSupport.call("GET", context.getString(R.string.GET_USER_PROFILE_BY_LOGIN), null, token).getInt("resultCode");
    }

    @Test
    public void changePasswordThenSignInWithIt() throws Exception {
        TestSupport.signedInUser("+64210000902", "secret123");

        // a wrong current password is refused before any call
        EditPasswordActivity refused = changePassword("wrongpass1", "newsecret1");
        assertEquals("Your current password does not match",
                ((EditText) refused.findViewById(R.id.edit_password_currentPassword)).getError().toString());
        // The refused screen stays open, unlike a successful change, which finishes.
        assertFalse(refused.isFinishing());

        EditPasswordActivity changed = changePassword("secret123", "newsecret1");
        TestSupport.waitFor(changed::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, signIn("newsecret1"));
        assertEquals(-7, signIn("secret123"));

        // the session now knows the new password: a second change in it works
        EditPasswordActivity again = changePassword("newsecret1", "newsecret2");
        TestSupport.waitFor(again::isFinishing);
        // Passing with newsecret1 as the current password shows the screen checks against the
        // password saved by the first change, not the one first signed in with.
        assertEquals(0, signIn("newsecret2"));
    }
}
