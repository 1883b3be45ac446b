/*
 * A started service that keeps fused location updates running. Each start command tears down
 * earlier updates, builds a balanced-power request, asks for the last known fix and then streams
 * new fixes. Every non-null fix goes through handleLocation, which saves it to AppPreferences,
 * posts the string event location_updated on the default EventBus and logs it. Both requests need
 * ACCESS_FINE_LOCATION, and without it nothing is requested. onDestroy removes the callback.
 */
package com.telvolio.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;

/*
 * Responsible for starting/stopping location updates..
 *
 * Firing location_updated message on every location update..
 */

public class LocationService extends Service {
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocationTracking();
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then starts tracking again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback here stops updates once the service is gone, instead of leaving
        // the fused client delivering into a destroyed service.
        stopLocationUpdates();
    }

    /**
     * Each start command removes the updates of the previous one, then builds a new client and
     * callback; stopLocationUpdates removes only the callback held here.
     */
    private void startLocationTracking() {
        stopLocationUpdates();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the most recent fix of a batch is handled.
                handleLocation(locationResult.getLastLocation());
            }
        };
        createLocationRequest();
        // The cached last fix is requested alongside the periodic updates, so a stored position
        // can be published without waiting for a new fix.
        requestLastLocation();
        requestLocationUpdates();
    }

    private void requestLastLocation() {
        try {
            if (ActivityCompat.checkSelfPermission(LocationService.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                fusedLocationClient.getLastLocation()
                        .addOnCompleteListener(new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                // A failed task or an empty result, as when no fix is cached yet,
                                // is only logged.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    handleLocation(task.getResult());
                                    AppUtils.logEvent("Location", " getLastLocation() Success");
                                } else {
                                    AppUtils.logEvent("Location", " getLastLocation() Error");
                                }
                            }
                        });
            }
        } catch (SecurityException ex) {
            // A permission revoked between the check and the call surfaces as a SecurityException
            // and is only logged.
            AppUtils.logEvent("Location", "Lost location permission." + ex);
        }
    }

    private void handleLocation(Location location) {
        if (location != null) {
            // The position is written before the event is posted, so subscribers reading
            // AppPreferences on location_updated see this fix.
            AppPreferences.saveLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            eventBus.post("location_updated");
            AppUtils.logEvent("Location", location.getLatitude()+","+location.getLongitude()+"  (" + AppUtils.formatIsoDateTime(location.getTime()) + ")");
        }
    }

    //  Sets the parameters for the location request
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000); // preferably every 10 seconds
        locationRequest.setFastestInterval(5000); // at most every 5 seconds
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The 7-metre minimum displacement applies only once AppUtils.isLocationSet is true.
        // Before that, updates come on the interval alone.
        if (AppUtils.isLocationSet()) {
            locationRequest.setSmallestDisplacement(7);
        }
    }

    protected void requestLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Looper.myLooper is the main looper here because onStartCommand runs on the main
            // thread, so location callbacks arrive there.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    // Simply removes location updates from the fused location client.
    protected void stopLocationUpdates() {
        try {
            // Fields stay null until the first start command. The catch absorbs that failure.
            fusedLocationClient.removeLocationUpdates(locationCallback);
        } catch (Exception ignored) {}
    }
}
