/*
 * Adds no fields, carrying only the inherited code, message and success.
 */
package com.telvolio.models.response;

public class JobPostResponse extends CommonResponse {
}
