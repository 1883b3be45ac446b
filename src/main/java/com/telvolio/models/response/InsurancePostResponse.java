/*
 * Adds no fields; only code, message and success come through.
 */
package com.telvolio.models.response;

public class InsurancePostResponse extends CommonResponse {
}
