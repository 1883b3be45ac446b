// Stand-in for the Facebook SDK's LoginResult (a() = getAccessToken).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
