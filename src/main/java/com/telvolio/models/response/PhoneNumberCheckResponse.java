/*
 * Adds an exist flag, primitive and so false unless set.
 */
package com.telvolio.models.response;

public class PhoneNumberCheckResponse extends CommonResponse {

    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
