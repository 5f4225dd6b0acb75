// Stand-in for Braintree Drop-in (a billing service that cannot be had here): what the payment screen is asked for.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {

    static final String EXTRA_CLIENT_TOKEN = "dropin/client_token";

    private String clientToken;
    private String amount;
    private boolean payPalEnabled = true;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public DropInRequest disablePayPal() {
        payPalEnabled = false;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class)
                .putExtra(EXTRA_CLIENT_TOKEN, clientToken)
                .putExtra("dropin/amount", amount)
                .putExtra("dropin/paypal_enabled", payPalEnabled);
    }
}
