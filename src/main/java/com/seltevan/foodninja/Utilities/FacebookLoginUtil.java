/*
 * Runs a Facebook login and turns its access token into a Firebase sign-in and a fresh ID token.
 * It then switches the stored session to that token and asks the server for the user's profile,
 * passing the outcome to the listener under FB_LOGIN_REQUEST. The class is its own
 * HttpResultListener for the profile request: a success goes straight through, while an error
 * first puts back the token and login type read just before the switch. Facebook's results reach
 * the callbacks registered in onClick only if the hosting activity forwards its onActivityResult
 * to callbackManager.
 */
package com.seltevan.foodninja.Utilities;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;

import java.util.Arrays;

/**
 * The Facebook login: Facebook's access token is exchanged for a Firebase sign-in, whose ID token
 * fetches the user's profile (request code FB_LOGIN_REQUEST). An unknown Facebook account comes
 * back to the listener's onError, which opens the Facebook sign-up with getFirebaseToken().
 */
public class FacebookLoginUtil implements HttpResultListener {
    /**
     * Every outcome, success or failure, uses this one request code, so the listener tells them
     * apart only by which callback fires.
     */
    public static int FB_LOGIN_REQUEST = 808;
    public CallbackManager callbackManager;
    private Activity activity;
    private HttpResultListener listener;
    private UserSharedPreferences preferences;
    /**
     * Empty until a Firebase ID token arrives.
     */
    private String firebaseToken = "";
    // The session in use before the Facebook login, kept until the profile answers
    private String previousToken;
    private String previousLoginType;

    public FacebookLoginUtil(Activity activity, HttpResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.preferences = UserSharedPreferences.getInstance(activity);
        callbackManager = CallbackManager.Factory.create();
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    /**
     * Registers the callbacks again on each click, then opens Facebook's login asking for the
     * public profile and email.
     */
    public void onClick() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                firebaseSignIn(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error come before anything is stored, so they go to the listener
                // without a restore.
                listener.onHttpError(FB_LOGIN_REQUEST);
            }

            @Override
            public void onError(FacebookException error) {
                listener.onHttpError(FB_LOGIN_REQUEST);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    private void firebaseSignIn(String facebookToken) {
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(facebookToken)).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                listener.onHttpError(FB_LOGIN_REQUEST);
                return;
            }
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // true forces a new ID token instead of a cached one.
            user.getIdToken(true).addOnCompleteListener(tokenTask -> {
                if (!tokenTask.isSuccessful()) {
                    listener.onHttpError(FB_LOGIN_REQUEST);
                    return;
                }
                firebaseToken = tokenTask.getResult().getToken();
                // Sent as "fuid" when an unknown Facebook account signs up
                UserData.uuid = user.getUid();
                // These reads must come before the two writes below; in the other order the
                // restore would put back the Facebook token itself.
                previousToken = preferences.getStringData("NINJA_TOKEN");
                previousLoginType = preferences.getStringData("LOGIN_TYPE");
                preferences.saveStringData("NINJA_TOKEN", firebaseToken);
                preferences.saveStringData("LOGIN_TYPE", "FACEBOOK");

                PostOKHttp okHttp = new PostOKHttp(activity, activity.getString(R.string.GET_USER_PROFILE_BY_LOGIN), true);
                // This object, not the caller, is the listener, so the answer passes through
                // onSuccess, onError and onHttpError below.
                new HttpController(activity, this, okHttp, FB_LOGIN_REQUEST).execute();
            });
        });
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        listener.onSuccess(result, requestCode);
    }

    // An unknown account keeps the session it had before, until the Facebook sign-up saves its own
    @Override
    public void onError(String result, int requestCode) {
        restoreSession();
        listener.onError(result, requestCode);
    }

    @Override
    public void onHttpError(int requestCode) {
        restoreSession();
        listener.onHttpError(requestCode);
    }

    private void restoreSession() {
        preferences.saveStringData("NINJA_TOKEN", previousToken);
        preferences.saveStringData("LOGIN_TYPE", previousLoginType);
    }
}
