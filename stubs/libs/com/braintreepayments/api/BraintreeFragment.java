// Stand-in for Braintree payments (a billing service that cannot be had here): ties a payment flow to its activity once the client token is checked (a plain holder, not a real Fragment).
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

public class BraintreeFragment {

    final Activity activity;

    private BraintreeFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only an empty token throws; Braintree also rejects malformed ones.
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Tokenization Key or client token was invalid.");
        }
        return new BraintreeFragment(activity);
    }
}
