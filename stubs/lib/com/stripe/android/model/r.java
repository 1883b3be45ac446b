// Stand-in for Stripe's Token (obfuscated name model.r): v() = getId.
package com.stripe.android.model;

public class r {
    private final String id;

    public r(String id) {
        this.id = id;
    }

    public String v() {
        return id;
    }
}
