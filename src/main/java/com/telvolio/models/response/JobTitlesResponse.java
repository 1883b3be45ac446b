/*
 * Adds no fields, so only the inherited envelope values are available.
 */
package com.telvolio.models.response;

public class JobTitlesResponse extends CommonResponse {
}
