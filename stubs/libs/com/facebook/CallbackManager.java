// Stand-in for Facebook Login (a sign-in service that cannot be had here): hands the login activity's result to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    // Facebook's login request code (0xFACE)
    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    // An approved login comes back as RESULT_OK with the Facebook user id; anything else is a cancel
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_USER_ID)) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_USER_ID))));
        } else {
            // This never calls onError, unlike the Facebook SDK, which reports failed logins
            // there.
            loginCallback.onCancel();
        }
        return true;
    }
}
