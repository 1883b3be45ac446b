// Stand-in for Braintree's PaymentMethodNonce: e() = getNonce.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String e() {
        return nonce;
    }
}
