// Stand-in for Stripe's Stripe client. Billing: createToken declines the card unless a test has
// approved the next token request (setTestApproved); then a token id made from the card is returned.
// Answers come on the main thread.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.CardException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.security.SecureRandom;

public class Stripe {
    private static boolean testApproved;
    private String publishableKey;

    public Stripe(Context context) {
    }

    /** Test hook: approve (true) or decline the next token request. */
    public static synchronized void setTestApproved(boolean approved) {
        testApproved = approved;
    }

    public void setDefaultPublishableKey(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final boolean approved;
        synchronized (Stripe.class) {
            approved = testApproved;
            testApproved = false;
        }
        final String key = publishableKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (key == null || !key.startsWith("pk_")) {
                    callback.onError(new IllegalArgumentException("No valid publishable key is set."));
                } else if (!approved) {
                    callback.onError(new CardException("Your card was declined.", "card_declined"));
                } else {
                    callback.onSuccess(new Token("tok_" + card.getLast4()
                            + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE)));
                }
            }
        });
    }
}
