/*
 * Holds one chat line with its text, type, sender id, sender details and time, each replaceable
 * through plain getters and setters.
 */
package com.telvolio.models.data;

public class ChatMessage {

    private String message;
    private String messageType;
    /**
     * Kept apart from the nested sender's own senderId; nothing here makes the two agree.
     */
    private String senderId;
    private Sender sender;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
