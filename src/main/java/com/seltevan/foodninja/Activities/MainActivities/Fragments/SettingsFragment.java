package com.seltevan.foodninja.Activities.MainActivities.Fragments;

import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;

/**
 * The settings list: profile, password, addresses, payment cards, notifications, Facebook.
 */
public class SettingsFragment extends Fragment {
    public static CallbackManager callbackManager = CallbackManager.Factory.create();
}
