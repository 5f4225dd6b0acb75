// Stand-in for Google Play services (the Play services host app, which cannot be had here): a status code and message.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class Status {

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    // No status made here carries a fix the user could be shown, so there is nothing to start
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
