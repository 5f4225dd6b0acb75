package com.seltevan.foodninja.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cache of the home screen's cafe list, kept apart from the user's preferences in the file
 * "CAFE_LIST_CACHE" so it can be cleared on its own (when the primary address changes).
 */
public class CafeListCachePreferences {
    private static final String PREFERENCES_NAME = "CAFE_LIST_CACHE";
    private static CafeListCachePreferences instance;

    private Context context;

    private CafeListCachePreferences() {
    }

    // One instance; a non-null context becomes the one the file is reached through.
    public static synchronized CafeListCachePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new CafeListCachePreferences();
        }
        // A null context keeps the earlier one, so getInstance(null) works only after some caller
        // has passed a context.
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveStringData(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    // "" for a missing key, like UserSharedPreferences.
    public String getStringData(String key) {
        return preferences().getString(key, "");
    }

    public void clearData() {
        // This clears only this file; the user's preferences are kept elsewhere and stay
        // untouched.
        preferences().edit().clear().apply();
    }
}
