/*
 * Declares the callbacks that ApiClient calls: one per reply type, plus onDriverLocation,
 * onTripCancelled, onEmptyResponse and the error callbacks chosen by error code.
 */
package com.telvolio.api2;

import com.telvolio.models.response.CallResponse;
import com.telvolio.models.response.Driver;
import com.telvolio.models.response.FeedBackResponse;
import com.telvolio.models.response.NearByDriversResponse;
import com.telvolio.models.response.NextCallResponse;
import com.telvolio.models.response.RejectCallResponse;
import com.telvolio.models.response.TrackingResponse;
import com.telvolio.models.response.TripRouteResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateDropOffResponse;
import com.telvolio.models.response.VehicleListResponse;
import com.telvolio.models.response.WithdrawPaymentResponse;
import com.google.android.gms.maps.model.LatLng;

public interface ApiListener {
    void onNearByDrivers(NearByDriversResponse response);

    void onCallResponse(CallResponse response);

    void onRejectCallResponse(RejectCallResponse response);

    void onNextCallResponse(NextCallResponse response);

    void onTripStatusResponse(TripStatusResponse response);

    void onTrackingResponse(TrackingResponse response);

    void onTripRouteResponse(TripRouteResponse response);

    /**
     * Called only for removed-driver events whose coordinates pass ApiClient's checks. The driver
     * argument is the event's data.
     */
    void onDriverLocation(LatLng latLng, Driver driver);

    void onFeedbackResponse(FeedBackResponse response);

    void onWithdrawPaymentResponse(WithdrawPaymentResponse response);

    void onVehicleListResponse(VehicleListResponse response);

    void onUpdateDropOffResponse(UpdateDropOffResponse response);

    /**
     * Takes no argument, because the cancel reply body is not passed on.
     */
    void onTripCancelled();

    /**
     * Called from NetworkCallback.onSuccess, which brings no response object.
     */
    void onEmptyResponse();

    void onError(String error);

    /**
     * ApiClient's ResponseCallback calls this only with 777 or 800.
     */
    void onErrorCode(int errorType, String error);

    void onWarning(String warning);

    void onValidationError(String error);

    /**
     * Called for error type 401, both by ResponseCallback and by the trip-update callback.
     */
    void onUnauthorized();

}
