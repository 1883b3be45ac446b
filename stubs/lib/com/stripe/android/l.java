// Stand-in for Stripe's Stripe client (obfuscated name l): a(String) = setDefaultPublishableKey,
// a(Card, TokenCallback) = createToken. Billing: the card is declined unless a test has approved
// the next token request (setTestApproved); then a token id made from the card is returned.
// Answers come on the main thread.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.CardException;
import com.stripe.android.model.b_2;
import com.stripe.android.model.r;

import java.security.SecureRandom;

public class l {
    private static boolean testApproved;
    private String publishableKey;

    public l(Context context) {
    }

    /** Test hook: approve (true) or decline the next token request. */
    public static synchronized void setTestApproved(boolean approved) {
        testApproved = approved;
    }

    public void a(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void a(final b_2 card, final t callback) {
        final boolean approved;
        synchronized (l.class) {
            approved = testApproved;
            testApproved = false;
        }
        final String key = publishableKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (key == null || !key.startsWith("pk_")) {
                    callback.a(new IllegalArgumentException("No valid publishable key is set."));
                } else if (!approved) {
                    callback.a(new CardException("Your card was declined.", "card_declined"));
                } else {
                    callback.a(new r("tok_" + card.getLast4()
                            + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE)));
                }
            }
        });
    }
}
