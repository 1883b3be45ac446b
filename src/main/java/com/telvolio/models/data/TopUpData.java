/*
 * Holds a top-up reply's id, total and message as read-only strings; total needs parsing before
 * arithmetic.
 */
package com.telvolio.models.data;

public class TopUpData {

    private String _id;
    private String total;
    private String message;

    public String get_id() {
        return _id;
    }

    public String getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }
}
