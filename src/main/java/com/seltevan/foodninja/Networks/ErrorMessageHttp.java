/*
 * Shows the server's error text from content.message as a short Toast when a JSON response has a
 * negative resultCode. An empty response is ignored, and parse failures are only logged.
 */
package com.seltevan.foodninja.Networks;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

public class ErrorMessageHttp {
    public static void show(Context context, String response){
        if (!response.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("resultCode") < 0 ) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    Toast.makeText(context, content.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e ){
                e.printStackTrace();
            }
        }
    }
}
