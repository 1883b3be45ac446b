package com.telvolio.models.data;

/**
 * CardDataEncrypt for a card.io scan, whose expiry month and year come as ints.
 */
public class StripeCardDataEncrypt extends CardDataEncrypt {

    public void setExpMn(int expMn) {
        setExpMn(String.valueOf(expMn));
    }

    public void setExpYr(int expYr) {
        setExpYr(String.valueOf(expYr));
    }
}
