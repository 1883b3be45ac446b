/*
 * Sends chat requests over the shared SocketService and audio uploads through ApiRepository, and
 * routes every reply through one NetworkCallback that dispatches on the response's class to the
 * stored ChatCallback. Each request method first overwrites chatCallback and context, so the most
 * recent caller receives all later replies, including replies to earlier requests.
 * registerListener subscribes that listener to socket chat events and unregisterListener removes
 * the subscription. Socket request bodies carry token_id and _id from AppPreferences.getUser()
 * plus uType "p".
 */
package com.telvolio.chat;

import android.content.Context;

import com.telvolio.network.NetworkCallback;
import com.telvolio.api.ApiRepository;
import com.telvolio.socket.SocketService;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.models.data.SendMessageResponse;
import com.telvolio.models.response.ConversationChatResponse;
import com.telvolio.models.response.ConversationResponse;
import com.telvolio.models.response.GetConversationIdResponse;
import com.telvolio.models.response.UpdateConversationStatusResponse;
import com.telvolio.models.response.UploadAudioFile;
import com.telvolio.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatController {

    /**
     * Each ChatController keeps its own callback, so replies to requests made through another
     * instance do not reach it.
     */
    private ChatCallback chatCallback;
    private Context context;
    /**
     * One listener instance serves every request and the socket subscription. It checks the
     * response class in order and calls the matching method on whatever callback is stored at that
     * moment, and a response of any other class is ignored.
     */
    private NetworkCallback listener = new NetworkCallback() {
        @Override
        public void onResponse(Object response) {
            if (response instanceof ConversationResponse) {
                chatCallback.onConversationLoaded((ConversationResponse) response);
            } else if (response instanceof SendMessageResponse) {
                chatCallback.onMessageSent((SendMessageResponse) response);
            } else if (response instanceof ConversationChatResponse) {
                chatCallback.onChatLoaded((ConversationChatResponse) response);
            } else if (response instanceof UpdateConversationStatusResponse) {
                chatCallback.onConversationStatusUpdated((UpdateConversationStatusResponse) response);
            } else if (response instanceof GetConversationIdResponse) {
                chatCallback.onConversationIdLoaded((GetConversationIdResponse) response);
            } else if (response instanceof UploadAudioFile) {
                chatCallback.onAudioUploaded((UploadAudioFile) response);
            }
        }

        // Bare status codes stop here and never reach the ChatCallback.
        @Override
        public void onStatusCode(int code) {

        }

        @Override
        public void onApiError(int code, String message) {
            chatCallback.onError(code, message);
        }

        // A bare success signal is reported as onRequestSucceeded. The null check means
        // nothing happens if no callback has been stored yet.
        @Override
        public void onSuccess() {
            if (chatCallback != null) {
                chatCallback.onRequestSucceeded();
            }
        }
    };
    /**
     * SocketService is a shared singleton, while each controller builds its own ApiRepository for
     * uploads.
     */
    private SocketService socketService = SocketService.getInstance();
    private ApiRepository apiRepository = new ApiRepository();

    /**
     * The callback is stored before subscribing, so a chat event delivered through listener right
     * after subscribeChat finds it set.
     */
    public void registerListener(ChatCallback callback) {
        this.chatCallback = callback;
        socketService.subscribeChat(listener);
    }

    /**
     * Only the socket subscription is dropped; chatCallback and context keep their last values.
     */
    public void unregisterListener() {
        socketService.unsubscribeChat();
    }

    public void uploadAudio(Context context, ChatCallback callback, File chatAudio) {
        // Without a network the method returns at once: nothing is uploaded, the stored callback
        // and context are not replaced, and the caller gets no callback at all.
        if (AppUtils.isNetworkAvailable(context, true)) {
            this.context = context;
            this.chatCallback = callback;
            apiRepository.uploadAudio(this.context, listener, chatAudio);
        }
    }

    public void loadConversation(Context context, ChatCallback callback, String conversationId) {
        this.context = context;
        this.chatCallback = callback;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token_id", AppPreferences.getUser().getToken_id());
            jsonObject.put("uType", "p");
            jsonObject.put("_id", AppPreferences.getUser().get_id());
            jsonObject.put("conversation_id", conversationId);

        } catch (JSONException e) {
            // A failed put is only logged, and the request below is still sent with the fields
            // added before the failure.
            e.printStackTrace();
        }
        socketService.getConversationInfo(listener, jsonObject);
    }

    public void loadConversationId(Context context, ChatCallback callback, String driverId, String tripId) {
        this.context = context;
        this.chatCallback = callback;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token_id", AppPreferences.getUser().getToken_id());
            jsonObject.put("_id", AppPreferences.getUser().get_id());
            jsonObject.put("tid", tripId);
            jsonObject.put("uType", "p");
            jsonObject.put("driver_id", driverId);
            // passenger_id repeats the stored user's _id, so the current user is always sent as
            // the passenger.
            jsonObject.put("passenger_id", AppPreferences.getUser().get_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketService.getMyConversation(listener, jsonObject);
    }

    /**
     * messageType and message are passed through as given. The request goes over the socket,
     * not the API repository.
     */
    public void sendMessage(Context context, ChatCallback callback, String message, String conversationId, String receiverId, String messageType, String tripId) {

        this.context = context;
        this.chatCallback = callback;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", AppPreferences.getUser().get_id());
            jsonObject.put("token_id", AppPreferences.getUser().getToken_id());
            jsonObject.put("tid", tripId);
            jsonObject.put("uType", "p");
            jsonObject.put("receiver_id", receiverId);
            jsonObject.put("conversation_id", conversationId);
            jsonObject.put("message_type", messageType);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply, like every socket reply here, goes through listener, so it reaches whichever
        // callback the latest request stored.
        socketService.sendMessage(listener, jsonObject);
    }
}
