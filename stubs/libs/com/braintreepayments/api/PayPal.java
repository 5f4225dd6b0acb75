// Stand-in for Braintree PayPal (a billing service that cannot be had here): unpaid by default, so no nonce is made unless a test sets one.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {

    private static String testNonce;

    // Test hook: the nonce the next PayPal authorizations give (null: none, the default)
    public static void setTestNonce(String nonce) {
        testNonce = nonce;
    }

    // The nonce reaches the activity on the main looper, as after a browser switch
    public static void authorizeAccount(BraintreeFragment fragment) {
        // Opens no browser, unlike Braintree, which switches to PayPal.
        String nonce = testNonce;
        if (nonce != null && fragment.activity instanceof PaymentMethodNonceCreatedListener) {
            PaymentMethodNonceCreatedListener listener = (PaymentMethodNonceCreatedListener) fragment.activity;
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onPaymentMethodNonceCreated(new PaymentMethodNonce(nonce, "PayPal")));
        }
    }
}
