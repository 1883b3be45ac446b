/*
 * Collects a payment method change through four write-only string setters; fields left unset stay
 * null.
 */
package com.telvolio.models.request;

/**
 * JSON body of changePaymentMethod.
 */
public class SetPaymentRequest {

    private String _id;
    /**
     * Set independently of payment_type and paymentMethod; no check ties them together.
     */
    private String token_id;
    private String payment_type;
    private String paymentMethod;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
