package com.telvolio.api3;

import android.content.Context;

import com.telvolio.api.ApiRepository;
import com.telvolio.models.data.PlacesList;
import com.telvolio.models.data.User;
import com.telvolio.models.request.LoginWithFBRequest;
import com.telvolio.models.request.RegisterWithFbRequest;
import com.telvolio.models.request.RideLaterRequest;
import com.telvolio.models.response.AdPostResponse;
import com.telvolio.models.response.AdsListByCategoryResponse;
import com.telvolio.models.response.CancelMembershipResponse;
import com.telvolio.models.response.ChangePinResponse;
import com.telvolio.models.response.CheckPromoResponse;
import com.telvolio.models.response.ClientTokenResponse;
import com.telvolio.models.response.CommonResponse;
import com.telvolio.models.response.ContactNumbersResponse;
import com.telvolio.models.response.DeleteCardResponse;
import com.telvolio.models.response.FareEstimationResponse;
import com.telvolio.models.response.GetAdsCategoriesResponse;
import com.telvolio.models.response.GetCardResponse;
import com.telvolio.models.response.GetCinemaResponse;
import com.telvolio.models.response.GetCitiesForCinemaResponse;
import com.telvolio.models.response.GetCitiesResponse;
import com.telvolio.models.response.GetJobsByCityResponse;
import com.telvolio.models.response.GetMaskedNoResponse;
import com.telvolio.models.response.GetMembership;
import com.telvolio.models.response.GetMembershipListResponse;
import com.telvolio.models.response.GetMoviesResponse;
import com.telvolio.models.response.GetProfileResponse;
import com.telvolio.models.response.GetPromoResponse;
import com.telvolio.models.response.InsurancePostResponse;
import com.telvolio.models.response.InsuranceResponse;
import com.telvolio.models.response.JobPostResponse;
import com.telvolio.models.response.JobTitlesResponse;
import com.telvolio.models.response.LoginResponse;
import com.telvolio.models.response.MaskedNoBusyResponse;
import com.telvolio.models.response.MovieTicketPostResponse;
import com.telvolio.models.response.PayPalAccountResponse;
import com.telvolio.models.response.PayPalAccountUnlinkResponse;
import com.telvolio.models.response.PayPalTokenGenerateResponse;
import com.telvolio.models.response.PhoneNumberCheckResponse;
import com.telvolio.models.response.RatesResponse;
import com.telvolio.models.response.RegisterResponse;
import com.telvolio.models.response.SchedulePostResponse;
import com.telvolio.models.response.ScheduleTripsResponse;
import com.telvolio.models.response.SetPaymentMethodResponse;
import com.telvolio.models.response.SettingsResponse;
import com.telvolio.models.response.TicketPostResponse;
import com.telvolio.models.response.ToFromDataResponse;
import com.telvolio.models.response.TripHistoryInProgressResponse;
import com.telvolio.models.response.TripHistoryResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateProfileResponse;
import com.telvolio.models.response.UpdateRegIDResponse;
import com.telvolio.models.response.UploadResponse;
import com.telvolio.models.response.WalletHistoryResponse;
import com.telvolio.network.NetworkCallback;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import com.cloudinary.utils.StringUtils;

/**
 * Adapter between screens and ApiRepository. It holds one listener and one context, and every
 * request method replaces both, so responses to a request still in flight go to whichever listener
 * was registered last.
 */
public class CabApi {
    private ApiCallback listener;
    /**
     * Every callback here checks the listener for null, so results that arrive after the listener
     * has been cleared are dropped without notice.
     */
    private NetworkCallback responseHandler = new NetworkCallback() {
        @Override
        public void onSuccess() {
            // A transport-level success is reported to the screen as onRequestStarted, not as a
            // result.
            if (listener != null) {
                listener.onRequestStarted();
            }
        }

        @Override
        public void onResponse(Object response) {
            // Responses are routed by runtime type, and the first matching instanceof wins. A
            // response class that extends another type listed here must be tested before that
            // type, or it will reach the wrong callback. CommonResponse is tested last.
            if (response instanceof PhoneNumberCheckResponse) {
                if (listener != null) {
                    listener.onPhoneNumberChecked((PhoneNumberCheckResponse) response);
                }
            } else if (response instanceof RegisterResponse) {
                if (listener != null) {
                    listener.onRegistered((RegisterResponse) response);
                }
            } else if (response instanceof LoginResponse) {
                if (listener != null) {
                    listener.onLoggedIn((LoginResponse) response);
                }
            } else if (response instanceof SetPaymentMethodResponse) {
                if (listener != null) {
                    listener.onPaymentMethodSet((SetPaymentMethodResponse) response);
                }
            } else if (response instanceof GetCardResponse) {
                if (listener != null) {
                    listener.onCardLoaded((GetCardResponse) response);
                }
            } else if (response instanceof UpdateRegIDResponse) {
                if (listener != null) {
                    listener.onRegIdUpdated((UpdateRegIDResponse) response);
                }
            } else if (response instanceof DeleteCardResponse) {
                if (listener != null) {
                    listener.onCardDeleted((DeleteCardResponse) response);
                }
            } else if (response instanceof UploadResponse) {
                if (listener != null) {
                    // For uploads the listener receives only the image path, not the whole
                    // response.
                    UploadResponse uploadResponse = (UploadResponse) response;
                    String path = uploadResponse.getImagePath();
                    listener.onSuccess(path);
                }
            } else if (response instanceof UpdateProfileResponse) {
                if (listener != null) {
                    UpdateProfileResponse profileResponse = (UpdateProfileResponse) response;
                    listener.onProfileUpdated(profileResponse);
                }
            } else if (response instanceof TripHistoryResponse) {

                if (listener != null) {

                    listener.onTripHistoryLoaded((TripHistoryResponse) response);

                }
            } else if (response instanceof ScheduleTripsResponse) {
                if (listener != null) {
                    listener.onScheduleTripsLoaded((ScheduleTripsResponse) response);
                }
            } else if (response instanceof TripHistoryInProgressResponse) {
                if (listener != null) {
                    listener.onTripHistoryInProgressLoaded((TripHistoryInProgressResponse) response);
                }
            } else if (response instanceof WalletHistoryResponse) {
                if (listener != null) {
                    listener.onWalletHistoryLoaded((WalletHistoryResponse) response);
                }
            } else if (response instanceof TripStatusResponse) {
                if (listener != null) {
                    // The running-trip count is stored only when it is non-blank. It is also
                    // stored only when a listener is set.
                    String count = ((TripStatusResponse) response).getCount();
                    if (StringUtils.isNotBlank(count)) {
                        // Integer.parseInt accepts only plain integers. A value such as "2.0" or "
                        // 3" throws NumberFormatException on this thread. The count is written
                        // before the listener is called, so the listener reads the updated value.
                        AppPreferences.setRunningTripCount(Integer.parseInt(((TripStatusResponse) response).getCount()));
                    }
                    listener.onTripStatusLoaded((TripStatusResponse) response);
                }
            } else if (response instanceof GetPromoResponse) {
                if (listener != null) {
                    listener.onPromoLoaded((GetPromoResponse) response);
                }
            } else if (response instanceof SettingsResponse) {
                // This is the only branch that writes to preferences even when no listener is set.
                SettingsResponse settings = (SettingsResponse) response;
                // Version, settings and currency are written together, and only when both data and
                // its nested settings are present. A partial response leaves the previously cached
                // values in place.
                if (settings.getData() != null && settings.getData().getSettings() != null) {
                    AppPreferences.setSettingsVersion(settings.getSetting_version());
                    AppPreferences.setSettings(settings.getData());
                    AppPreferences.setCurrencySymbol(settings.getData().getSettings().getApp_currency());
                }
                if (listener != null) {
                    // After caching, the listener is notified through onNoInternet.
                    listener.onNoInternet();
                }
            } else if (response instanceof ContactNumbersResponse) {
                if (listener != null) {
                    listener.onContactUsLoaded(((ContactNumbersResponse) response).getData());
                }
            } else if (response instanceof RatesResponse) {
                if (listener != null) {
                    listener.onRatesLoaded((RatesResponse) response);
                }
            } else if (response instanceof ChangePinResponse) {
                if (listener != null) {
                    listener.onPinChanged((ChangePinResponse) response);
                }
            } else if (response instanceof FareEstimationResponse) {
                if (listener != null) {
                    listener.onFareEstimated((FareEstimationResponse) response);
                }
            } else if (response instanceof GetCitiesForCinemaResponse) {
                if (listener != null) {
                    listener.onCinemaCitiesLoaded((GetCitiesForCinemaResponse) response);
                }
            } else if (response instanceof GetCitiesResponse) {
                if (listener != null) {
                    // The city list is cached before the listener runs, and only when a listener
                    // is set.
                    AppPreferences.saveAvailableCities((GetCitiesResponse) response);
                    listener.onCitiesLoaded((GetCitiesResponse) response);
                }
            } else if (response instanceof GetProfileResponse) {
                if (listener != null) {
                    listener.onProfileLoaded((GetProfileResponse) response);
                }
            } else if (response instanceof CheckPromoResponse) {
                if (listener != null) {
                    listener.onPromoChecked((CheckPromoResponse) response);
                }
            } else if (response instanceof SchedulePostResponse) {
                if (listener != null) {
                    listener.onSchedulePosted((SchedulePostResponse) response);
                }
            } else if (response instanceof TicketPostResponse) {
                if (listener != null) {
                    listener.onTicketPosted((TicketPostResponse) response);
                }
            } else if (response instanceof ClientTokenResponse) {
                if (listener != null) {
                    listener.onClientTokenReceived((ClientTokenResponse) response);
                }
            } else if (response instanceof JobPostResponse) {
                if (listener != null) {
                    listener.onJobPosted((JobPostResponse) response);
                }
            } else if (response instanceof GetCinemaResponse) {
                if (listener != null) {
                    listener.onCinemaLoaded((GetCinemaResponse) response);
                }
            } else if (response instanceof GetMoviesResponse) {
                if (listener != null) {
                    listener.onMoviesLoaded((GetMoviesResponse) response);
                }
            } else if (response instanceof MovieTicketPostResponse) {
                if (listener != null) {
                    listener.onMovieTicketPosted((MovieTicketPostResponse) response);
                }
            } else if (response instanceof GetAdsCategoriesResponse) {
                if (listener != null) {
                    listener.onAdsCategoriesLoaded((GetAdsCategoriesResponse) response);
                }
            } else if (response instanceof AdsListByCategoryResponse) {
                if (listener != null) {
                    listener.onAdsListLoaded((AdsListByCategoryResponse) response);
                }
            } else if (response instanceof AdPostResponse) {
                if (listener != null) {
                    listener.onAdPosted((AdPostResponse) response);
                }
            } else if (response instanceof GetJobsByCityResponse) {
                if (listener != null) {
                    listener.onJobsByCityLoaded((GetJobsByCityResponse) response);
                }
            } else if (response instanceof InsuranceResponse) {
                if (listener != null) {
                    listener.onInsuranceLoaded((InsuranceResponse) response);
                }
            } else if (response instanceof InsurancePostResponse) {
                if (listener != null) {
                    listener.onInsurancePosted((InsurancePostResponse) response);
                }
            } else if (response instanceof ToFromDataResponse) {
                if (listener != null) {
                    listener.onToFromLoaded((ToFromDataResponse) response);
                }
            } else if (response instanceof JobTitlesResponse) {
                if (listener != null) {
                    listener.onJobTitlesLoaded((JobTitlesResponse) response);
                }
            } else if (response instanceof PlacesList) {
                if (listener != null) {
                    listener.onPlacesLoaded((PlacesList) response);
                    // Places results are followed by an onRequestStarted call on the same
                    // listener.
                    listener.onRequestStarted();
                }
            } else if (response instanceof MaskedNoBusyResponse) {

                if (listener != null) {
                    listener.onMaskedNumberBusy((MaskedNoBusyResponse) response);
                }

            } else if (response instanceof GetMaskedNoResponse) {
                if (listener != null) {
                    listener.onMaskedNumberLoaded((GetMaskedNoResponse) response);
                }
            } else if (response instanceof GetMembershipListResponse) {
                if (listener != null) {
                    listener.onMembershipListLoaded((GetMembershipListResponse) response);
                }
            } else if (response instanceof GetMembership) {
                if (listener != null) {
                    listener.onMembershipLoaded((GetMembership) response);
                }
            } else if (response instanceof CancelMembershipResponse) {
                if (listener != null) {
                    listener.onMembershipCancelled((CancelMembershipResponse) response);
                }
            } else if (response instanceof PayPalAccountResponse) {
                if (listener != null) {
                    listener.onPayPalAccountLoaded((PayPalAccountResponse) response);
                }
            } else if (response instanceof PayPalTokenGenerateResponse) {
                if (listener != null) {
                    listener.onPayPalTokenGenerated((PayPalTokenGenerateResponse) response);
                }
            } else if (response instanceof PayPalAccountUnlinkResponse) {
                if (listener != null) {
                    listener.onPayPalAccountUnlinked((PayPalAccountUnlinkResponse) response);
                }
            } else if (response instanceof CommonResponse) {
                if (listener != null) {
                    listener.onCommonResponse((CommonResponse) response);
                    // CommonResponse is also followed by onRequestStarted, after onCommonResponse.
                    listener.onRequestStarted();
                }
            }
        }

        @Override
        public void onStatusError(int responseCode) {
            if (listener != null) {
                listener.onError(responseCode);
            }
        }

        @Override
        public void onApiError(int responseCode, String msg) {
            if (listener != null) {
                // A 401 ends the request through onRequestFinished, and the server message is
                // discarded.
                if (responseCode == 401) {
                    listener.onRequestFinished();
                } else if (StringUtils.isNotBlank(AppUtils.getStringResourceByName(msg))) {
                    // the server message may be the name of a localized string resource
                    listener.onFailure(AppUtils.getStringResourceByName(msg));
                } else {
                    // Used when msg does not name a string resource, so the server text is shown
                    // as sent.
                    listener.onFailure(msg);
                }
            }
        }
    };


    /**
     * Each CabApi owns its own repository. Two CabApi instances do not share a listener.
     */
    private ApiRepository apiClient = new ApiRepository();

    /**
     * Must be assigned before applyLoginDefaults runs, because that method reads this field rather
     * than taking a parameter.
     */
    private Context context;

    public CabApi() {
    }

    public void login(Context context, ApiCallback bookingListener, boolean verify, String phone, String pass) {

        this.context = context;
        this.listener = bookingListener;
        // The device type "android" and the stored GCM id are sent with every phone login.
        apiClient.loginWithPhone(responseHandler, verify, phone, pass, "android", AppPreferences.getGcmId(), context);
    }

    public void fetchProfile(Context context, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        // Requires a stored user. If AppPreferences.getUser() returns null, the next line throws
        // NullPointerException.
        User mUser = AppPreferences.getUser();
        apiClient.getContactNumbers(context, responseHandler, mUser.get_id(), mUser.getToken_id());
    }

    public void fetchTripHistory(Context context, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        User mUser = AppPreferences.getUser();
        // String concatenation turns the stored coordinates into their default Java text form
        // before sending.
        apiClient.getNearbyDrivers(context, responseHandler, mUser.get_id(), mUser.getToken_id(), AppPreferences.getLatitude() + "", AppPreferences.getLongitude() + "");
    }

    public void checkPhoneNumber(Context context, ApiCallback bookingListener, String phone) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.verifyPhone(responseHandler, phone, context);
    }


    public void fetchByCode(Context context, String id, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiClient.fetchRideById(id, responseHandler);
    }

    public void fetchByName(Context context, String name, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiClient.cancelRide(name, responseHandler);
    }

    public void fetchByKey(Context context, String key, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiClient.rateDriver(key, responseHandler);
    }

    public void fetchSettings(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiClient.getActiveRides(responseHandler);
    }

    public void fetchDetails(Context context, ApiCallback listener, String id) {
        this.context = context;
        this.listener = listener;
        apiClient.updateRideStatus(responseHandler, id);
    }

    public void fetchContactNumbers(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiClient.getDriverLocation(responseHandler);
    }

    public void fetchRates(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiClient.getRideHistory(responseHandler);
    }

    public void fetchWithPhone(Context context, ApiCallback listener, String phone) {
        this.context = context;
        this.listener = listener;
        // Sends both the phone passed in and the phone stored in preferences.
        apiClient.submitFeedback(responseHandler, phone, AppPreferences.getPhoneNumber(), context);
    }

    public void sendTripRequest(Context context, ApiCallback listener, String name, String userId, String tokenId, String couponCode, String creditCard, String schedule) {
        this.context = context;
        this.listener = listener;

        // Requires a stored user, as in fetchProfile.
        User user = AppPreferences.getUser();
        // The repository receives creditCard before couponCode, the reverse of this method's
        // parameter order. Keep the positions aligned with updateProfileDetails when editing.
        apiClient.updateProfileDetails(responseHandler, user.get_id(), user.getToken_id(), name, userId, tokenId, creditCard, couponCode, schedule, context);
    }


    public void fetchPromo(Context context, ApiCallback listener, String id) {
        this.context = context;
        this.listener = listener;
        apiClient.changePaymentMethod(responseHandler, id, context);
    }

    public void fetchTripStatus(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        AppPreferences.getUser();
        apiClient.getCards(responseHandler, context);
    }

    public void searchPlaces(Context context, ApiCallback listener, String lat, String lng) {
        this.context = context;
        this.listener = listener;
        apiClient.searchNearbyPlaces(lat, lng, responseHandler);
    }

    public void searchAirports(Context context, ApiCallback listener, String lat, String lng) {
        this.context = context;
        this.listener = listener;
        // searchPlaces takes latitude, place type and longitude in that order. The type is a fixed
        // keyword per method: "airport", "lodging", "train_station" or "restaurant".
        apiClient.searchPlaces(responseHandler, lat, "airport", lng);
    }

    public void searchLodging(Context context, ApiCallback listener, String lat, String lng) {
        this.context = context;
        this.listener = listener;
        apiClient.searchPlaces(responseHandler, lat, "lodging", lng);
    }

    public void searchTrainStations(Context context, ApiCallback listener, String lat, String lng) {
        this.context = context;
        this.listener = listener;
        apiClient.searchPlaces(responseHandler, lat, "train_station", lng);
    }

    public void searchRestaurants(Context context, ApiCallback listener, String lat, String lng) {
        this.context = context;
        this.listener = listener;
        apiClient.searchPlaces(responseHandler, lat, "restaurant", lng);
    }

    public void scheduleRide(Context context, ApiCallback listener, String srcAddress, String srcLat, String srcLng, String dstAddress, String dstLat, String dstLng, boolean carSharing,
                             String userName, String carTypeId, String rideId, String rideType) {
        this.context = context;
        this.listener = listener;
        // Arguments are positional and must follow registerUser's parameter order. Phone, GCM id,
        // device location and app version come from preferences and the package, not from the
        // caller.
        apiClient.registerUser(responseHandler, srcAddress, srcLat, AppPreferences.getPhoneNumber(), dstLat, dstAddress, dstLng, "android",
                AppPreferences.getGcmId(), AppPreferences.getLatitude() + "", AppPreferences.getLongitude() + "", carSharing,
                AppUtils.getAppVersionName(context), userName, carTypeId, rideId, rideType, context);

    }

    /**
     * Fills the request from preferences and fixed values, overwriting any of these fields the
     * caller already set.
     */
    public void registerWithFacebook(Context context, RegisterWithFbRequest request, ApiCallback bookingListener) {
        this.context = context;
        request.setPhone(AppPreferences.getPhoneNumber());
        request.setFacebookUserId(AppPreferences.getFbUserId());
        // Address and push type are always sent as empty strings. User type is always "p" and
        // agreement is always true.
        request.setAddress("");
        request.setUserType("p");
        request.setDeviceType("android");
        request.setRegId(AppPreferences.getGcmId());
        request.setLat(AppPreferences.getLatitude() + "");
        request.setLng(AppPreferences.getLongitude() + "");
        request.setAgree(true);
        request.setAppVersion(AppUtils.getAppVersionName(context));
        request.setCcode(AppPreferences.getCountryCode());
        request.setPushType("");

        this.listener = bookingListener;
        apiClient.registerWithFacebook(request, responseHandler);
    }

    public void loginWithFacebook(Context context, LoginWithFBRequest request, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        // The context is assigned on the line above so that applyLoginDefaults can read the app
        // version.
        applyLoginDefaults(request);
        apiClient.loginWithFacebook(request, responseHandler);
    }

    public void completeFacebookLogin(Context context, LoginWithFBRequest request, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        // Same defaults as loginWithFacebook, plus the stored phone and Facebook user id, which
        // overwrite any values the caller set.
        applyLoginDefaults(request);
        request.setPhone(AppPreferences.getPhoneNumber());
        request.setFacebookUserId(AppPreferences.getFbUserId());

        apiClient.checkFacebookUser(request, responseHandler);

    }

    /**
     * Shared by both Facebook login paths. It reads this.context, so callers must assign the
     * context first. It also overwrites device type, registration id, version, location and user
     * type on the request.
     */
    private void applyLoginDefaults(LoginWithFBRequest request) {
        request.setDeviceType("android");
        request.setRegId(AppPreferences.getGcmId());
        request.setAppVersion(AppUtils.getAppVersionName(context));
        request.setLatitude(AppPreferences.getLatitude() + "");
        request.setLongitude(AppPreferences.getLongitude() + "");
        request.setUserType("p");
    }


    public void verifyCode(Context context, ApiCallback bookingListener, String userId, String code, String type) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.updateRegistrationId(responseHandler, userId, code, type, context);
    }

    public void fetchHistory(Context context, ApiCallback bookingListener, String deviceId, String gcmId) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.removeDevice(context, responseHandler, deviceId, gcmId);

    }

    public void fetchTripDetails(Context context, ApiCallback bookingListener, String tripId) {
        this.context = context;
        this.listener = bookingListener;

        // Requires a stored user; getUser() is called twice here.
        apiClient.addCard(context, responseHandler, AppPreferences.getUser().get_id(), AppPreferences.getUser().getToken_id(), tripId);

    }

    public void updateProfile(Context context, ApiCallback bookingListener, String name, String email, String picId) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.deleteCard(context, responseHandler, name, email, picId);
    }

    public void changePin(Context context, ApiCallback bookingListener, String tripId, String id, String token) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.changeCard(context, responseHandler, tripId, id, token);
    }

    public void sendFeedback(Context context, ApiCallback bookingListener, String userId, String tokenId, String rideId) {
        this.context = context;
        this.listener = bookingListener;
        // The argument order is user id, token, ride id, with the handler last, unlike most calls
        // in this class.
        apiClient.cancelRequest(context, userId, tokenId, rideId, responseHandler);
    }

    public void cancelRide(Context context, ApiCallback bookingListener, String userId, String tokenId) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getInvoice(context, responseHandler, userId, tokenId);
    }

    public void fetchWallet(Context context, ApiCallback bookingListener, String id) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.forgotPasswordWithToken(context, responseHandler, id);
    }

    /**
     * Sends nothing when no user is stored, but the listener and context are still replaced.
     */
    public void loadProfileIfLoggedIn(ApiCallback bookingListener, Context context) {
        this.context = context;
        this.listener = bookingListener;
        User user = AppPreferences.getUser();
        if (user != null) {
            apiClient.getPendingTrips(context, responseHandler, user.get_id(), user.getToken_id());
        }
    }

    public void loadTripsIfLoggedIn(ApiCallback bookingListener, Context context, String id) {
        this.context = context;
        this.listener = bookingListener;
        User user = AppPreferences.getUser();
        if (user != null) {
            // Same null-user rule as loadProfileIfLoggedIn.
            apiClient.getFareEstimate(context, responseHandler, user.get_id(), user.getToken_id(), id);
        }
    }

    public void checkLoggedInUser(ApiCallback bookingListener, Context context) {
        this.context = context;
        this.listener = bookingListener;
        User user = AppPreferences.getUser();

        if (user != null) {
        }
    }

    public void fetchPlaceDetails(Context context, ApiCallback bookingListener, String adsId) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getTripHistory(context, responseHandler, adsId);
    }

    public void fetchAds(Context context, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getUserInfo(context, responseHandler);
    }

    public void fetchJobs(Context context, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getTripStatus(context, responseHandler);
    }

    public void fetchMemberships(Context context, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getPendingRequest(context, responseHandler);
    }

    public void fetchMaskedNumber(Context context, ApiCallback bookingListener, String rideId) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getTripDetails(context, responseHandler, rideId);
    }

    public void fetchWalletHistory(Context context, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getAvailableVehicles(context, responseHandler);
    }

    public void fetchRideDetails(Context context, String car_name, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getEstimate(context, car_name, responseHandler);
    }

    public void fetchPayPalAccount(Context context, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        apiClient.getPassengerDetails(context, responseHandler);
    }

    public void submitRating(Context context, String rideId, String rating, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        // The repository receives rating before rideId, the reverse of this method's parameter
        // order.
        apiClient.applyCoupon(context, rating, rideId, responseHandler);
    }

    public void submitPayment(Context context, String latitude, String longitude, String track_city, String payment_mode,
                              String rider, String status, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;
        // All seven values are passed through unchanged as strings.
        apiClient.createRide(context, latitude, longitude, track_city, payment_mode, rider, status, responseHandler);
    }

    public void scheduleRideLater(Context context, RideLaterRequest request, ApiCallback bookingListener) {
        this.context = context;
        this.listener = bookingListener;

        // The request object is forwarded as built by the caller. Unlike the Facebook requests, no
        // defaults are applied here.
        apiClient.scheduleRide(context, responseHandler, request);
    }


}
