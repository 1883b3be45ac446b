// Stand-in for the Facebook SDK's Profile, read from the user record of the current AccessToken.
package com.facebook;

import android.net.Uri;

import org.json.JSONObject;

public final class Profile {
    private static Profile current;

    private final String firstName;
    private final String lastName;
    private final String picture;

    private Profile(JSONObject user) {
        firstName = user.optString("first_name", null);
        lastName = user.optString("last_name", null);
        picture = user.optString("picture", null);
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        current = token == null ? null : new Profile(token.getUser());
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Width and height are ignored here, whereas the SDK builds a sized picture address from them.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return picture == null ? null : Uri.parse(picture);
    }
}
