/*
 * Adds the chosen payment method, as a string, to CommonResponse's fields.
 */
package com.telvolio.models.response;

public class SetPaymentMethodResponse extends CommonResponse {

    private String paymentMethod;

    public String getPaymentMethod() {
        return paymentMethod;
    }
}
