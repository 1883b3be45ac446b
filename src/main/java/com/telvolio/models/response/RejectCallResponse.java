/*
 * Holds a call-rejection event: an event id, a socket id, a full name, a rejected flag and a
 * delay. Unlike the response classes around it, it does not extend CommonResponse and so has none
 * of its fields. No field carries @SerializedName, so keys match field names under default naming.
 */
package com.telvolio.models.response;

public class RejectCallResponse {

    private String event_id;
    private String pass_socket_id;
    private String full_name;
    private boolean is_rejected;
    /**
     * No unit is stated for delay; as a primitive long it is 0 when not set.
     */
    private long delay;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getPass_socket_id() {
        return pass_socket_id;
    }

    public void setPass_socket_id(String pass_socket_id) {
        this.pass_socket_id = pass_socket_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public boolean is_rejected() {
        return is_rejected;
    }

    public void setIs_rejected(boolean is_rejected) {
        this.is_rejected = is_rejected;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
