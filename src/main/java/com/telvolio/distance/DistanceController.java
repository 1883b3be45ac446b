package com.telvolio.distance;

import android.content.Context;

import com.telvolio.models.response.GoogleDistanceMatrixApi;
import com.telvolio.network.NetworkCallback;
import com.telvolio.api.ApiRepository;
import com.telvolio.socket.SocketService;

/**
 * Forwards distance and duration API results to the callback passed with each request.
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
        public void onResponse(Object o) {
            if (o instanceof String) {
                callback.onSuccess((String) o);
            } else if (o instanceof GoogleDistanceMatrixApi) {
                callback.onDistanceMatrixLoaded((GoogleDistanceMatrixApi) o);
            }
        }

        @Override
        public void onStatusCode(int code) {

        }

        // Only the message is passed on. The error code is dropped.
        @Override
        public void onApiError(int code, String message) {
            callback.onFailure(message);
        }

        @Override
        public void onSuccess() {

        }
    }

    private ApiRepository apiService = new ApiRepository();

    /**
     * The returned instance is discarded. The call runs only for whatever getInstance does on
     * first use.
     */
    public DistanceController() {
        SocketService.getInstance();
    }

    /**
     * The coordinate strings are passed to the repository unchanged.
     */
    public void requestDistance(DistanceCallback callback, String pickLatLng, String destinationLatlng, Context context) {
        apiService.resolveAddress(pickLatLng, destinationLatlng, new Listener(callback), context);
    }

    public void requestDuration(DistanceCallback callback, String pickLatLng, String destinationLatlng, Context context) {
        apiService.resolveCityName(pickLatLng, destinationLatlng, new Listener(callback), context);
    }
}
