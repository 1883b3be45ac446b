package com.telvolio.distance;

import com.telvolio.models.response.GoogleDistanceMatrixApi;

/**
 * Receives geocoding and distance results. A String result goes to onSuccess and a matrix result
 * goes to onDistanceMatrixLoaded.
 */
public interface DistanceCallback {
    void onSuccess(String message);

    void onDistanceMatrixLoaded(GoogleDistanceMatrixApi googleDistanceMatrixApi);

    void onFailure(String message);
}
