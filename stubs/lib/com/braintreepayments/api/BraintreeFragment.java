// Stand-in for Braintree's BraintreeFragment: newInstance takes the authorization the app's server
// gives for PayPal (InvalidArgumentException stays declared for the caller's catch, and is never
// thrown); addListener keeps the listeners PayPal answers.
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    final List<BraintreeListener> listeners = new ArrayList<>();

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }
        return new BraintreeFragment();
    }

    public void addListener(BraintreeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
