/*
 * Holds one wallet entry's five values as read-only strings; amounts and times are not parsed or
 * validated here.
 */
package com.telvolio.models.data;

public class WalletData {

    private String title;
    private String sub_total;
    private String trip_no;
    private String created_at;
    private String comments;

    public String getTitle() {
        return title;
    }

    public String getSub_total() {
        return sub_total;
    }

    public String getTrip_no() {
        return trip_no;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getComments() {
        return comments;
    }
}
