/*
 * Helpers that the Robolectric tests share, all working through the application context that
 * Robolectric provides. freshBackend is called first: start does nothing when the server is
 * already up, so reset is what clears the accounts and orders left by an earlier test. call and
 * signedInUser talk to the server at API_HOST directly over HttpURLConnection, outside the app's
 * own HTTP classes. signedInUser then writes the same preference keys and UserData fields that the
 * app's sign-in writes, so a screen can open as if a user had signed in. waitFor and screenshot
 * act on the main looper and the activity that Robolectric provides.
 */
package com.seltevan.foodninja;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;

import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the jobs' tests share: the backend stand-in, waiting for the app's HTTP answers, and a
 * signed-in phone account for jobs that start behind the sign-in.
 */
public class TestSupport {

    // The backend stand-in up with its data file's store, and an empty app session
    public static void freshBackend() {
        Backend.start();
        // Needed even right after start, because the server and its store may still be running
        // from an earlier test.
        Backend.reset();
        UserData.clearUserData();
        UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).clearData();
    }

    // HttpController answers on a worker thread and posts to the main looper: idle it until done
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds from now. Polling every 20 ms gives at most about 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks that worker threads have posted to the main looper, here on the test
            // thread, before the condition is checked. Without it, callbacks posted to the main
            // thread would never run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws an AssertionError, so the test ends here rather than going on with the
        // condition still false.
        fail("timed out waiting");
    }

    // One server call as the app makes it; the answer's JSON
    public static JSONObject call(String method, String path, String body, String token) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The path is added to API_HOST as plain text, so the resource strings must fit together
        // with API_HOST without any extra separator.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.API_HOST) + path).openConnection();
        connection.setRequestMethod(method);
        // Only the Authorization header is sent, so this helper can make only phone-style Basic
        // calls, not token calls through X-Authorization-Token.
        if (token != null)
            connection.setRequestProperty("Authorization", token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException for a status of 400 or more, such as a 404 for an
        // unknown path. Other failures come back as JSON with a negative resultCode.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Registers a phone account with one primary delivery address and leaves the app signed in to
     * it, as sign-in and the first address leave it; returns the profile's content.
     */
    public static JSONObject signedInUser(String phone, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The registration answer is not checked. With a password under 8 characters no account is
        // made, the address call below then answers -8, and getString("total") throws a
        // JSONException.
        call("POST", context.getString(R.string.REGISTER_CUSTOMER), new JSONObject().put("firstName", "Ana").put("lastName", "Tui")
                .put("mobileNumber", phone).put("email", "ana@example.com").put("password", password).put("mobileOs", 1).toString(), null);
        // The "+" is removed to match the stored login number. NO_WRAP keeps the Base64 text on
        // one line, so the header has no line break. Example: "+6421555" and "secret12" encode the
        // string "6421555:secret12".
        String token = "Basic " + Base64.encodeToString((phone.replace("+", "") + ":" + password).getBytes(), Base64.NO_WRAP);
        // The new account has no address yet, so the server makes this one primary.
        JSONObject address = call("POST", context.getString(R.string.USER_ADDRESS), new JSONObject().put("total", "12 Queen Street, Auckland")
                .put("unitNumber", "").put("addressOne", "12 Queen Street").put("addressTwo", "").put("postcode", "1010")
                .put("stateName", "Auckland").put("cityName", "Auckland Central").put("gpsLatitude", -36.8485).put("gpsLongitude", 174.7633)
                .put("deliveryInstructions", "Ring twice").toString(), token).getJSONObject("content");
        // Fetched after the address is added, so the stored profile JSON already lists the
        // address.
        String profile = call("GET", context.getString(R.string.GET_USER_PROFILE_BY_LOGIN), null, token).toString();
        JSONObject content = new JSONObject(profile).getJSONObject("content");

        UserSharedPreferences preferences = UserSharedPreferences.getInstance(context);
        preferences.saveStringData("NINJA_TOKEN", token);
        preferences.saveStringData("LOGIN_TYPE", "PHONE");
        preferences.saveStringData("USER_PASSWORD", password);
        preferences.saveStringData("USER_JSON_DATA", profile);
        preferences.saveStringData("USER_ID", content.getString("id"));
        preferences.saveStringData("USER_NAME", content.getString("firstName"));
        preferences.saveStringData("USER_UID", content.getString("uid"));
        preferences.saveStringData("USER_FUID", content.getString("fuid"));
        preferences.saveStringData("USER_ADDRESS", address.getString("total"));
        preferences.saveStringData("USER_ADDRESS_ID", address.getString("id"));
        preferences.saveStringData("USER_ADDRESS_OBJECT", address.toString());
        preferences.saveStringData("USER_DELIVERY_INSTRUC", address.getString("deliveryInstructions"));
        // These static fields hold the same address values as the preferences above, because the
        // app reads them from UserData as well as from storage.
        UserData.isAnonymous = false;
        UserData.selectedAddress = address.getString("total");
        UserData.selectedAddressId = address.getString("id");
        UserData.selectedAddressObject = address.toString();
        UserData.selectedDeliveryInstruction = address.getString("deliveryInstructions");
        return content;
    }

    // The screen as a person sees it, in target/<name>.png (under @GraphicsMode NATIVE)
    public static void screenshot(Activity activity, String name) throws Exception {
        android.view.View screen = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException when the width or height is 0, so the
        // activity must already be laid out, as setup() does.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist under the
        // working directory.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
