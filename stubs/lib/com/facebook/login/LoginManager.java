// Stand-in for the Facebook SDK's LoginManager. A login reports cancel unless a test has set the
// account the next login signs in with (setTestResult); then that account's token becomes current
// and the callback gets onSuccess. Answers come on the main thread.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static String testToken;
    private static JSONObject testUser;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.fetchProfileForCurrentAccessToken();
    }

    /** Test hook: the account the next login signs in with (picture: a URL the app can open). */
    public static synchronized void setTestResult(String token, String userId, String firstName, String lastName,
                                                  String email, String picture) {
        try {
            testToken = token;
            testUser = new JSONObject().put("id", userId).put("first_name", firstName).put("last_name", lastName)
                    .put("name", firstName + " " + lastName).put("email", email).put("picture", picture);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    public void logIn(final Collection<String> permissions, final FacebookCallback<LoginResult> callback) {
        final String token;
        final JSONObject user;
        synchronized (LoginManager.class) {
            token = testToken;
            user = testUser;
            testToken = null;
            testUser = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (FacebookSdk.getApplicationId() == null) {
                    callback.onError(new FacebookException("The Facebook app id is not set"));
                } else if (user == null) {
                    callback.onCancel();
                } else {
                    if (permissions == null || !permissions.contains("email")) {
                        user.remove("email");
                    }
                    AccessToken accessToken = new AccessToken(token, user.optString("id"), user);
                    AccessToken.setCurrentAccessToken(accessToken);
                    Profile.fetchProfileForCurrentAccessToken();
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }
}
