/*
 * Holds a message sender's id, username and image reference as mutable strings with plain
 * accessors.
 */
package com.telvolio.models.data;

public class Sender {

    private String senderId;
    private String username;
    /**
     * Stored as given; no loading or checking of the value happens here.
     */
    private String image;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
