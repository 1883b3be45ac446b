// Stand-in for Braintree's BraintreeFragment (obfuscated name b_2): a(Activity, String) = newInstance,
// which takes the authorization the app's server gives for PayPal (InvalidArgumentException stays
// declared for the caller's catch, and is never thrown); a(BraintreeListener) = addListener.
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    final List<BraintreeListener> listeners = new ArrayList<>();

    private b_2() {
    }

    public static b_2 a(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }
        return new b_2();
    }

    public void a(BraintreeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
