// Stand-in for Braintree's BraintreeErrorListener (obfuscated name a.c_2): a(Exception) = onError.
package com.braintreepayments.api.a;

import com.braintreepayments.api.interfaces.BraintreeListener;

public interface c_2 extends BraintreeListener {
    void a(Exception error);
}
