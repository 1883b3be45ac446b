// Stand-in for Stripe's CardException: the card was refused; getCode() gives the reason code.
package com.stripe.android.exception;

public class CardException extends Exception {
    private final String code;

    public CardException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
