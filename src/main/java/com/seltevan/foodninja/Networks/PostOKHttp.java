/*
 * Builds and synchronously executes one OkHttp request against the API_HOST string resource plus a
 * relative url, returning the response body as text. The constructor arguments choose the method:
 * a JSON body is sent by POST, or by PUT when putHttp is set, and with no body the request is a
 * GET. When authorization is set, the stored NINJA_TOKEN goes in a header whose name depends on
 * the stored LOGIN_TYPE. HttpController calls postHttp from doInBackground and interprets the
 * returned text, including the TIMEOUT and ACCESS_DENIED sentinels.
 */
package com.seltevan.foodninja.Networks;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostOKHttp {
    //Json content type
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    //Http URL
    private String url;
    //Json Object
    private String jsonObject;
    private String jsonResponse = "";
    //Send user token
    private boolean authorization = false;
    /**
     * Matters only when a JSON body is present: true turns the POST into a PUT, and with no body
     * the request is a GET regardless.
     */
    private boolean putHttp = false;
    private Context context;
    private UserSharedPreferences userSharedPreferences = UserSharedPreferences.getInstance(context);
    //Log TAG
    private static String TAG = "FOODNINJA_HTTP";

    public PostOKHttp(String url, String jsonObject, boolean authorization){
        this.authorization = authorization;
        this.url = url;
        this.jsonObject = jsonObject;
    }
    /**
     * Constructors without a JSON argument leave jsonObject null, which makes postHttp issue a
     * GET.
     */
    public PostOKHttp(String url){
        this.url = url;
    }
    public PostOKHttp(Context context, String url, String jsonObject, boolean authorization){
        this.url = url;
        this.jsonObject = jsonObject;
        this.authorization = authorization;
        this.context = context;
    }
    public PostOKHttp(Context context, String url, String jsonObject, boolean authorization, boolean putHttp){
        this.context = context;
        this.authorization = authorization;
        this.url = url;
        this.jsonObject = jsonObject;
        this.putHttp = putHttp;
    }
    public PostOKHttp(Context context, String url, boolean authorization){
        this.url = url;
        this.context = context;
        this.authorization = authorization;
    }


    protected String postHttp() {
        // A new client is built on each call, with 45-second connect and read timeouts; a timeout
        // surfaces as the TIMEOUT sentinel below.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .build();
        // url is appended directly to the API_HOST text, so any separating slash must come from
        // one of the two.
        String fullUrl = context.getString(R.string.API_HOST) + url;
        Log.d(TAG, "WS URL: " + fullUrl);
        Request request;
        if (jsonObject != null && !putHttp) {
            RequestBody body = RequestBody.create(jsonObject, JSON);
            // The token is read from preferences at request time, so a value that HttpController
            // saved after a refresh is used by the retry.
            if (authorization) {
                request = new Request.Builder()
                        .url(fullUrl)
                        .addHeader("User-Agent", userAgentHeader())
                        .addHeader("Accept", "application/vnd.seltevan.fn-v2+json")
                        .addHeader(getHeaderName(), userSharedPreferences.getStringData("NINJA_TOKEN"))
                        .post(body)
                        .build();
            } else {
                request = new Request.Builder()
                        .url(fullUrl)
                        .addHeader("User-Agent", userAgentHeader())
                        .addHeader("Accept", "application/vnd.seltevan.fn-v2+json")
                        .post(body)
                        .build();
            }
        } else if (jsonObject != null && putHttp){
            RequestBody body = RequestBody.create(jsonObject, JSON);
            // Same header rules as the POST branch, with PUT as the method.
            if (authorization) {
                request = new Request.Builder()
                        .url(fullUrl)
                        .addHeader("User-Agent", userAgentHeader())
                        .addHeader("Accept", "application/vnd.seltevan.fn-v2+json")
                        .addHeader(getHeaderName(), userSharedPreferences.getStringData("NINJA_TOKEN"))
                        .put(body)
                        .build();
            } else {
                request = new Request.Builder()
                        .url(fullUrl)
                        .addHeader("User-Agent", userAgentHeader())
                        .addHeader("Accept", "application/vnd.seltevan.fn-v2+json")
                        .put(body)
                        .build();
            }
        } else {
            if (authorization) {
                request = new Request.Builder()
                        .url(fullUrl)
                        .addHeader("User-Agent", userAgentHeader())
                        .addHeader("Accept", "application/vnd.seltevan.fn-v2+json")
                        .addHeader(getHeaderName(), userSharedPreferences.getStringData("NINJA_TOKEN"))
                        .get()
                        .build();
            } else {
                request = new Request.Builder()
                        .url(fullUrl)
                        .addHeader("User-Agent", userAgentHeader())
                        .addHeader("Accept", "application/vnd.seltevan.fn-v2+json")
                        .get()
                        .build();
            }
        }

        Response response = null;
        try {
            response = client.newCall(request).execute();
            // The body is read before the status check. For a failed status, for example 401 or
            // 500, only the ACCESS_DENIED sentinel is returned, never the server's error JSON.
            jsonResponse = response.body().string();
            if (!response.isSuccessful())
                jsonResponse = "ACCESS_DENIED";

        } catch (Exception e) {
            e.printStackTrace();
            // Only a socket timeout maps to "TIMEOUT". Other failures return whatever jsonResponse
            // held, normally "", which HttpController reports as an HTTP error.
            if (e instanceof SocketTimeoutException)
                jsonResponse = "TIMEOUT";
        } finally {
            //Close connection
            try {
                // Closing the body releases the connection; errors here are printed and do not
                // change the returned value.
                if (response != null)
                    response.body().close();
            } catch (Throwable th) {
                System.out.println(th.getMessage());
            }
        }
        return jsonResponse;
    }

    private String userAgentHeader() {
        // The string holds a fixed app name and version plus the device's OS release, model,
        // brand, device name and default language. Locale.US keeps the formatting independent of
        // the user's locale.
        return String.format(Locale.US, "%s/%s (Android %s; %s; %s %s; %s)", "Food Ninja", "1.0.33", Build.VERSION.RELEASE, Build.MODEL, Build.BRAND, Build.DEVICE, Locale.getDefault().getLanguage());
    }

    private String getHeaderName(){
        // The stored login type picks the header that carries NINJA_TOKEN; a value matching none
        // of the cases leaves the name empty.
        String headerName = "";
        switch (userSharedPreferences.getStringData("LOGIN_TYPE")){
            case "ANONYMOUS":
            case "FACEBOOK":
                headerName = "X-Authorization-Token";
                break;
            case "PHONE":
                headerName = "Authorization";
                break;
        }
        return headerName;
    }
}
