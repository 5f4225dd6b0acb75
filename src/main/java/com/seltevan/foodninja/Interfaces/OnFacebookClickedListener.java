/*
 * Callback that hands an Activity to the implementer when invoked.
 */
package com.seltevan.foodninja.Interfaces;

import android.app.Activity;

public interface OnFacebookClickedListener {
    void onFBClickedListener(Activity activity);
}
