/*
 * Drives the Firebase messaging and instance-ID services under Robolectric the way the system
 * would, then checks what reaches the notification manager and the server. setUp resets the
 * backend and takes the notification manager's shadow, so each test reads only the notices its own
 * pushes posted. Pushes go through receive, which builds a service before handing it the message.
 * Token checks read the server's account dump through deviceTokens and poll with
 * TestSupport.waitFor until the account lists the expected token, since the test cannot tell when
 * the upload ends.
 */
package com.seltevan.foodninja.Activities.ApplicationClass;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Job 15: push notices, and the device token sent to the server
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application context, through which UserSharedPreferences and the notification manager
     * are reached in every test.
     */
    private Context context;
    /**
     * Shadow of the app's NotificationManager; getNotification(0) and size() read what the service
     * posted.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // A fresh backend for each test, so accounts and device tokens left by other tests never
        // reach deviceTokens.
        TestSupport.freshBackend();
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    // A push handed to the service as Firebase would: built by the system, then the message
    private void receive(Map<String, String> data) {
        // create() runs the service's onCreate before the message is delivered, as the system
        // does; each call builds a new service instance.
        Robolectric.buildService(NinjaFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void orderNoticeShowsItsTitleAndItsTapOpensTheOrders() throws Exception {
        TestSupport.signedInUser("+64211500001", "password1");
        // An order notice carries its payload as a JSON string under "content"; the asserts below
        // show that the posted title is not the payload's title, which becomes the body text
        // instead.
        receive(Collections.singletonMap("content", "{\"subType\":36,\"title\":\"Your order from Sushi Go\"}"));

        Notification notification = notifications.getNotification(0);
        assertEquals("Order delivered", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order from Sushi Go", notification.extras.getString(Notification.EXTRA_TEXT));

        // The tap: the notice's intent starts the home screen on the orders tab
        notification.contentIntent.send();
        // send() starts the activity through the application, so the started intent is read from
        // the application's shadow, not from an activity's.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start and resume with the tap's intent, then the main looper is
        // idled so posted fragment transactions run before the lookup.
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class, tap).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment orders = activity.getSupportFragmentManager().findFragmentByTag("ORDER_FRAGMENT");
        // Both found and visible, so the orders tab is the one shown and not merely added.
        assertTrue(orders != null && orders.isVisible());
    }

    @Test
    public void plainNoticeUsesItsTitleAndBodyUnlessNotificationsAreOff() {
        // A message without "content" takes its title and body from these two keys.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Lunch deals");
        data.put("body", "Two for one today");
        receive(data);
        Notification notification = notifications.getNotification(0);
        assertEquals("Lunch deals", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two for one today", notification.extras.getString(Notification.EXTRA_TEXT));

        // The settings switch off: nothing more is posted
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // getBooleanData defaults to true, so notices stop only once this key is stored as false.
        UserSharedPreferences.getInstance(context).saveBooleanData("USER_NOTIFICATION", false);
        receive(data);
        // cancelAll above emptied the manager, so zero here means the second push posted nothing.
        assertEquals(0, notifications.size());
    }

    @Test
    public void signedInAccountAndRefreshedTokenReachTheServer() throws Exception {
        TestSupport.signedInUser("+64211500002", "password1");
        // Sign-in leads home, which sends this device's token for the account
        Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Polls until the server's account for this number lists the token read above.
        TestSupport.waitFor(() -> deviceTokens("64211500002").contains(token));

        // Firebase makes a new token (the stand-in makes one when its stored one is gone) and
        // tells the service the system built
        context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE).edit().clear().commit();
        // onTokenRefresh is called directly, as the system would after a refresh, and must send
        // the new token for the account still signed in.
        Robolectric.buildService(NinjaFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Read after the stored token was cleared, so this is the new token, which the next wait
        // expects to find on the account.
        String refreshed = FirebaseInstanceId.getInstance().getToken();
        TestSupport.waitFor(() -> deviceTokens("64211500002").contains(refreshed));
    }

    // The device tokens the server keeps for the account of this phone number (kept without "+")
    private static String deviceTokens(String phone) {
        // Parses the whole server dump and returns the matching account's token array as JSON
        // text, so contains() is a substring check on that text.
        try {
            JSONArray accounts = new JSONObject(Backend.dump()).getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                // optString gives "" for an account without mobileNumber, so such an account never
                // matches a number.
                if (phone.equals(accounts.getJSONObject(i).optString("mobileNumber")))
                    return accounts.getJSONObject(i).getJSONArray("deviceTokens").toString();
            }
            // No account found: "" contains no token, so the waiting checks keep polling.
            return "";
        } catch (Exception e) {
            // Parse failures are rethrown unchecked so the method can be called inside the waitFor
            // lambdas.
            throw new RuntimeException(e);
        }
    }
}
