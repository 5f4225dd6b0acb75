/*
 * Keeps the backend's copy of this device's Firebase messaging token current. When Firebase
 * reports a new token, onTokenRefresh fills in context and preferences if the system built the
 * service, then calls refreshServerTokenHttp only if a NINJA_TOKEN login token is stored. That
 * method starts RefreshFCMTokenHttp, which POSTs the JSON from JsonToString off the main thread,
 * with an auth header picked by the stored LOGIN_TYPE. onPostExecute runs on the main thread and
 * passes the server's resultCode to the optional DeviceTokenResultListener. The inner task reads
 * the outer context and preferences, so both must be set before it executes.
 */
package com.seltevan.foodninja.Activities.ApplicationClass;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seltevan.foodninja.Interfaces.DeviceTokenResultListener;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.ConstantValues;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Refreshes the Firebase device token and posts it to the backend when a login token is stored.
 * Built by the system it gets the no-arg constructor: it then reaches the preferences through
 * itself and shows no loading view.
 */
public class NinjaFirebaseInstanceIDService extends FirebaseInstanceIdService {

    Context context;
    UserSharedPreferences preferences;
    NinjaLoadingView ninjaLoadingView;
    /**
     * Optional callback for the server's answer; when it is null the outcome is simply dropped.
     */
    DeviceTokenResultListener resultListener;

    /**
     * Leaves every field null; onTokenRefresh later fills context and preferences, and the
     * listener stays null.
     */
    public NinjaFirebaseInstanceIDService() {

    }

    /**
     * Sets everything except the listener, so success or error from the server is not reported
     * back to the caller.
     */
    public NinjaFirebaseInstanceIDService(Context context) {
        this.context = context;
        this.preferences = UserSharedPreferences.getInstance(context);
        ninjaLoadingView = new NinjaLoadingView(context);
    }

    public NinjaFirebaseInstanceIDService(Context context, DeviceTokenResultListener resultListener) {
        this.resultListener = resultListener;
        this.preferences = UserSharedPreferences.getInstance(context);
        this.context = context;
        ninjaLoadingView = new NinjaLoadingView(context);
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Built by the system with the no-arg constructor: the service is its own context
        if (preferences == null) {
            context = this;
            preferences = UserSharedPreferences.getInstance(this);
        }
        // Read for the log line only; the body sent to the server reads the token again in
        // JsonToString.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(ConstantValues.TAG, "Refreshed token: " + (refreshedToken != null ? "received" : "none"));
        //Send the refreshed token to the server using a Http call if logged in
        if (preferences != null && preferences.hasKey("NINJA_TOKEN")) {
            refreshServerTokenHttp();
        }
    }

    /**
     * Shows the overlay (when built by a screen) before the task starts; onPostExecute dismisses
     * it, even when the response cannot be parsed.
     */
    public void refreshServerTokenHttp() {
        if (ninjaLoadingView != null)
            ninjaLoadingView.showLoadingOverlay();
        new RefreshFCMTokenHttp().execute();
    }

    /**
     * Builds {"token": current Firebase token, "mobileOs": 1}; on a fresh object accumulate acts
     * as a plain put. If either call throws, the exception is printed and whatever was added so
     * far is sent, down to "{}".
     */
    private static String JsonToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("token", FirebaseInstanceId.getInstance().getToken());
            jsonObject.accumulate("mobileOs", 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Task to execute Device Token call
     */
    private class RefreshFCMTokenHttp extends AsyncTask<String, Void, String> {

        /**
         * Stays null when the call throws, so onPostExecute gets null, its parse fails and neither
         * listener method runs.
         */
        String jsonResponse = null;

        @Override
        protected String doInBackground(String... strings) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            // The URL is the API_HOST string resource followed by the DEVICE_TOKEN_ACTIVE
            // resource; the stored login token goes into the header named by getHeaderName.
            RequestBody body = RequestBody.create(JSON, JsonToString());
            Request request = new Request.Builder()
                    .url(context.getString(R.string.API_HOST)
                            + context.getString(R.string.DEVICE_TOKEN_ACTIVE))
                    .addHeader("Accept", "application/vnd.seltevan.fn-v2+json")
                    .addHeader(getHeaderName(), preferences.getStringData("NINJA_TOKEN"))
                    .post(body).build();
            try {
                // Blocking call, allowed here because doInBackground runs off the main thread; an
                // HTTP error status still returns its body instead of throwing.
                Response response = client.newCall(request).execute();
                jsonResponse = response.body().string();
                Log.d(ConstantValues.TAG, "Device Token response: " + jsonResponse);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (ninjaLoadingView != null)
                ninjaLoadingView.dismissLoadingOverlay();
            try {
                JSONObject responseObj = new JSONObject(response);
                int responseCode = responseObj.getInt("resultCode");
                //Treshold for success
                if (responseCode >= 0) {
                    if (resultListener != null) {
                        resultListener.onGetDeviceTokenSuccess();
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onGetDeviceTokenError(response);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * FACEBOOK and ANONYMOUS logins use X-Authorization-Token and PHONE uses Authorization;
         * any other LOGIN_TYPE yields an empty name.
         */
        private String getHeaderName() {
            switch (preferences.getStringData("LOGIN_TYPE")) {
                case "FACEBOOK":
                    return "X-Authorization-Token";
                case "PHONE":
                    return "Authorization";
                case "ANONYMOUS":
                    return "X-Authorization-Token";
                default:
                    return "";
            }
        }
    }
}
