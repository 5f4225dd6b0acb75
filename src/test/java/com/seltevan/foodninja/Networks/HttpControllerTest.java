/*
 * Checks how HttpController routes the backend's answers, with the test class itself as the
 * listener. Each callback records its kind and request code in heard, and call runs one request
 * and waits for that record. After a guest session is set up, the steps cover success, an unknown
 * path and no server. They also cover an error that keeps the session, an expired token that is
 * refreshed and replayed, and four codes that end the session.
 */
package com.seltevan.foodninja.Networks;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.seltevan.foodninja.Activities.UserProfilesActivities.LandingActivity;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.TestSupport;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Job 16: the session codes, as HttpController routes the server's answers
@RunWith(RobolectricTestRunner.class)
public class HttpControllerTest implements HttpResultListener {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSharedPreferences preferences = UserSharedPreferences.getInstance(context);
    /**
     * Reset to null before each call, so waitFor sees only that call's answer.
     */
    private String heard;

    @Test
    public void sessionCodes() {
        TestSupport.freshBackend();
        // a guest session: the Firebase stand-in's user and its ID token
        FirebaseAuth.getInstance().signInAnonymously();
        String token = "idtoken-" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        preferences.saveStringData("LOGIN_TYPE", "ANONYMOUS");
        preferences.saveStringData("NINJA_TOKEN", token);

        assertEquals("success 1", call("users/login", 1));
        assertEquals("http error 2", call("no/such/path", 2));
        // no server to answer: the caller still hears, so its overlay can go
        Backend.stop();
        try {
            assertEquals("http error 6", call("users/login", 6));
        } finally {
            Backend.start();
        }
        Backend.failNext(-516);
        assertEquals("error 3", call("users/login", 3));
        // -516 reaches onError but leaves the session token in place.
        assertEquals(token, preferences.getStringData("NINJA_TOKEN"));

        // an expired token is refreshed and the call replayed
        preferences.saveStringData("NINJA_TOKEN", "idtoken-expired");
        Backend.failNext(-9);
        assertEquals("success 4", call("users/login", 4));
        // The refresh gets a new ID token for the same guest user, so the stored token is back to
        // the uid-based one.
        assertEquals(token, preferences.getStringData("NINJA_TOKEN"));

        // Each of these codes wipes the session, so the login type, token and address are set
        // again on every pass.
        for (int code : new int[]{-8, -21, -22, -23}) {
            preferences.saveStringData("LOGIN_TYPE", "ANONYMOUS");
            preferences.saveStringData("NINJA_TOKEN", token);
            UserData.selectedAddress = "1 Queen Street, Auckland";
            Backend.failNext(code);
            assertEquals("error 5", call("users/login", 5));
            // Equals "" only if the token and the selected address are both empty; a null address
            // would give "null".
            assertEquals("", preferences.getStringData("NINJA_TOKEN") + UserData.selectedAddress);
            Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
            // Started from the application context with exactly these two flags, so landing
            // replaces the whole task.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getFlags());
        }
    }

    private String call(String path, int requestCode) {
        heard = null;
        // The answer comes through one of the callbacks below, so the helper waits for heard to be
        // set.
        new HttpController(context, this, new PostOKHttp(context, path, true), requestCode).execute();
        TestSupport.waitFor(() -> heard != null);
        return heard;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        heard = "success " + requestCode;
    }

    @Override
    public void onError(String result, int requestCode) {
        heard = "error " + requestCode;
    }

    @Override
    public void onHttpError(int requestCode) {
        heard = "http error " + requestCode;
    }
}
