package com.telvolio.models.response;

/**
 * Envelope of every backend reply: "code", "message" and "success".
 */
public class CommonResponse {

    private int code;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
