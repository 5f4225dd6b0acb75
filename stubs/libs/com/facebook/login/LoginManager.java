// Stand-in for Facebook Login (a sign-in service that cannot be had here): starts the login for the install's Facebook user on request code 64206.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static String testUserId;

    public static LoginManager getInstance() {
        return instance;
    }

    // Test hook: the Facebook user id every login gives from now on (null: the install's own)
    public static void setTestUserId(String userId) {
        testUserId = userId;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    // The result arrives in the activity's onActivityResult, for its CallbackManager
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are ignored here; the Facebook SDK asks the user to grant them.
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_USER_ID, userId(activity));
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    // One random Facebook user per install, kept in the app's preferences
    private static String userId(Context context) {
        if (testUserId != null) {
            return testUserId;
        }
        SharedPreferences preferences = context.getSharedPreferences("facebook_login", Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("user_id", userId).apply();
        }
        return userId;
    }
}
