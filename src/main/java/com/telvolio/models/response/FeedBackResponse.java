/*
 * Adds rating and credit to the envelope, both as unparsed strings.
 */
package com.telvolio.models.response;

public class FeedBackResponse extends CommonResponse {

    private String rating;
    private String credit;

    public String getRating() {
        return rating;
    }

    public String getCredit() {
        return credit;
    }
}
