/*
 * Adds nothing to CommonResponse beyond giving this reply its own type.
 */
package com.telvolio.models.response;

public class InsuranceResponse extends CommonResponse {
}
