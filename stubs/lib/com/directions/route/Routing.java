// Stand-in for Google-Directions-Android Routing and its Builder. The route is the straight line through the
// waypoints: great-circle metres, seconds at a fixed 40 km/h.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Routing {
    private static final double EARTH_RADIUS_M = 6371009;
    /**
     * This fixed speed is used whatever the travel mode: 40000 / 3600 ≈ 11.11 m/s, so 10 km takes
     * 900 s.
     */
    private static final double SPEED_M_PER_S = 40000 / 3600.0;
    private final RoutingListener listener;
    private final List<LatLng> waypoints;

    private Routing(RoutingListener listener, List<LatLng> waypoints) {
        this.listener = listener;
        this.waypoints = waypoints;
    }

    /** Reports start now, then success (or failure, below two waypoints) on the main looper. */
    public Routing execute() {
        if (listener == null) {
            return this;
        }
        listener.onRoutingStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (waypoints.size() < 2) {
                    listener.onRoutingFailure(new RouteException("A route needs at least two waypoints"));
                    return;
                }
                double metres = 0;
                for (int i = 1; i < waypoints.size(); i++) {
                    metres += distance(waypoints.get(i - 1), waypoints.get(i));
                }
                ArrayList<Route> routes = new ArrayList<>();
                routes.add(new Route(new ArrayList<>(waypoints), metres, metres / SPEED_M_PER_S));
                // Only one route is ever given, so the shortest index is always 0, with no
                // alternative routes.
                listener.onRoutingSuccess(routes, 0);
            }
        });
        return this;
    }

    private static double distance(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class Builder {
        private String key;
        private AbstractRouting.TravelMode travelMode = AbstractRouting.TravelMode.DRIVING;
        private RoutingListener listener;
        private List<LatLng> waypoints = new ArrayList<>();

        /**
         * The key is only stored, because no directions request is sent with it.
         */
        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder travelMode(AbstractRouting.TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder waypoints(LatLng... points) {
            waypoints = Arrays.asList(points);
            return this;
        }

        public Routing build() {
            return new Routing(listener, waypoints);
        }
    }
}
