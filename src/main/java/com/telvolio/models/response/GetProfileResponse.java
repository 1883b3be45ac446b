/*
 * Adds a User payload to the envelope; null until something fills it.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.User;

public class GetProfileResponse extends CommonResponse {

    private User data;

    public User getData() {
        return data;
    }
}
