// Stand-in for Braintree Drop-in (a billing service that cannot be had here): the payment screen's answer.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Holds only a nonce and its type, while Braintree's DropInResult also carries device data, read
 * with getDeviceData.
 */
public class DropInResult implements Parcelable {

    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private final PaymentMethodNonce paymentMethodNonce;
    private final PaymentMethodType paymentMethodType;

    DropInResult(PaymentMethodNonce paymentMethodNonce, PaymentMethodType paymentMethodType) {
        this.paymentMethodNonce = paymentMethodNonce;
        this.paymentMethodType = paymentMethodType;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        paymentMethodNonce.writeToParcel(dest, flags);
        dest.writeString(paymentMethodType.name());
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            return new DropInResult(PaymentMethodNonce.CREATOR.createFromParcel(in), PaymentMethodType.valueOf(in.readString()));
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
