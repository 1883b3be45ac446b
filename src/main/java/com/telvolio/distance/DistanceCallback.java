package com.telvolio.distance;

import com.telvolio.models.response.GoogleDistanceMatrixApi;

/**
 * Receives distance and duration results. A String result goes to onSuccess and a matrix result
 * goes to onDistanceMatrixLoaded.
 */
public interface DistanceCallback {
    void onSuccess(String message);

    void onDistanceMatrixLoaded(GoogleDistanceMatrixApi googleDistanceMatrixApi);

    void onFailure(String message);
}
