/*
 * Runs on the IntentService worker thread and forces a new Firebase registration token by deleting
 * the current instance ID and then calling getToken to create one. Any exception is printed and
 * dropped.
 */
package com.telvolio.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class FetchNewRefreshToken extends IntentService {

    public static final String TAG = FetchNewRefreshToken.class.getSimpleName();

    public FetchNewRefreshToken() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            Log.e(TAG, "Getting new token");
            FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
