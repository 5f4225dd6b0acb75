package com.seltevan.foodninja.Activities.UserProfilesActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: a signed-in user goes on home; otherwise sign in, sign up or browse as a guest.
 */
public class LandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
