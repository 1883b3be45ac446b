// Stand-in for Braintree's PayPal (obfuscated name k): a(BraintreeFragment, PayPalRequest) =
// requestBillingAgreement. Billing: the PayPal sign-off is cancelled unless a test has set the
// nonce the next request answers with (setTestNonce). Answers come on the main thread.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;

public class k {
    private static final int PAYPAL_REQUEST_CODE = 1;
    private static String testNonce;

    /** Test hook: the nonce the next PayPal request answers with. */
    public static synchronized void setTestNonce(String nonce) {
        testNonce = nonce;
    }

    public static void a(final b_2 fragment, PayPalRequest request) {
        final String nonce;
        synchronized (k.class) {
            nonce = testNonce;
            testNonce = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BraintreeListener listener : new ArrayList<>(fragment.listeners)) {
                    if (nonce != null && listener instanceof com.braintreepayments.api.a.l) {
                        ((com.braintreepayments.api.a.l) listener).a(new PaymentMethodNonce(nonce));
                    } else if (nonce == null && listener instanceof com.braintreepayments.api.a.b_2) {
                        ((com.braintreepayments.api.a.b_2) listener).a(PAYPAL_REQUEST_CODE);
                    }
                }
            }
        });
    }
}
