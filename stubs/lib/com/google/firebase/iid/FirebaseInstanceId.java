// Stand-in for Firebase iid's FirebaseInstanceId: the push token is made on the
// device at random and kept for this install in SharedPreferences; deleteInstanceId drops it, so
// the next request makes a new one.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String KEY = "token";
    private static FirebaseInstanceId instance;
    private final SecureRandom random = new SecureRandom();
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        source.setResult(new InstanceIdResult(getToken()));
        return source.getTask();
    }

    public synchronized String getToken() {
        SharedPreferences prefs = prefs();
        if (token == null && prefs != null) {
            token = prefs.getString(KEY, null);
        }
        if (token == null) {
            token = randomString(8) + ":" + randomString(105);
            if (prefs != null) {
                prefs.edit().putString(KEY, token).apply();
            }
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY).apply();
        }
    }

    private String randomString(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    // The host's running application, as the real SDK gets it from its init provider.
    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
