package com.telvolio.screens.helpers;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the postal code of a point with the platform Geocoder and hands it to the callback on
 * the UI thread. An empty string means none was found.
 */
public class PostalCodeTask extends AsyncTask<LatLng, Void, String> {
    private final Activity activity;
    private final StringCallback callback;

    public PostalCodeTask(Activity activity, StringCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(LatLng... points) {
        if (points.length == 0 || points[0] == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                    .getFromLocation(points[0].latitude, points[0].longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getPostalCode() != null) {
                return addresses.get(0).getPostalCode();
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String postalCode) {
        callback.onResult(postalCode);
    }
}
