// Stand-in for cloudinary-android's MediaManager, the upload server: an upload copies the file into
// app storage (files/cloudinary/) on a worker thread and reports its file URI as "url".
package com.cloudinary.android;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class MediaManager {
    private static MediaManager instance;

    final Context context;
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "cloudinary-upload");
            thread.setDaemon(true);
            return thread;
        }
    });

    private MediaManager(Context context) {
        this.context = context;
    }

    // Repeated calls keep the first set-up.
    public static synchronized void init(Context context, Map config) {
        if (instance == null) {
            instance = new MediaManager(context.getApplicationContext());
        }
    }

    public static synchronized MediaManager get() {
        if (instance == null) {
            throw new IllegalStateException("Must call init() before accessing Cloudinary.");
        }
        return instance;
    }

    public UploadRequest upload(String filePath) {
        return new UploadRequest(this, filePath);
    }
}
