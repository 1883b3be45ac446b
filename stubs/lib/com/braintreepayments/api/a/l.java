// Stand-in for Braintree's PaymentMethodNonceCreatedListener (obfuscated name a.l):
// a(PaymentMethodNonce) = onPaymentMethodNonceCreated.
package com.braintreepayments.api.a;

import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

public interface l extends BraintreeListener {
    void a(PaymentMethodNonce paymentMethodNonce);
}
