/*
 * Empty DistanceCallback implementation; subclasses override only the results they need, and
 * anything not overridden is ignored.
 */
package com.telvolio.distance;

import com.telvolio.models.response.GoogleDistanceMatrixApi;

public class DistanceCallbackAdapter implements DistanceCallback {
    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onDistanceMatrixLoaded(GoogleDistanceMatrixApi googleDistanceMatrixApi) {

    }

    @Override
    public void onFailure(String message) {

    }
}
