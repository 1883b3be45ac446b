package com.telvolio.distance;

import android.content.Context;

import com.telvolio.models.response.GoogleDistanceMatrixApi;
import com.telvolio.network.NetworkCallback;
import com.telvolio.api.ApiRepository;
import com.telvolio.socket.SocketService;

/**
 * Forwards distance and duration API results to a single stored callback.
 */
public class DistanceController {

    /**
     * Only one callback is stored. A second request made before the first one answers redirects
     * the first result to the newer callback.
     */
    private DistanceCallback callback;

    private NetworkCallback listener = new NetworkCallback() {
        @Override
        public void onResponse(Object o) {
            if (o instanceof String) {
                callback.onSuccess((String) o);
            } else if (o instanceof GoogleDistanceMatrixApi) {
                callback.onDistanceMatrixLoaded((GoogleDistanceMatrixApi) o);
            }
        }

        @Override
        public void onStatusError(int code) {

        }

        // Only the message is passed on. The error code is dropped.
        @Override
        public void onApiError(int code, String message) {
            callback.onFailure(message);
        }

        @Override
        public void onSuccess() {

        }
    };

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
        this.callback = callback;
        apiService.resolveAddress(pickLatLng, destinationLatlng, listener, context);
    }

    public void requestDuration(DistanceCallback callback, String pickLatLng, String destinationLatlng, Context context) {
        this.callback = callback;
        apiService.resolveCityName(pickLatLng, destinationLatlng, listener, context);
    }
}
