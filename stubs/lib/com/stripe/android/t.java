// Stand-in for Stripe's TokenCallback (obfuscated name t): a(r) = onSuccess(Token), a(Exception) = onError.
package com.stripe.android;

import com.stripe.android.model.r;

public interface t {
    void a(r token);

    void a(Exception error);
}
