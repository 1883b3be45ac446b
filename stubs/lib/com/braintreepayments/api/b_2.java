// Stand-in for Braintree's BraintreeFragment (obfuscated name b_2): a(Activity, String) = newInstance,
// which takes a tokenization key ("env_id_merchant", env sandbox, development or production) or a
// client token (Base64 JSON holding an authorizationFingerprint); a(BraintreeListener) = addListener.
package com.braintreepayments.api;

import android.app.Activity;
import android.util.Base64;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import org.json.JSONObject;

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
        if (authorization == null || !(authorization.matches("^(sandbox|development|production)_[a-zA-Z0-9]+_[a-zA-Z0-9_]+$")
                || isClientToken(authorization))) {
            throw new InvalidArgumentException("Tokenization Key or client token was invalid.");
        }
        return new b_2();
    }

    private static boolean isClientToken(String authorization) {
        try {
            return new JSONObject(new String(Base64.decode(authorization, Base64.DEFAULT), "UTF-8"))
                    .has("authorizationFingerprint");
        } catch (Exception e) {
            return false;
        }
    }

    public void a(BraintreeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
