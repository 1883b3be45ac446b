// Stand-in for the Facebook SDK's AccessToken. It carries the user record its permissions grant,
// which GraphRequest answers from; the current token is kept in SharedPreferences and read back by
// FacebookSdk.sdkInitialize.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccessToken {
    private static final String PREFS = "facebook_login";
    private static final String KEY = "access_token";
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final JSONObject user;

    /**
     * The SDK's constructor also takes the app id, permissions and expiry dates, while this one
     * carries a user record instead.
     */
    public AccessToken(String token, String userId, JSONObject user) {
        this.token = token;
        this.userId = userId;
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    JSONObject getUser() {
        return user;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (accessToken == null) {
            editor.remove(KEY);
        } else {
            try {
                editor.putString(KEY, new JSONObject().put("token", accessToken.token)
                        .put("user_id", accessToken.userId).put("user", accessToken.user).toString());
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        editor.apply();
    }

    /**
     * Tokens never expire here, so a saved token is restored as it is.
     */
    static void load(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        current = null;
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                current = new AccessToken(json.getString("token"), json.getString("user_id"), json.getJSONObject("user"));
            } catch (JSONException e) {
                current = null;
            }
        }
    }
}
