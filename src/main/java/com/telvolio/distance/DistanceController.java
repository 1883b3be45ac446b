/*
 * Resolves latitude and longitude strings into an address or a city name by calling ApiRepository,
 * wrapping each request's DistanceCallback in a fresh Listener. The Listener passes a String
 * result to onSuccess, a GoogleDistanceMatrixApi to onDistanceMatrixLoaded and an API error's
 * message to onFailure. Any other response type, status codes and bare success are ignored.
 */
package com.telvolio.distance;

import android.content.Context;

import com.telvolio.models.response.GoogleDistanceMatrixApi;
import com.telvolio.network.NetworkCallback;
import com.telvolio.api.ApiRepository;
import com.telvolio.socket.SocketService;

/**
 * Forwards reverse-geocoding results (street address, city name) to the callback passed with each
 * request.
 */
public class DistanceController {

    /**
     * Bound to one request's callback, so a second request made before the first one answers
     * does not redirect the first result.
     */
    private class Listener implements NetworkCallback {
        private final DistanceCallback callback;

        Listener(DistanceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            if (response instanceof String) {
                callback.onSuccess((String) response);
            } else if (response instanceof GoogleDistanceMatrixApi) {
                callback.onDistanceMatrixLoaded((GoogleDistanceMatrixApi) response);
            }
        }

        @Override
        public void onStatusCode(int code) {

        }

        @Override
        public void onApiError(int code, String message) {
            // The error code is dropped, and only the message reaches the callback.
            callback.onFailure(message);
        }

        @Override
        public void onSuccess() {

        }
    }

    private ApiRepository apiRepository = new ApiRepository();

    /**
     * The constructor only calls SocketService.getInstance() and discards the result.
     */
    public DistanceController() {
        SocketService.getInstance();
    }

    /**
     * Coordinates are passed on as the given strings, with no parsing or range check here.
     */
    public void requestAddress(DistanceCallback callback, String latitude, String longitude, Context context) {
        apiRepository.resolveAddress(latitude, longitude, new Listener(callback), context);
    }

    public void requestCityName(DistanceCallback callback, String latitude, String longitude, Context context) {
        apiRepository.resolveCityName(latitude, longitude, new Listener(callback), context);
    }
}
