/*
 * Uploads one local image to Cloudinary from an AsyncTask and reports the outcome through a
 * TimerCallback. doInBackground passes the cloud name and keys from AppPreferences settings to
 * AppUtils.initCloudinary, then dispatches an upload. Its callbacks dismiss the shared
 * DialogManager2 dialog and pass the callback either the returned URL or an empty string. The
 * background work only starts the upload; the result arrives later through the UploadCallback,
 * after doInBackground has returned.
 */
package com.telvolio.util;

import android.content.Context;
import android.os.AsyncTask;

import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.cloudinary.android.MediaManager;
import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;
import com.cloudinary.android.policy.TimeWindow;

import java.util.Map;

public class ImageUploadTask extends AsyncTask<Void, Void, Void> {
    private String imagePath;
    private Context context;
    private TimerCallback callback;


    public ImageUploadTask(Context context, String imagePath, TimerCallback callback) {
        this.callback = callback;
        this.imagePath = imagePath;
        this.context = context;
    }


    @Override
    protected Void doInBackground(Void... voids) {
        uploadImage(imagePath);
        return null;
    }


    private void uploadImage(String uri) {

        AppUtils.initCloudinary(context, AppPreferences.getSettings().getSettings().getCloudinary_name(),
                AppPreferences.getSettings().getSettings().getCloudinary_apikey(),
                AppPreferences.getSettings().getSettings().getCloudinary_sec_key());


        // constrain(TimeWindow.immediate()) asks for the upload to run right away. dispatch
        // returns a request id at once, before any callback fires.
        String requestId = MediaManager.get().upload(uri).constrain(TimeWindow.immediate()).callback(new UploadCallback() {
            @Override
            public void onStart(String requestId) {

                AppUtils.logEvent("Clouinary_Uploaded_onstart: ",""+requestId);
            }

            @Override
            public void onProgress(String requestId, long bytes, long totalBytes) {

                AppUtils.logEvent("Clouinary_Uploaded_onProgess: ",""+bytes);
            }

            @Override
            public void onSuccess(String requestId, Map resultData) {
                DialogManager2.INSTANCE.dismissDialog();

                callback.onTimerFinished((String) resultData.get("url"));

                AppUtils.logEvent("Clouinary_Uploaded_onSuccess: ",""+resultData.get("url"));

            }

            @Override
            public void onError(String requestId, ErrorInfo error) {
                // An empty string tells the callback the upload failed, so callers can test for it
                // in place of a URL.
                callback.onTimerFinished("");

                AppUtils.logEvent("Clouinary_Uploaded_onError: ",""+requestId);

                DialogManager2.INSTANCE.dismissDialog();

            }

            // A rescheduled upload neither calls the callback nor dismisses the dialog, so both
            // wait for a later onSuccess or onError.
            @Override
            public void onReschedule(String requestId, ErrorInfo error) {
            }
        }).dispatch();

        AppUtils.logEvent("Clouinary_Uploaded_requestid: ", "" + requestId);
    }

}
