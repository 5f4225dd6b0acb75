// Stand-in for Facebook Login (a sign-in service that cannot be had here): the login screen; the install's Facebook user approves at once.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static final String EXTRA_USER_ID = "com.facebook.USER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request already names the user; approving returns it to the caller
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
