/*
 * Adds a chat message list, returned as the stored list itself, not a copy.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.ChatMessage;

import java.util.ArrayList;

public class ConversationChatResponse extends CommonResponse {

    private ArrayList<ChatMessage> data;

    public ArrayList<ChatMessage> getData() {
        return data;
    }
}
