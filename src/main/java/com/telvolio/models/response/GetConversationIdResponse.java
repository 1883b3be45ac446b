/*
 * Adds one read-only conversation id string to the common envelope.
 */
package com.telvolio.models.response;

public class GetConversationIdResponse extends CommonResponse {

    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }
}
