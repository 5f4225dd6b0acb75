// Stand-in for Braintree Drop-in (a billing service that cannot be had here): the payment screen; it comes back cancelled, unpaid, unless a test sets a nonce.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInActivity extends Activity {

    private static String testNonce;

    // Test hook: the card nonce the next Drop-in screens give (null: cancelled, the default)
    public static void setTestNonce(String nonce) {
        testNonce = nonce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a client token no payment can be made either
        if (testNonce == null || TextUtils.isEmpty(getIntent().getStringExtra(DropInRequest.EXTRA_CLIENT_TOKEN))) {
            setResult(RESULT_CANCELED);
        } else {
            DropInResult result = new DropInResult(new PaymentMethodNonce(testNonce, "Card"), PaymentMethodType.CARD);
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        }
        finish();
    }
}
