/*
 * Empty ChatCallback implementation, so callers override only the chat results they handle.
 * ChatController calls these methods directly, so any method left unoverridden drops its result.
 */
package com.telvolio.chat;

import com.telvolio.models.data.SendMessageResponse;
import com.telvolio.models.response.ConversationChatResponse;
import com.telvolio.models.response.ConversationResponse;
import com.telvolio.models.response.GetConversationIdResponse;
import com.telvolio.models.response.UpdateConversationStatusResponse;
import com.telvolio.models.response.UploadAudioFile;

public class ChatCallbackAdapter implements ChatCallback {
    /**
     * Errors are ignored by default; a subclass that skips this override gets no sign that a chat
     * request failed.
     */
    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onRequestSucceeded() {

    }

    @Override
    public void onConversationLoaded(ConversationResponse model) {

    }

    @Override
    public void onMessageSent(SendMessageResponse model) {

    }

    @Override
    public void onChatLoaded(ConversationChatResponse model) {

    }

    @Override
    public void onConversationIdLoaded(GetConversationIdResponse model) {

    }

    @Override
    public void onConversationStatusUpdated(UpdateConversationStatusResponse model) {

    }

    @Override
    public void onAudioUploaded(UploadAudioFile model) {

    }
}
