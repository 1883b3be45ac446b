/*
 * Adds a ContactUsData payload to the envelope; getData returns null if unfilled.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.ContactUsData;

public class ContactNumbersResponse extends CommonResponse {

    private ContactUsData data;

    public ContactUsData getData() {
        return data;
    }
}
