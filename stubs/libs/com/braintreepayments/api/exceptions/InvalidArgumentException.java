// Stand-in for Braintree payments (a billing service that cannot be had here): a missing or malformed authorization.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
