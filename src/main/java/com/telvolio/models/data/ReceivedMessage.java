/*
 * Wraps a pushed message's fields in a nested Data object so the whole can go through Java
 * serialization; only the message text can be changed afterwards.
 */
package com.telvolio.models.data;

import java.io.Serializable;

/**
 * A pushed chat message ("chat-receiver" / FCM event 2).
 */
public class ReceivedMessage implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Must also be Serializable, or serializing the outer object throws NotSerializableException
     * on the data field.
     */
    public static class Data implements Serializable {

        private String messageId;
        private String conversationId;
        private String message;
        private String messageType;
        private String sender;

        public String getMessageId() {
            return messageId;
        }

        public String getConversationId() {
            return conversationId;
        }

        public String getMessage() {
            return message;
        }

        /**
         * The only setter in this class, so the text can be replaced while the ids and type stay
         * as received.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getSender() {
            return sender;
        }
    }
}
