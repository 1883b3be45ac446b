package com.telvolio.models.response;

/**
 * Same shape as NextCallResponse. CallResponse is tested first wherever both are routed, so a
 * NextCallResponse never takes this branch.
 */
public class CallResponse extends NextCallResponse {
}
