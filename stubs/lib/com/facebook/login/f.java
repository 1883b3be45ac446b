// Stand-in for the Facebook SDK's LoginManager under its obfuscated name f: a() = getInstance,
// b() = logOut.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

public class f {
    public static f a() {
        return LoginManager.getInstance();
    }

    public void b() {
        AccessToken.setCurrentAccessToken(null);
        Profile.fetchProfileForCurrentAccessToken();
    }
}
