// Stand-in for cloudinary-android's UploadRequest: dispatch() copies the file into
// files/cloudinary/<public id>.<ext> off the main thread; callbacks come on the main thread.
package com.cloudinary.android;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;
import com.cloudinary.android.policy.TimeWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class UploadRequest {
    private final MediaManager manager;
    private final String filePath;
    private TimeWindow timeWindow = TimeWindow.immediate();
    private UploadCallback callback;

    UploadRequest(MediaManager manager, String filePath) {
        this.manager = manager;
        this.filePath = filePath;
    }

    public UploadRequest constrain(TimeWindow timeWindow) {
        this.timeWindow = timeWindow;
        return this;
    }

    public UploadRequest callback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public String dispatch() {
        final String requestId = UUID.randomUUID().toString();
        manager.executor.schedule(new Runnable() {
            @Override
            public void run() {
                upload(requestId);
            }
        }, timeWindow.getMinLatencyMillis(), TimeUnit.MILLISECONDS);
        return requestId;
    }

    private void upload(final String requestId) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(requestId);
            }
        });
        File source = filePath == null ? null : new File(filePath);
        if (source == null || !source.isFile() || !source.canRead()) {
            final ErrorInfo error = new ErrorInfo();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(requestId, error);
                }
            });
            return;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String publicId = requestId.replace("-", "").substring(0, 20);
        final File target = new File(new File(manager.context.getFilesDir(), "cloudinary"),
                dot < 0 ? publicId : publicId + name.substring(dot));
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            target.delete();
            final ErrorInfo error = new ErrorInfo();
            post(new Runnable() {
                @Override
                public void run() {
                    // A failed copy goes straight to onError, and this stub never retries or calls
                    // onReschedule.
                    callback.onError(requestId, error);
                }
            });
            return;
        }
        final long bytes = target.length();
        final Map<String, Object> result = new HashMap<>();
        result.put("public_id", publicId);
        result.put("url", Uri.fromFile(target).toString());
        // secure_url here is the same file URI as url, where Cloudinary gives an https address.
        result.put("secure_url", result.get("url"));
        result.put("bytes", bytes);
        post(new Runnable() {
            @Override
            public void run() {
                // Progress is reported only once, with the full size, after the copy is finished,
                // whereas the library reports progress while the bytes are being sent.
                callback.onProgress(requestId, bytes, bytes);
                callback.onSuccess(requestId, result);
            }
        });
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
