/*
 * Carries a notification's title, message and image link; title and message can be replaced, the
 * link only read.
 */
package com.telvolio.models.data;

public class NotificationData {

    private String title;
    private String message;
    /**
     * Null until filled from outside, having no setter.
     */
    private String imageLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageLink() {
        return imageLink;
    }
}
