package com.seltevan.foodninja.Utilities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.seltevan.foodninja.Activities.UserProfilesActivities.SignInActivity;
import com.seltevan.foodninja.Interfaces.OnFacebookClickedListener;
import com.seltevan.foodninja.R;

/**
 * The "please log in" dialog shown to a guest who picks something that needs an account. It
 * offers the phone sign-in (SignInActivity, which also leads to sign-up) and the Facebook login,
 * which the listener runs.
 */
public class LoginDialogUtil {
    private Activity activity;
    private OnFacebookClickedListener listener;

    public LoginDialogUtil(Activity activity, OnFacebookClickedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        // Every button closes the dialog; cancel has no listener and does nothing else.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_dialog_title)
                .setMessage(R.string.login_dialog_message)
                .setPositiveButton(R.string.login_dialog_sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, SignInActivity.class);
                        // Marks the sign-in as started from a guest session.
                        intent.putExtra("FROM_ANONYMOUS", true);
                        activity.startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.login_dialog_facebook, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener gets the activity so the Facebook login can start from it.
                        listener.onFBClickedListener(activity);
                    }
                })
                .setNegativeButton(R.string.login_dialog_cancel, null)
                .show();
    }
}
