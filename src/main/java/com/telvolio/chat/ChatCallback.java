/*
 * Declares the results ChatController hands back: an error as a code plus message, a plain success
 * signal, and one typed model per chat operation. ChatController's listener maps each response
 * class to one of these methods with instanceof checks.
 */
package com.telvolio.chat;

import com.telvolio.models.data.SendMessageResponse;
import com.telvolio.models.response.ConversationChatResponse;
import com.telvolio.models.response.ConversationResponse;
import com.telvolio.models.response.GetConversationIdResponse;
import com.telvolio.models.response.UpdateConversationStatusResponse;
import com.telvolio.models.response.UploadAudioFile;

/**
 * Receives chat results from ChatController. onRequestSucceeded is raised for the network
 * layer's plain success signal.
 */
public interface ChatCallback {

    /**
     * Receives the code and message from the network layer's API error unchanged.
     */
    void onError(int statusCode, String errMessage);

    void onRequestSucceeded();

    void onConversationLoaded(ConversationResponse model);

    void onMessageSent(SendMessageResponse model);

    void onChatLoaded(ConversationChatResponse model);

    void onConversationIdLoaded(GetConversationIdResponse model);

    void onConversationStatusUpdated(UpdateConversationStatusResponse model);

    void onAudioUploaded(UploadAudioFile model);
}
