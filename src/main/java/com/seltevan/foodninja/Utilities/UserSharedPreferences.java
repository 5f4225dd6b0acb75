package com.seltevan.foodninja.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session and settings (token, login type, profile, address, flags), one instance for
 * the whole app over the SharedPreferences file "USER_PREFERENCES".
 */
public class UserSharedPreferences {
    private static final String PREFERENCES_NAME = "USER_PREFERENCES";
    /**
     * Holds the last non-null context passed to getInstance.
     */
    private static UserSharedPreferences instance;

    private Context context;

    private UserSharedPreferences() {
    }

    /**
     * Returns the one instance. A null context (as PostOKHttp passes while building its fields)
     * gets the existing instance; any other context becomes the one the file is reached through.
     */
    public static synchronized UserSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserSharedPreferences();
        }
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    // Reached at each use, not in getInstance: DishActivity asks for the instance in its
    // constructor, before it has a base context to reach the application from.
    private SharedPreferences preferences() {
        // Needs one earlier getInstance call with a non-null context; until then context is null
        // and this throws.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveStringData(String key, String value) {
        // apply writes to disk later, but a read straight after already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    // "" for a missing key, as callers compare and switch on the result.
    public String getStringData(String key) {
        return preferences().getString(key, "");
    }

    public void saveBooleanData(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    // true for a missing key: push notices (USER_NOTIFICATION) are on until the user turns them off.
    public boolean getBooleanData(String key) {
        return preferences().getBoolean(key, true);
    }

    public boolean hasKey(String key) {
        // Tells a stored "" or true apart from a missing key, which the getters cannot.
        return preferences().contains(key);
    }

    public void removeData(String key) {
        preferences().edit().remove(key).apply();
    }

    public void clearData() {
        // Clears every key, so USER_NOTIFICATION reads true again afterwards.
        preferences().edit().clear().apply();
    }
}
