/*
 * Carries status, count and tcs as strings plus a TripDetails in data; a caller that needs count
 * as a number must parse it.
 */
package com.telvolio.models.response;

public class TripStatusResponse extends CommonResponse {

    private String status;
    private String count;
    private String tcs;
    private TripDetails data;

    public String getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public String getTcs() {
        return tcs;
    }

    public TripDetails getData() {
        return data;
    }
}
