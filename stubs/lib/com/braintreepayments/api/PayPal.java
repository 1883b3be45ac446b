// Stand-in for Braintree's PayPal. Billing: requestBillingAgreement's PayPal sign-off is cancelled
// unless a test has set the nonce the next request answers with (setTestNonce). Answers come on the
// main thread.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;

public class PayPal {
    private static final int PAYPAL_REQUEST_CODE = 1;
    private static String testNonce;

    /** Test hook: the nonce the next PayPal request answers with. */
    public static synchronized void setTestNonce(String nonce) {
        testNonce = nonce;
    }

    public static void requestBillingAgreement(final BraintreeFragment fragment, PayPalRequest request) {
        final String nonce;
        synchronized (PayPal.class) {
            nonce = testNonce;
            testNonce = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BraintreeListener listener : new ArrayList<>(fragment.listeners)) {
                    if (nonce != null && listener instanceof PaymentMethodNonceCreatedListener) {
                        ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(new PaymentMethodNonce(nonce));
                    } else if (nonce == null && listener instanceof BraintreeCancelListener) {
                        ((BraintreeCancelListener) listener).onCancel(PAYPAL_REQUEST_CODE);
                    }
                }
            }
        });
    }
}
