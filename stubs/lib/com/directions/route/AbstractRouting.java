// Stand-in for Google-Directions-Android AbstractRouting: its TravelMode.
package com.directions.route;

public abstract class AbstractRouting {
    public enum TravelMode {
        DRIVING
    }
}
