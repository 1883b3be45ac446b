/*
 * Builds JSON request bodies from the saved user and preferences, sends them through
 * SocketService, and turns the socket replies into ApiListener callbacks. Each request method
 * stores its listener in the shared static field and hands SocketService a new ResponseCallback
 * bound to that listener, so that request's reply reaches it. ResponseCallback picks the callback
 * by the runtime type of the response, and picks the error callback by error code. The driver and
 * removed-driver subscriptions share one ResponseCallback that has no listener of its own, so it
 * reads the static field as each event arrives, and whichever method set the field last receives
 * those events. Trip updates use a separate callback bound to the listener given, and they leave
 * the static field alone. Every request method sends cid, _id and token_id from
 * AppPreferences.getUser().
 */
package com.telvolio.api2;

import android.content.Context;

import com.telvolio.models.data.User;
import com.telvolio.models.response.CallResponse;
import com.telvolio.models.response.CancelTripResponse;
import com.telvolio.models.response.DriverRemovedResponse;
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
import com.telvolio.network.NetworkCallback;
import com.telvolio.socket.SocketService;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import com.google.android.gms.maps.model.LatLng;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api Managers
 */
public class ApiClient {
    /**
     * This field is static, so all ApiClient instances share one listener. Every request method,
     * subscribeDriverReceiver, subscribeRemovedDrivers, unsubscribeRemovedDrivers and setListener
     * replace it. Driver and removed-driver
     * events then reach the newest listener; a request's reply goes to the listener passed with it.
     */
    private static ApiListener listener;
    private Context context;
    private SocketService socketService;

    /**
     * Takes the SocketService from getInstance. Every request and subscription in this class goes
     * through that one object.
     */
    public ApiClient() {
        socketService = SocketService.getInstance();
    }


    /**
     * Used by the driver subscriptions, so their events reach the newest listener.
     */
    private NetworkCallback responseCallback = new ResponseCallback(null);

    /**
     * Routes results by runtime type to the listener given, or to the newest listener when none
     * is given. A response of any other type, or any response while that listener is null, is
     * dropped without a callback.
     */
    private class ResponseCallback implements NetworkCallback {
        /**
         * This is null for the shared responseCallback, which makes listener() fall back to the
         * static field.
         */
        private final ApiListener callListener;

        ResponseCallback(ApiListener callListener) {
            this.callListener = callListener;
        }

        /**
         * The listener is worked out on every callback rather than once. A listener set after a
         * subscription therefore still receives that subscription's later events.
         */
        private ApiListener listener() {
            return callListener != null ? callListener : ApiClient.listener;
        }

        @Override
        public void onResponse(Object response) {
            // Only one branch runs per response. If one response type extends another, the first
            // instanceof match wins, so the order of the branches matters.
            ApiListener listener = listener();
            if (listener != null) {
                if (response instanceof NearByDriversResponse) {
                    listener.onNearByDrivers((NearByDriversResponse) response);
                } else if (response instanceof CallResponse) {
                    listener.onCallResponse((CallResponse) response);
                } else if (response instanceof RejectCallResponse) {
                    listener.onRejectCallResponse((RejectCallResponse) response);
                } else if (response instanceof NextCallResponse) {
                    listener.onNextCallResponse((NextCallResponse) response);
                } else if (response instanceof TripRouteResponse) {
                    listener.onTripRouteResponse((TripRouteResponse) response);
                } else if (response instanceof FeedBackResponse) {
                    listener.onFeedbackResponse((FeedBackResponse) response);
                } else if (response instanceof WithdrawPaymentResponse) {
                    listener.onWithdrawPaymentResponse((WithdrawPaymentResponse) response);
                } else if (response instanceof VehicleListResponse) {
                    listener.onVehicleListResponse((VehicleListResponse) response);
                } else if (response instanceof UpdateDropOffResponse) {
                    listener.onUpdateDropOffResponse((UpdateDropOffResponse) response);
                } else if (response instanceof CancelTripResponse) {
                    // Only the fact of cancellation is passed on. The CancelTripResponse object
                    // itself never reaches the listener.
                    listener.onTripCancelled();
                } else if (response instanceof DriverRemovedResponse) {
                    DriverRemovedResponse driverRemoved = (DriverRemovedResponse) response;
                    // A removed-driver event becomes a location only when both coordinates pass
                    // StringUtils.isNotEmpty and neither is "0" or "0.0". The point must also be under 7000 from
                    // the saved passenger position, in whatever units AppUtils.distanceBetween
                    // returns.
                    if (StringUtils.isNotEmpty(driverRemoved.getLat()) &&
                            StringUtils.isNotEmpty(driverRemoved.getLng()) &&
                            !driverRemoved.getLat().equalsIgnoreCase("0")
                            && !driverRemoved.getLat().equalsIgnoreCase("0.0")
                            && !driverRemoved.getLng().equalsIgnoreCase("0")
                            && !driverRemoved.getLng().equalsIgnoreCase("0.0")
                            && AppUtils.distanceBetween(
                            Double.parseDouble(driverRemoved.getLat()),
                            Double.parseDouble(driverRemoved.getLng()),
                            AppPreferences.getLatitude(),
                            AppPreferences.getLongitude()) < 7000) {
                        // The coordinates are parsed a second time here. The && chain above stops
                        // at its first failing test, so parseDouble runs only after the emptiness
                        // and zero tests pass. For example, a lat of "0.0" ends the chain before
                        // any parsing or distance call.
                        listener.onDriverLocation(new LatLng(Double.parseDouble(driverRemoved.getLat()),
                                Double.parseDouble(driverRemoved.getLng())), driverRemoved.getData());
                    }
                }
            }
        }

        @Override
        public void onSuccess() {
            // A success without a response object reaches onEmptyResponse, under the same
            // null-listener rule as onResponse.
            ApiListener listener = listener();
            if (listener != null) {
                listener.onEmptyResponse();
            }
        }

        @Override
        public void onApiError(int errorType, String error) {
            ApiListener listener = listener();
            if (listener != null) {
                // Error types map as follows: 401 goes to onUnauthorized, 777 and 800 go to
                // onErrorCode with the same code, 778 goes to onValidationError, 776 goes to
                // onWarning, and anything else goes to onError. For example, type 500 with text
                // "x" becomes onError("x"), and the number is lost.
                if (errorType == 401) {
                    listener.onUnauthorized();
                } else if (errorType == 777) {
                    listener.onErrorCode(777, error);
                } else if (errorType == 800) {
                    listener.onErrorCode(800, error);
                } else if (errorType == 778) {
                    listener.onValidationError(error);
                } else if (errorType == 776) {
                    listener.onWarning(error);
                } else {
                    listener.onError(error);
                }
            }
        }

        @Override
        public void onStatusCode(int errorType) {

        }
    }

    /**
     * The listener is replaced before the user check, so the previous listener stops receiving
     * driver events even when nothing is sent. With no saved user, or when the token or selected vehicle
     * fails the StringUtils.isEmpty test, no request goes out and no callback follows.
     */
    public void getNearByDrivers(ApiListener apiListener, Context context, String myLat, String myLng) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        if (user != null && !StringUtils.isEmpty(user.getToken_id()) && !StringUtils.isEmpty(AppPreferences.getSelectedVehicle())) {
            JSONObject object = new JSONObject();
            try {
                // getCompanyData() is dereferenced directly, so the saved user is expected to
                // carry company data.
                object.put("cid", user.getCompanyData().get_id());
                object.put("_id", user.get_id());
                object.put("token_id", user.getToken_id());
                object.put("lat", myLat);
                object.put("lng", myLng);
                object.put("city", AppPreferences.getNearByRequestCity());
                object.put("vehicle_type", AppPreferences.getSelectedVehicle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A fresh ResponseCallback bound to apiListener carries this reply, so a later change
            // of the static listener does not redirect it.
            socketService.getNearDrivers(new ResponseCallback(apiListener), object);
        }
    }

    /**
     * Same as getNearByDrivers, plus an integer cih when currentIndex is non-empty. A null or
     * empty index leaves the key out.
     */
    public void getNearByDriversWithCih(ApiListener apiListener, Context context, String myLat, String myLng, String currentIndex) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        if (user != null && !StringUtils.isEmpty(user.getToken_id()) && !StringUtils.isEmpty(AppPreferences.getSelectedVehicle())) {
            JSONObject object = new JSONObject();
            try {
                object.put("cid", user.getCompanyData().get_id());
                object.put("_id", user.get_id());
                object.put("token_id", user.getToken_id());
                object.put("lat", myLat);
                object.put("lng", myLng);
                object.put("city", AppPreferences.getNearByRequestCity());
                object.put("vehicle_type", AppPreferences.getSelectedVehicle());
                if (StringUtils.isNotEmpty(currentIndex)) {
                    // For example, "3" is sent as the number 3. A non-numeric index throws
                    // NumberFormatException, which the JSONException catch does not handle, so it
                    // propagates to the caller and nothing is sent.
                    object.put("cih", Integer.parseInt(currentIndex));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            socketService.getNearDrivers(new ResponseCallback(apiListener), object);
        }
    }

    /**
     * Unlike the nearby-driver calls, this needs no selected vehicle. It goes through
     * SocketService.getVehicleList with an empty city_id, is_changed and is_new both true, and the app version
     * read from the context.
     */
    public void getVehicleList(ApiListener apiListener, Context context, String myLat, String myLng) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        if (user != null && !StringUtils.isEmpty(user.getToken_id())) {
            JSONObject object = new JSONObject();
            try {
                object.put("cid", user.getCompanyData().get_id());
                object.put("_id", user.get_id());
                // The version is read from the context parameter, not from the stored field.
                object.put("app_version", AppUtils.getAppVersionName(context));
                object.put("token_id", user.getToken_id());
                object.put("lat", myLat);
                object.put("lng", myLng);
                object.put("city", AppPreferences.getNearByRequestCity());
                object.put("is_changed", true);
                object.put("city_id", "");
                object.put("is_new", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            socketService.getVehicleList(new ResponseCallback(apiListener), object);
        }
    }

    /**
     * Sends a trip with both pickup and drop-off through SocketService.callDriver. Unlike the
     * nearby and vehicle calls, it does not check for a saved user or token first.
     */
    public void createTrip(ApiListener apiListener, Context context, String startAddress, String pickUpLat,
                           String pickUpLng, String endAddress, String endAddressLat, String endAddressLng
            , boolean isCOD, String fare, String details, boolean enableCOD) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", user.getCompanyData().get_id());
            jsonObject.put("_id", user.get_id());
            jsonObject.put("token_id", user.getToken_id());
            // Semicolons become a comma and a space, so "12 Main St;Harbour" is sent as "12 Main
            // St, Harbour". The end address gets the same treatment below.
            if (startAddress.contains(";")) {
                startAddress = startAddress.replace(";", ", ");
            }
            jsonObject.put("start_address", startAddress);
            jsonObject.put("lat", pickUpLat);
            jsonObject.put("lng", pickUpLng);
            jsonObject.put("imei_number", AppUtils.getDeviceId(context));
            if (endAddress.contains(";")) {
                endAddress = endAddress.replace(";", ", ");
            }
            jsonObject.put("end_address", endAddress);
            jsonObject.put("endlatitude", endAddressLat);
            jsonObject.put("endlongitude", endAddressLng);
            // amount is sent only when fare passes StringUtils.isNotEmpty. is_cod additionally needs enableCOD, and
            // then carries isCOD as given.
            if (StringUtils.isNotEmpty(fare)) {
                jsonObject.put("amount", fare);
                if (enableCOD) {
                    jsonObject.put("is_cod", isCOD);
                }
            }
            if (StringUtils.isNotEmpty(details)) {
                jsonObject.put("details", details);
            }
            // vehicle_type comes from the saved selection, not from a parameter.
            jsonObject.put("vehicle_type", AppPreferences.getSelectedVehicle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketService.callDriver(new ResponseCallback(apiListener), jsonObject);
    }

    /**
     * Same request as createTrip, but with no end address, and with the saved current position
     * added as curLat and curLng next to the pickup lat and lng. It also goes through callDriver.
     * Only the start address has its semicolons replaced.
     */
    public void requestTrip(ApiListener apiListener, Context context, String startAddress, String pickUpLat,
                            String pickUpLng, boolean isCOD, String fare, String details, boolean enableCOD) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", user.getCompanyData().get_id());
            jsonObject.put("_id", user.get_id());
            jsonObject.put("token_id", user.getToken_id());
            if (startAddress.contains(";")) {
                startAddress = startAddress.replace(";", ", ");
            }
            jsonObject.put("start_address", startAddress);
            jsonObject.put("lat", pickUpLat);
            jsonObject.put("lng", pickUpLng);
            jsonObject.put("curLat", AppPreferences.getLatitude());
            jsonObject.put("curLng", AppPreferences.getLongitude());
            jsonObject.put("imei_number", AppUtils.getDeviceId(context));
            if (StringUtils.isNotEmpty(fare)) {
                jsonObject.put("amount", fare);
                if (enableCOD) {
                    jsonObject.put("is_cod", isCOD);
                }
            }
            if (StringUtils.isNotEmpty(details)) {
                jsonObject.put("details", details);
            }
            jsonObject.put("vehicle_type", AppPreferences.getSelectedVehicle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketService.callDriver(new ResponseCallback(apiListener), jsonObject);
    }

    /**
     * Sends a rating for a trip. The user's id is sent twice, as _id and as passenger_id.
     */
    public void submitFeedback(ApiListener apiListener, Context context, float rating, String tripId, String driverId, String comments) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", user.getCompanyData().get_id());
            jsonObject.put("_id", user.get_id());
            jsonObject.put("token_id", user.getToken_id());
            jsonObject.put("rate", rating);
            jsonObject.put("feedback", comments);
            jsonObject.put("trips_id", tripId);
            jsonObject.put("driver_id", driverId);
            jsonObject.put("passenger_id", user.get_id());
            // Appending "" turns the saved coordinates into their string form before they are put.
            jsonObject.put("lat", AppPreferences.getLatitude() + "");
            jsonObject.put("lng", AppPreferences.getLongitude() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketService.sendFeedback(new ResponseCallback(apiListener), jsonObject);
    }

    /**
     * The trip id key here is trips_id, as in submitFeedback. updateDropOff uses tid and
     * callNextDriver uses trip_id, so each request must keep its own key.
     */
    public void cancelTrip(ApiListener apiListener, Context context, String tripId, String driverId, String reason) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", user.getCompanyData().get_id());
            jsonObject.put("passenger_id", user.get_id());
            jsonObject.put("token_id", user.getToken_id());
            jsonObject.put("driver_id", driverId);
            jsonObject.put("trips_id", tripId);
            jsonObject.put("_id", user.get_id());
            jsonObject.put("cancel_reason", reason);
            jsonObject.put("lat", AppPreferences.getLatitude() + "");
            jsonObject.put("lng", AppPreferences.getLongitude() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketService.cancelTrip(new ResponseCallback(apiListener), jsonObject);
    }

    /**
     * Here lat and lng carry the new drop-off point from the parameters, not the saved device
     * position that cancelTrip sends.
     */
    public void updateDropOff(ApiListener apiListener, Context context, String tripId, String endAddress,
                              String endLat, String endLng) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", user.getCompanyData().get_id());
            jsonObject.put("end_address", endAddress);
            jsonObject.put("token_id", user.getToken_id());
            jsonObject.put("tid", tripId);
            jsonObject.put("_id", user.get_id());
            jsonObject.put("lat", endLat + "");
            jsonObject.put("lng", endLng + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketService.updateDropOff(new ResponseCallback(apiListener), jsonObject);
    }

    /**
     * Sends the trip id as trip_id along with the given position through SocketService.nextCall.
     * The reply is routed by ResponseCallback like any other.
     */
    public void callNextDriver(ApiListener apiListener, Context context, String lat, String lng, String tripId) {
        this.listener = apiListener;
        this.context = context;
        User user = AppPreferences.getUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", user.getCompanyData().get_id());
            jsonObject.put("_id", user.get_id());
            jsonObject.put("token_id", user.getToken_id());
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("trip_id", tripId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketService.nextCall(new ResponseCallback(apiListener), jsonObject);
    }

    /**
     * Uses its own callback bound to apiListener and leaves the static listener untouched. Trip
     * status and tracking therefore keep going to this listener however often the static field
     * changes elsewhere.
     */
    public void subscribeTripUpdates(final ApiListener apiListener) {
        socketService.subscribeTripNotifications(new NetworkCallback() {
            @Override
            public void onResponse(Object response) {
                // Any other response type is ignored.
                if (response instanceof TripStatusResponse) {
                    apiListener.onTripStatusResponse((TripStatusResponse) response);
                } else if (response instanceof TrackingResponse) {
                    apiListener.onTrackingResponse((TrackingResponse) response);
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onApiError(int errorType, String error) {
                // Only 401 is told apart here. Codes 776, 777, 778 and 800 all go to onError,
                // unlike in ResponseCallback.
                if (errorType == 401) {
                    apiListener.onUnauthorized();
                } else {
                    apiListener.onError(error);
                }
            }

            @Override
            public void onStatusCode(int errorType) {

            }
        });
    }

    /**
     * subscribeDriverReceiver and subscribeRemovedDrivers both attach the shared callback, so driver and removed-driver
     * events reach whichever listener was set last.
     */
    public void subscribeDriverReceiver(ApiListener apiListener) {
        this.listener = apiListener;
        socketService.subscribeDriverReceiver(responseCallback);
    }

    public void subscribeRemovedDrivers(ApiListener apiListener) {
        this.listener = apiListener;
        socketService.subscribeRemovedDrivers(responseCallback);
    }

    /**
     * Only the removed-driver subscription is dropped, and the driver receiver from
     * subscribeDriverReceiver stays attached. The listener passed here becomes the current one.
     */
    public void unsubscribeRemovedDrivers(ApiListener apiListener) {
        this.listener = apiListener;
        socketService.unsubscribeRemovedDrivers();
    }


    /**
     * Replaces only the shared listener. Passing null stops driver and removed-driver events from
     * being delivered until another listener is set. Replies to requests already sent still reach
     * the listeners bound to them.
     */
    public void setListener(ApiListener listener) {
        this.listener = listener;
    }
}
