// Stand-in for Braintree's PayPalRequest (a billing agreement request, no amount).
package com.braintreepayments.api.models;

public class PayPalRequest {
}
