/*
 * Walks through the account screens: the landing choices, phone sign-up with a first delivery
 * address, and phone sign-in. It also covers a session the server ends, guest browsing, and
 * Facebook sign-in from the guest's login dialog and from the sign-in screen. Screens do not
 * launch each other here: each test reads the intent a screen started, checks its target class,
 * builds that activity from the intent, and hands results back by hand. Starts that follow a
 * server call are awaited with waitForStarted. State is then checked in the preferences, the
 * static UserData fields and the backend's dump.
 */
package com.seltevan.foodninja.Activities.UserProfilesActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.CafeListCachePreferences;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Jobs 1 to 5: the start, sign up, sign in, the guest and Facebook, through the screens
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * The same store the screens write LOGIN_TYPE, NINJA_TOKEN and the saved address to.
     */
    private UserSharedPreferences preferences;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        // Firebase's signed-in user and UserData's static guest flag outlive a single test, so
        // both are cleared before each one.
        FirebaseAuth.getInstance().signOut();
        UserData.isAnonymous = false;
        preferences = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clears the Facebook user set by the Facebook test, so no later test signs in with it.
        LoginManager.setTestUserId(null);
        UserData.isAnonymous = false;
    }

    @Test
    public void startShowsChoicesAndStoredSessionGoesHome() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals("Browse as a guest", ((Button) landing.findViewById(R.id.landing_guest)).getText().toString());
        landing.findViewById(R.id.landing_signIn).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees the sign-up
        // start, not this one.
        assertEquals(SignInActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.landing_signUp).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signedInUser("+64210000001", "password1");
        // With the session only in preferences and UserData emptied, the landing screen must
        // rebuild it from storage, selected address included.
        UserData.clearUserData();
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertStarted(NavigationDrawerActivity.class, landing);
        assertEquals("12 Queen Street, Auckland", UserData.selectedAddress);
    }

    @Test
    public void signUpWithPhoneThenFirstAddressThenHome() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.signUP_lastName, "Tui");
        type(signUp, R.id.signUp_email, "mere@example.com");
        type(signUp, R.id.signUp_phoneNumber, "+64210000002");
        type(signUp, R.id.signUp_password, "password2");
        signUp.findViewById(R.id.signUp_submit).performClick();
        assertEquals("First name is mandatory", ((EditText) signUp.findViewById(R.id.signUp_firstName)).getError().toString());
        // peek leaves the queue untouched, so null here means the refused submit started no
        // screen.
        assertNull(shadowOf(signUp).peekNextStartedActivity());

        type(signUp, R.id.signUp_firstName, "Mere");
        signUp.findViewById(R.id.signUp_submit).performClick();
        Intent next = waitForStarted(signUp, UserDeliveryAddressActivity.class);
        assertEquals("PHONE", preferences.getStringData("LOGIN_TYPE"));

        UserDeliveryAddressActivity address = Robolectric.buildActivity(UserDeliveryAddressActivity.class, next).setup().get();
        assertEquals("Hi Mere", ((TextView) address.findViewById(R.id.userAddress_name)).getText().toString());
        // Confirming before any address is picked only shows a toast.
        address.findViewById(R.id.userAddress_confirm).performClick();
        assertEquals("Please enter your deliver address", ShadowToast.getTextOfLatestToast());
        pickAddress(address);
        address.findViewById(R.id.userAddress_confirm).performClick();
        waitForStarted(address, NavigationDrawerActivity.class);

        // Reads the account back from the server with the new session token; its first saved
        // address must be the picked one, and its id becomes the selected one.
        JSONObject saved = TestSupport.call("GET", "users/login", null, preferences.getStringData("NINJA_TOKEN"))
                .getJSONObject("content").getJSONArray("userAddressesById").getJSONObject(0);
        assertEquals("1 Queen Street, Auckland", saved.getString("total"));
        assertEquals(-36.8485, saved.getDouble("gpsLatitude"), 1e-6);
        assertEquals(saved.getString("id"), UserData.selectedAddressId);
    }

    @Test
    public void signInWithPhoneWrongPasswordRefused() throws Exception {
        TestSupport.signedInUser("+64210000003", "password3");
        // The account exists on the server, but preferences and UserData are wiped so the sign-in
        // starts from nothing.
        preferences.clearData();
        UserData.clearUserData();

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.signIn_phoneNumber, "+64210000003");
        type(signIn, R.id.signIn_password, "password4");
        signIn.findViewById(R.id.signIn_submit).performClick();
        TestSupport.waitFor(() -> "Wrong phone number or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signIn).peekNextStartedActivity());
        // getStringData gives an empty string for a key never written, so the failed sign-in
        // stored no login type.
        assertEquals("", preferences.getStringData("LOGIN_TYPE"));

        // the number as a person may type it, with spaces
        type(signIn, R.id.signIn_phoneNumber, "+64 21 000 0003");
        type(signIn, R.id.signIn_password, "password3");
        signIn.findViewById(R.id.signIn_submit).performClick();
        // The spaced number signs in, so the screen drops the spaces before calling the server.
        waitForStarted(signIn, NavigationDrawerActivity.class);
        assertEquals("PHONE", preferences.getStringData("LOGIN_TYPE"));
        assertEquals("password3", preferences.getStringData("USER_PASSWORD"));
        assertEquals("12 Queen Street, Auckland", UserData.selectedAddress);
        // The account's stored address, with its delivery instructions, is kept as JSON under
        // USER_ADDRESS_OBJECT.
        assertEquals("Ring twice", new JSONObject(preferences.getStringData("USER_ADDRESS_OBJECT")).getString("deliveryInstructions"));
    }

    @Test
    public void anEndedSessionLeavesNoCafeListForTheNextAccount() throws Exception {
        TestSupport.signedInUser("+64210000006", "password6");
        NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        CafeListCachePreferences cache = CafeListCachePreferences.getInstance(home);
        // home has its list and has sent this device's token
        TestSupport.waitFor(() -> !cache.getStringData("CAFE_LIST_1").isEmpty()
                && Backend.dump().contains(FirebaseInstanceId.getInstance().getToken()));
        // the server ends the session on the next call, the takeaway list
        Backend.failNext(-8);
        home.findViewById(R.id.restaurant_takeaway).performClick();
        waitForStarted(home, LandingActivity.class);
        // Ending the session also empties the cached cafe list.
        assertEquals("", cache.getStringData("CAFE_LIST_1"));
    }

    @Test
    public void guestAddressHomeAndLoginDialog() {
        guest();
        assertTrue(preferences.getStringData("NINJA_TOKEN").startsWith("idtoken-anon-"));
        assertEquals("1 Queen Street, Auckland", UserData.selectedAddress);

        NavigationDrawerActivity home = guestPicksFavourites();
        // The latest dialog shown must be the login prompt raised while home opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please log in", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button leads to sign-in with FROM_ANONYMOUS set to true.
        assertTrue(assertStarted(SignInActivity.class, home).getBooleanExtra("FROM_ANONYMOUS", false));
    }

    @Test
    public void facebookFromDialogKnownAndUnknownAccounts() throws Exception {
        // Registers an account with Facebook uid facebook-fb1 straight on the server, so the first
        // Facebook sign-in finds a known account.
        TestSupport.call("POST", "customers/register", "{\"firstName\":\"Hemi\",\"lastName\":\"Ngata\",\"email\":\"hemi@example.com\","
                + "\"fuid\":\"facebook-fb1\",\"mobileOs\":1}", null);
        guest();
        // The test user id sets which Facebook account the login answers with: fb1 gives uid
        // facebook-fb1, matching the account above.
        LoginManager.setTestUserId("fb1");
        NavigationDrawerActivity home = facebookFromDialog();
        waitForStarted(home, NavigationDrawerActivity.class);
        assertEquals("FACEBOOK", preferences.getStringData("LOGIN_TYPE"));
        assertFalse(UserData.isAnonymous);
        assertEquals("1 Queen Street, Auckland", UserData.selectedAddress);
        // The guest's address is saved to the Facebook account on sign-in.
        assertEquals("1 Queen Street, Auckland", account("facebook-fb1").getJSONArray("userAddressesById").getJSONObject(0).getString("total"));

        // an unknown Facebook account: the guest keeps its session and signs up
        setUp();
        guest();
        LoginManager.setTestUserId("fb2");
        Intent next = waitForStarted(facebookFromDialog(), SignInActivity.class);
        assertEquals("idtoken-facebook-fb2", next.getStringExtra("FACEBOOK_TOKEN"));
        assertEquals("ANONYMOUS", preferences.getStringData("LOGIN_TYPE"));

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        // With a Facebook token passed in, the sign-in screen hides the password field and asks
        // only for the phone number.
        assertEquals(View.GONE, signIn.findViewById(R.id.signIn_password).getVisibility());
        type(signIn, R.id.signIn_phoneNumber, "+64210000005");
        signIn.findViewById(R.id.signIn_submit).performClick();
        // The sign-up start is read without waiting, so the screen starts it as soon as submit is
        // pressed.
        next = shadowOf(signIn).getNextStartedActivity();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        // The phone field is disabled, since the number came from the sign-in screen.
        assertFalse(signUp.findViewById(R.id.signUp_phoneNumber).isEnabled());
        type(signUp, R.id.signUp_firstName, "Aroha");
        type(signUp, R.id.signUP_lastName, "Rangi");
        type(signUp, R.id.signUp_email, "aroha@example.com");
        signUp.findViewById(R.id.signUp_submit).performClick();
        waitForStarted(signUp, NavigationDrawerActivity.class);
        assertEquals("FACEBOOK", preferences.getStringData("LOGIN_TYPE"));
        assertEquals("idtoken-facebook-fb2", preferences.getStringData("NINJA_TOKEN"));
        JSONObject account = account("facebook-fb2");
        // The server stores the login as the phone number without its plus, along with the first
        // name and the guest's address.
        assertEquals("64210000005 Aroha 1 Queen Street, Auckland", account.getString("login") + " " + account.getString("firstName")
                + " " + account.getJSONArray("userAddressesById").getJSONObject(0).getString("total"));

        // the same account from the sign-in screen's Facebook button
        preferences.clearData();
        signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.signIn_facebook).performClick();
        facebookAnswers(signIn);
        waitForStarted(signIn, NavigationDrawerActivity.class);
        assertEquals("1 Queen Street, Auckland", UserData.selectedAddress);
    }

    // The server's account with this Facebook uid
    private static JSONObject account(String fuid) throws Exception {
        // Searches every account in the backend's dump by its fuid field and fails the test when
        // none matches.
        JSONArray accounts = new JSONObject(Backend.dump()).getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++)
            if (accounts.getJSONObject(i).getString("fuid").equals(fuid))
                return accounts.getJSONObject(i);
        throw new AssertionError("no account " + fuid);
    }

    // Landing's guest choice and the first address, as a guest does it
    private void guest() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(R.id.landing_guest).performClick();
        // The guest choice sets LOGIN_TYPE to ANONYMOUS and UserData.isAnonymous before the
        // address screen starts, which is awaited.
        Intent next = waitForStarted(landing, UserDeliveryAddressActivity.class);
        assertEquals("ANONYMOUS", preferences.getStringData("LOGIN_TYPE"));
        assertTrue(UserData.isAnonymous);

        UserDeliveryAddressActivity address = Robolectric.buildActivity(UserDeliveryAddressActivity.class, next).setup().get();
        pickAddress(address);
        address.findViewById(R.id.userAddress_confirm).performClick();
        // Confirming a guest's address starts home without a wait.
        assertStarted(NavigationDrawerActivity.class, address);
    }

    // Home opened on Favourites (as a notice opens it), which needs an account
    private NavigationDrawerActivity guestPicksFavourites() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class);
        // FRAGMENT_ID picks the home screen's opening section, here the favourites menu item's id.
        intent.putExtra("FRAGMENT_ID", R.id.nav_favourites);
        return Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup().get();
    }

    private NavigationDrawerActivity facebookFromDialog() {
        NavigationDrawerActivity home = guestPicksFavourites();
        // The neutral button of the login dialog starts the Facebook login screen.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        facebookAnswers(home);
        return home;
    }

    // The dialog answers its button through the main looper
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Running the queued main-looper work makes the button's handler run now, so the activity
        // it starts is there to assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The Facebook stand-in's screen answers the login request
    private static void facebookAnswers(Activity activity) {
        Intent request = assertStarted(FacebookActivity.class, activity);
        // Answers OK, with the request intent itself as the result data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, request);
    }

    // The address screen answers as it does for a new address
    private static void pickAddress(UserDeliveryAddressActivity activity) {
        // A bare ACTION_DOWN at 0,0 on the address field is enough to start the address picker.
        activity.findViewById(R.id.userAddress_address).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertTrue(request.getBooleanExtra("NEW_USER_ADDRESS", false));
        String object = "{\"total\":\"1 Queen Street, Auckland\",\"unitNumber\":\"\",\"addressOne\":\"1 Queen Street\",\"cityName\":\"Auckland Central\","
                + "\"stateName\":\"Auckland\",\"postcode\":\"1010\",\"addressTwo\":\"\",\"gpsLatitude\":-36.8485,\"gpsLongitude\":174.7633,"
                + "\"bPrimary\":false,\"deliveryInstructions\":\"\"}";
        // The result carries each address part as its own extra, plus the same values as one JSON
        // string under ADDRESS_OBJECT, e.g. 1 Queen Street, Auckland at -36.8485, 174.7633 in
        // both.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("UNIQUE_NUM", "")
                .putExtra("DELIVERY_INSTRUCTION", "").putExtra("ADDRESS_ONE", "1 Queen Street").putExtra("ADDRESS", "1 Queen Street, Auckland")
                .putExtra("CITY_NAME", "Auckland Central").putExtra("STATE_NAME", "Auckland").putExtra("POSTCODE", "1010")
                .putExtra("LATITUDE", -36.8485).putExtra("LONGITUDE", 174.7633).putExtra("ADDRESS_OBJECT", object));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent waitForStarted(Activity activity, Class<?> expected) {
        // Waits until any activity has been started, then checks and consumes it with
        // assertStarted.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return assertStarted(expected, activity);
    }

    private static Intent assertStarted(Class<?> expected, Activity activity) {
        // Takes the oldest started intent off the queue; with none started this is null and the
        // test fails on getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
