// Stand-in for Google-Directions-Android RouteException (not served here).
package com.directions.route;

public class RouteException extends Exception {
    public RouteException(String message) {
        super(message);
    }
}
