// Stand-in for Google-Directions-Android RoutingListener (not served here); g() = onRoutingStart,
// h() = onRoutingCancelled.
package com.directions.route;

import java.util.ArrayList;

public interface RoutingListener {
    void onRoutingFailure(RouteException e);

    void g();

    void onRoutingSuccess(ArrayList<Route> routes, int shortestRouteIndex);

    void h();
}
