/*
 * Runs one PostOKHttp request on a background thread and turns its raw reply into a callback on
 * the given HttpResultListener, tagged with the caller's request code. doInBackground only
 * performs the network call. onPostExecute runs on the main thread and sorts the reply into four
 * cases: transport failures, server success, an expired-token case, and session-ending codes. The
 * expired-token case refreshes the Firebase ID token and reruns the same request. The
 * session-ending codes wipe stored user data and restart at LandingActivity. An AsyncTask can
 * execute only once, so the retry builds a fresh HttpController around the same PostOKHttp.
 */
package com.seltevan.foodninja.Networks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.seltevan.foodninja.Activities.UserProfilesActivities.LandingActivity;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.CafeListCachePreferences;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

public class HttpController extends AsyncTask<String, Void, String> {
    private Context context;
    private HttpResultListener listener;
    private PostOKHttp okHttp;
    /**
     * Passed back in every listener callback, so one listener can tell several requests apart.
     */
    private int requestCode = 0;
    //Log TAG
    private static String TAG = "HTTP_RESULT";

    public HttpController(Context context, HttpResultListener listener, PostOKHttp okHttp, int requestCode){
        this.context = context;
        this.listener = listener;
        this.okHttp = okHttp;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        Log.d(TAG, "Web service response: " + data);
        // A null or empty result (no connection) reaches onHttpError, as a refused response does.
        if (data == null || data.isEmpty()) {
            listener.onHttpError(requestCode);
        } else {
            // These two sentinels are not JSON. PostOKHttp substitutes them for a non-2xx status
            // and a socket timeout, so they must be caught before parsing.
            if (data.equals("ACCESS_DENIED")) {
                listener.onHttpError(requestCode);
            } else if (data.equals("TIMEOUT")) {
                listener.onHttpError(requestCode);
                Toast.makeText(context, "Error, server connection timeout.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Zero or above counts as success; for example, resultCode 0 or 3 goes to
                    // onSuccess with the whole raw body.
                    if (jsonObject.getInt("resultCode") >= 0) {
                        listener.onSuccess(data, requestCode);
                    } else {
                        if (jsonObject.getInt("resultCode") == -9){
                            Log.d(TAG, "User token expired: RC:" + requestCode + data);
                            // getIdToken(true) forces a refresh. The new token is saved under
                            // NINJA_TOKEN before the retry, because PostOKHttp reads that key for
                            // its auth header.
                            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    UserSharedPreferences.getInstance(context).saveStringData("NINJA_TOKEN", task.getResult().getToken());
                                    restartWebService();
                                } else {
                                    Log.e("Firebase ID Token ", task.getException().getMessage());
                                    listener.onHttpError(requestCode);
                                }
                            });

                        } else if (jsonObject.getInt("resultCode") == -8 || jsonObject.getInt("resultCode") == -21 || jsonObject.getInt("resultCode") == -22 || jsonObject.getInt("resultCode") == -23) {
                            // These codes end the session: the caller still gets onError first,
                            // and then stored user data, preferences and the cafe cache are
                            // cleared.
                            Log.d(TAG, "Web service response fail: " + data);
                            listener.onError(data, requestCode);
                            ErrorMessageHttp.show(context, data);
                            UserData.clearUserData();
                            UserSharedPreferences.getInstance(context).clearData();
                            // The next account's home must not show this session's cafes
                            CafeListCachePreferences.getInstance(context).clearData();
                            Intent intent = new Intent(context, LandingActivity.class);
                            // NEW_TASK lets a non-Activity context start the screen, and
                            // CLEAR_TASK drops the back stack so the user cannot return to
                            // signed-in screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        } else {
                            Log.d(TAG, "Web service response fail: RC:" + requestCode + data);
                            listener.onError(data, requestCode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected String doInBackground(String... arg) {
        // The varargs are unused; the shown callers pass none to execute().
        return okHttp.postHttp();
    }

    /**
     * Reuses the same PostOKHttp, which builds a new request on each postHttp call, so the retry
     * picks up the refreshed token.
     */
    private void restartWebService() {
        new HttpController(context, listener, okHttp, requestCode).execute();
    }

    private void deactiveTokenHttp(){
        try {
            String url = context.getString(R.string.DEVICE_TOKEN_DEACTIVE);
            JSONObject jsonObject = new JSONObject().accumulate("token", FirebaseInstanceId.getInstance().getToken());
            PostOKHttp okHttp = new PostOKHttp(context, url, jsonObject.toString(), true, true);
            HttpController httpController = new HttpController(context, listener, okHttp, 11);
            httpController.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
