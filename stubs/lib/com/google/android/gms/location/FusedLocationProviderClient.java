// Stand-in for Google Play services FusedLocationProviderClient (not served here): reports the stand-in device's
// location (LocationServices) to getLastLocation and to active callbacks, on the looper each was requested with.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Handler> active = new LinkedHashMap<>();

    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        source.setResult(LocationServices.currentLocation());
        return source.getTask();
    }

    /**
     * The LocationRequest is ignored: a result is posted at once, and again only when deliverToAll
     * runs, not on the request's interval.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        synchronized (active) {
            active.put(callback, handler);
        }
        deliver(callback, handler);
        return done();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (active) {
            active.remove(callback);
        }
        return done();
    }

    static void deliverToAll() {
        synchronized (active) {
            for (Map.Entry<LocationCallback, Handler> entry : active.entrySet()) {
                deliver(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void deliver(final LocationCallback callback, Handler handler) {
        final LocationResult result = new LocationResult(LocationServices.currentLocation());
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean stillActive;
                synchronized (active) {
                    stillActive = active.containsKey(callback);
                }
                if (stillActive) {
                    callback.onLocationResult(result);
                }
            }
        });
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
