package com.seltevan.foodninja.Utilities;

import android.app.Dialog;
import android.content.Context;

import com.seltevan.foodninja.R;

/**
 * The full-screen loading overlay shown while a server call runs. It blocks touches and the back
 * key until dismissed.
 */
public class NinjaLoadingView {
    private Context context;
    private Dialog dialog;

    public NinjaLoadingView(Context context) {
        this.context = context;
    }

    // Showing it again while it is up does nothing.
    public void showLoadingOverlay() {
        if (dialog == null) {
            // Made on first show, as some screens build a loading view they never show.
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.utilities_loading_overlay);
            // Not cancelable, so only dismissLoadingOverlay can close it.
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // Safe to call when it is not showing: the screens dismiss on every answer and error.
    public void dismissLoadingOverlay() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
