// Stand-in for Braintree drop-in's DropInResult. The app only reads one
// from a result Intent; nothing here makes one.
package com.braintreepayments.api.dropin;

import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult {
    public static final String EXTRA_DROP_IN_RESULT = "drop_in_result";

    private PaymentMethodNonce paymentMethodNonce;

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }
}
