// Stand-in for Google Play services LocationServices (not served here): the device's location is the one last set
// by setDeviceLocation, else System property telvolio.location ("lat,lng"), else 31.5204,74.3587.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

public final class LocationServices {
    private static double[] deviceLocation;

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }

    /** Moves the device; every active location callback gets the new fix. */
    public static void setDeviceLocation(double latitude, double longitude) {
        synchronized (LocationServices.class) {
            deviceLocation = new double[] {latitude, longitude};
        }
        FusedLocationProviderClient.deliverToAll();
    }

    /** A fresh fix at the device's location. */
    static synchronized Location currentLocation() {
        double[] at = deviceLocation;
        if (at == null) {
            at = new double[] {31.5204, 74.3587};
            String setting = System.getProperty("telvolio.location");
            if (setting != null) {
                try {
                    String[] parts = setting.split(",");
                    at = new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                } catch (RuntimeException ignored) {
                    // a malformed setting leaves the default
                }
            }
        }
        Location location = new Location("fused");
        location.setLatitude(at[0]);
        location.setLongitude(at[1]);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
