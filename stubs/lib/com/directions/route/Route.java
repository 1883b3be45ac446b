// Stand-in for Google-Directions-Android Route (not served here); c() = getPoints, b() = getDistanceValue (m),
// a() = getDurationValue (s).
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {
    private final List<LatLng> points;
    private final int distance;
    private final int duration;

    Route(List<LatLng> points, int distance, int duration) {
        this.points = points;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLng> c() {
        return points;
    }

    public int b() {
        return distance;
    }

    public int a() {
        return duration;
    }
}
