/*
 * Gives every ApiListener method an empty body, so a caller can subclass it and override only the
 * callbacks it needs. ApiClient still calls the other methods, and they then do nothing.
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

/**
 * Empty Api Listeners
 */
public class EmptyApiListener implements ApiListener {

    @Override
    public void onNearByDrivers(NearByDriversResponse drivers) {

    }

    @Override
    public void onCallResponse(CallResponse rideStatus) {

    }

    @Override
    public void onRejectCallResponse(RejectCallResponse rejectCallResponse) {

    }

    @Override
    public void onNextCallResponse(NextCallResponse nextCallResponse) {

    }

    @Override
    public void onTripStatusResponse(TripStatusResponse tripStatusResponse) {

    }

    @Override
    public void onTrackingResponse(TrackingResponse tracking) {

    }

    @Override
    public void onTripRouteResponse(TripRouteResponse tripRouteResponse) {

    }

    /**
     * Removed-driver locations are dropped here unless a subclass overrides this.
     */
    @Override
    public void onDriverLocation(LatLng latLng, Driver driver) {

    }

    @Override
    public void onFeedbackResponse(FeedBackResponse response) {

    }

    @Override
    public void onWithdrawPaymentResponse(WithdrawPaymentResponse response) {

    }

    @Override
    public void onVehicleListResponse(VehicleListResponse response) {

    }

    @Override
    public void onUpdateDropOffResponse(UpdateDropOffResponse response) {
    }

    @Override
    public void onTripCancelled() {

    }

    @Override
    public void onEmptyResponse() {

    }

    /**
     * Errors that reach this method are discarded unless a subclass overrides it, so a caller that
     * cares about failures must override it.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onErrorCode(int code, String error) {

    }

    @Override
    public void onWarning(String error) {

    }

    @Override
    public void onValidationError(String error) {

    }

    /**
     * A 401 reply is ignored here unless a subclass handles it.
     */
    @Override
    public void onUnauthorized() {

    }
}
