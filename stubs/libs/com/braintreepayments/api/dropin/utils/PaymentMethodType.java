// Stand-in for Braintree Drop-in (a billing service that cannot be had here): the kind of payment method and its icon (the card-form library's).
package com.braintreepayments.api.dropin.utils;

public enum PaymentMethodType {
    /**
     * Drop-in lists more types.
     */
    CARD(com.braintreepayments.cardform.R.drawable.bt_ic_card);

    private final int drawable;

    PaymentMethodType(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}
