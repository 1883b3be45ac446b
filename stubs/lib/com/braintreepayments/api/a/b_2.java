// Stand-in for Braintree's BraintreeCancelListener (obfuscated name a.b_2): a(int) = onCancel(requestCode).
package com.braintreepayments.api.a;

import com.braintreepayments.api.interfaces.BraintreeListener;

public interface b_2 extends BraintreeListener {
    void a(int requestCode);
}
