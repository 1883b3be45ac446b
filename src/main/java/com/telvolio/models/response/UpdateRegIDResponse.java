/*
 * Adds nothing to CommonResponse; only its type differs from it.
 */
package com.telvolio.models.response;

public class UpdateRegIDResponse extends CommonResponse {
}
