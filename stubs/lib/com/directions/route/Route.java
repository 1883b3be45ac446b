// Stand-in for Google-Directions-Android Route (not served here): getDistanceValue in metres, getDurationValue in
// seconds.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {
    private final List<LatLng> points;
    private final double distance;
    private final double duration;

    Route(List<LatLng> points, double distance, double duration) {
        this.points = points;
        this.distance = distance;
        this.duration = duration;
    }

    /**
     * Only the builder's waypoints are held here, not a road polyline from a directions service.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public double getDistanceValue() {
        return distance;
    }

    public double getDurationValue() {
        return duration;
    }
}
