// Stand-in for Braintree's InvalidArgumentException.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
}
