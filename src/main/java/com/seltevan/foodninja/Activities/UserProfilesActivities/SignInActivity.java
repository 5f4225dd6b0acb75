package com.seltevan.foodninja.Activities.UserProfilesActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sign in with phone and password, or with Facebook; leads to sign-up.
 */
public class SignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
