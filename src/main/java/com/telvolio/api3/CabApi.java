/*
 * Turns passenger-app requests into ApiRepository calls and routes the results back to the calling
 * screen. Each public request method first stores the caller's Context and ApiCallback in fields.
 * It then gathers any needed user ids, tokens, location, GCM id or app version from AppPreferences
 * and starts one repository request with the shared responseHandler. When the repository reports
 * back, responseHandler picks the callback by the runtime class of the response object, and it
 * also caches settings, the running-trip count and the city list in AppPreferences. Because
 * listener is a single field read when a response arrives, any response goes to the listener set
 * by the most recent call on this instance.
 */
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

public class CabApi {
    /**
     * Target of every callback from responseHandler, replaced by each request method. While it is
     * null, results, errors and status codes are dropped, but settings responses are still cached.
     */
    private ApiCallback listener;
    /**
     * One handler object is shared by all requests on this instance. It reads the listener field
     * at the moment a response arrives, not at the moment the request was made.
     */
    private NetworkCallback responseHandler = new NetworkCallback() {
        @Override
        public void onSuccess() {
            // A transport-level success is reported to the screen as onRequestSucceeded, not as
            // a result.
            if (listener != null) {
                listener.onRequestSucceeded();
            }
        }

        @Override
        public void onResponse(Object response) {
            // Dispatch is an ordered instanceof chain, so the first matching class wins. A
            // response class that extends a class tested further down must keep its branch above
            // that one, and CommonResponse, tested last, only catches what nothing earlier
            // matched. A response of any other class matches no branch and is ignored without a
            // callback.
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
                    // Only the image path is forwarded, through the generic onSuccess(String), and
                    // the rest of the upload response is not passed on.
                    UploadResponse uploadResponse = (UploadResponse) response;
                    String path = uploadResponse.getImagePath();
                    listener.onSuccess(path);
                }
            } else if (response instanceof UpdateProfileResponse) {
                if (listener != null) {
                    listener.onProfileUpdated((UpdateProfileResponse) response);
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
                    // The running-trip count is cached before the listener sees the response, and
                    // only when a listener is set. A blank count leaves the stored value
                    // unchanged, and a count of "2" stores 2. A non-numeric count makes parseInt
                    // throw NumberFormatException before onTripStatusLoaded is reached.
                    String count = ((TripStatusResponse) response).getCount();
                    if (StringUtils.isNotBlank(count)) {
                        AppPreferences.setRunningTripCount(Integer.parseInt(count));
                    }
                    listener.onTripStatusLoaded((TripStatusResponse) response);
                }
            } else if (response instanceof GetPromoResponse) {
                if (listener != null) {
                    listener.onPromoLoaded((GetPromoResponse) response);
                }
            } else if (response instanceof SettingsResponse) {
                // Unlike every other branch, this one writes to preferences before checking the
                // listener, so settings are cached even with a null listener.
                SettingsResponse settings = (SettingsResponse) response;
                // Version, settings data and currency symbol are stored together, and only when
                // both the data and its nested settings object are present. Otherwise the
                // previously cached values stay in place while the listener is still notified.
                if (settings.getData() != null && settings.getData().getSettings() != null) {
                    AppPreferences.setSettingsVersion(settings.getSetting_version());
                    AppPreferences.setSettings(settings.getData());
                    AppPreferences.setCurrencySymbol(settings.getData().getSettings().getApp_currency());
                }
                if (listener != null) {
                    // After caching, the listener is notified through onSettingsLoaded.
                    listener.onSettingsLoaded();
                }
            } else if (response instanceof ContactNumbersResponse) {
                if (listener != null) {
                    // Only the data payload of the contact numbers response is forwarded, not the
                    // response object itself.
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
                    // The city list is saved to preferences before the listener is told, and only
                    // while a listener is set.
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
                    // Places results are followed by an onRequestSucceeded call on the same
                    // listener.
                    listener.onRequestSucceeded();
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
                    // CommonResponse is also followed by onRequestSucceeded, after onCommonResponse.
                    listener.onRequestSucceeded();
                }
            }
        }

        @Override
        public void onStatusCode(int responseCode) {
            if (listener != null) {
                listener.onStatusCode(responseCode);
            }
        }

        @Override
        public void onApiError(int responseCode, String msg) {
            if (listener != null) {
                // A 401 ends the request through onUnauthorized, and the server message is
                // discarded.
                if (responseCode == 401) {
                    listener.onUnauthorized();
                } else if (StringUtils.isNotBlank(AppUtils.getStringResourceByName(msg))) {
                    // the server message may be the name of a localized string resource
                    listener.onFailure(AppUtils.getStringResourceByName(msg));
                } else {
                    // When no string resource matches the message, the server text is shown as it
                    // was sent.
                    listener.onFailure(msg);
                }
            }
        }
    };


    /**
     * One repository per CabApi instance, and every request method below goes through it.
     */
    private ApiRepository apiRepository = new ApiRepository();

    /**
     * Context passed to the most recent request method. applyLoginDefaults reads this field to get
     * the app version, so it has to be assigned before that helper runs.
     */
    private Context context;

    public CabApi() {
    }

    /**
     * Sends the phone and PIN together with the fixed device type "android" and the GCM id stored
     * in preferences; the demo flag is passed through unchanged.
     */
    public void login(Context context, ApiCallback listener, boolean isDemo, String phone, String pin) {

        this.context = context;
        this.listener = listener;
        apiRepository.loginWithPhone(responseHandler, isDemo, phone, pin, "android", AppPreferences.getGcmId(), context);
    }

    public void fetchContactUsNumbers(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // getUser is dereferenced without a null check, so this needs a stored user.
        // fetchPassengerRunningTrip and fetchRunningTripDetails instead skip the request when none
        // is stored.
        User user = AppPreferences.getUser();
        apiRepository.getContactUsNumbers(context, responseHandler, user.get_id(), user.getToken_id());
    }

    public void fetchRates(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        User user = AppPreferences.getUser();
        // Latitude and longitude from preferences are turned into strings with + "" before being
        // sent alongside the stored user id and token.
        apiRepository.getRates(context, responseHandler, user.get_id(), user.getToken_id(), AppPreferences.getLatitude() + "", AppPreferences.getLongitude() + "");
    }

    public void sendPhoneCode(Context context, ApiCallback listener, String phone) {
        this.context = context;
        this.listener = listener;
        // The phone is sent as the caller gives it, whereas verifyPinCode takes no phone parameter
        // and reads it from preferences instead.
        apiRepository.sendPhoneCode(responseHandler, phone, context);
    }


    /**
     * Context is only stored here and not handed to the repository, as with the membership and
     * PayPal calls below, which pass just their arguments and the handler.
     */
    public void checkPhoneExists(Context context, String phone, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiRepository.checkPhoneExists(phone, responseHandler);
    }

    public void fetchMembership(Context context, String membershipId, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // The membership id is forwarded unchanged; no user id or token is added from preferences.
        apiRepository.getMembership(membershipId, responseHandler);
    }

    public void cancelMembership(Context context, String membershipId, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // Uses the same membership id form as fetchMembership, with no user id or token added.
        apiRepository.cancelMembership(membershipId, responseHandler);
    }

    public void fetchMembershipList(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiRepository.getMembershipList(responseHandler);
    }

    public void linkPayPalAccount(Context context, ApiCallback listener, String nonce) {
        this.context = context;
        this.listener = listener;
        // The nonce is forwarded unchanged with the handler first, the reverse of the argument
        // order in checkPhoneExists and the membership calls.
        apiRepository.linkPaypal(responseHandler, nonce);
    }

    public void unlinkPayPalAccount(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiRepository.unlinkPaypal(responseHandler);
    }

    public void generatePayPalToken(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // Takes no arguments besides the handler; the token itself comes back through the response
        // dispatch.
        apiRepository.generatePaypalToken(responseHandler);
    }

    public void verifyPinCode(Context context, ApiCallback listener, String code) {
        this.context = context;
        this.listener = listener;
        // Sends the code passed in with the phone stored in preferences.
        apiRepository.verifyPinCode(responseHandler, code, AppPreferences.getPhoneNumber(), context);
    }

    /**
     * Parameters arrive as firstName, lastName, email, address, dob, image, and the user id and
     * token are added from preferences.
     */
    public void updatePassengerProfile(Context context, ApiCallback listener, String firstName, String lastName, String email, String address, String dob, String image) {
        this.context = context;
        this.listener = listener;

        // Requires a stored user, as in fetchContactUsNumbers.
        User user = AppPreferences.getUser();
        // The repository receives dob before address, the reverse of this method's parameter
        // order. Keep the positions aligned with ApiRepository.updatePassengerProfile when
        // editing.
        apiRepository.updatePassengerProfile(responseHandler, user.get_id(), user.getToken_id(), firstName, lastName, email, dob, address, image, context);
    }


    public void setPaymentMethod(Context context, ApiCallback listener, String paymentMethod) {
        this.context = context;
        this.listener = listener;
        // The payment method string is forwarded as given; no user id or token is read from
        // preferences here.
        apiRepository.changePaymentMethod(responseHandler, paymentMethod, context);
    }

    public void fetchCards(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        AppPreferences.getUser();
        // Sends only the handler and context, so any user identification is left to the
        // repository.
        apiRepository.getCards(responseHandler, context);
    }

    public void searchNearbyPlaces(Context context, ApiCallback listener, String location, String pageToken) {
        this.context = context;
        this.listener = listener;
        // Uses its own repository method with location first and handler last, unlike the typed
        // searches below, which fix a place type. pageToken is forwarded unchanged.
        apiRepository.searchNearbyPlaces(location, pageToken, responseHandler);
    }

    public void searchAirports(Context context, ApiCallback listener, String location, String pageToken) {
        this.context = context;
        this.listener = listener;
        // searchPlaces takes location, place type and page token in that order. The type is a
        // fixed keyword per method: "airport", "lodging", "train_station" or "restaurant".
        apiRepository.searchPlaces(responseHandler, location, "airport", pageToken);
    }

    public void searchLodging(Context context, ApiCallback listener, String location, String pageToken) {
        this.context = context;
        this.listener = listener;
        apiRepository.searchPlaces(responseHandler, location, "lodging", pageToken);
    }

    public void searchTrainStations(Context context, ApiCallback listener, String location, String pageToken) {
        this.context = context;
        this.listener = listener;
        apiRepository.searchPlaces(responseHandler, location, "train_station", pageToken);
    }

    public void searchRestaurants(Context context, ApiCallback listener, String location, String pageToken) {
        this.context = context;
        this.listener = listener;
        apiRepository.searchPlaces(responseHandler, location, "restaurant", pageToken);
    }

    /**
     * The caller's pin, email and address are forwarded in the order pin, email, address, and the
     * unusedPhone argument is never read.
     */
    public void registerPassenger(Context context, ApiCallback listener, String firstName, String lastName, String unusedPhone, String email, String pin, String address, boolean agree,
                             String referralCode, String countryCode, String image, String dob) {
        this.context = context;
        this.listener = listener;
        // Arguments are positional and must follow ApiRepository.registerPassenger's parameter
        // order. Phone, GCM id, device location and app version come from preferences and the
        // package, not from the caller.
        apiRepository.registerPassenger(responseHandler, firstName, lastName, AppPreferences.getPhoneNumber(), pin, email, address, "android",
                AppPreferences.getGcmId(), AppPreferences.getLatitude() + "", AppPreferences.getLongitude() + "", agree,
                AppUtils.getAppVersionName(context), referralCode, countryCode, image, dob, context);

    }

    public void registerWithFacebook(Context context, RegisterWithFbRequest request, ApiCallback listener) {
        this.context = context;
        // The following setters overwrite whatever the caller put in these fields. Phone, Facebook
        // user id, GCM id, location, app version and country code come from preferences or the
        // package, and address and push type are set to empty strings. User type is set to "p" and
        // agree is forced to true. Fields the caller set that are not listed here pass through
        // untouched.
        request.setPhone(AppPreferences.getPhoneNumber());
        request.setFacebookUserId(AppPreferences.getFbUserId());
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

        // The listener is set only after the request is filled, but still before the repository
        // call, which is when it matters for routing the response.
        this.listener = listener;
        apiRepository.registerWithFacebook(request, responseHandler);
    }

    public void loginWithFacebook(Context context, LoginWithFBRequest request, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // context was assigned two lines above; applyLoginDefaults reads that field for the app
        // version, so this call has to follow the assignment.
        applyLoginDefaults(request);
        apiRepository.loginWithFacebook(request, responseHandler);
    }

    public void loginAndLinkFacebook(Context context, LoginWithFBRequest request, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        applyLoginDefaults(request);
        // Phone and Facebook id are set after the defaults, so they always come from preferences
        // regardless of what the caller placed in the request.
        request.setPhone(AppPreferences.getPhoneNumber());
        request.setFacebookUserId(AppPreferences.getFbUserId());

        apiRepository.loginAndLinkFacebook(request, responseHandler);

    }

    /**
     * Overwrites device type, GCM id, app version, latitude, longitude and user type "p" on the
     * given request. It reads the context field rather than taking a parameter, so callers assign
     * context first.
     */
    private void applyLoginDefaults(LoginWithFBRequest request) {
        request.setDeviceType("android");
        request.setRegId(AppPreferences.getGcmId());
        request.setAppVersion(AppUtils.getAppVersionName(context));
        request.setLatitude(AppPreferences.getLatitude() + "");
        request.setLongitude(AppPreferences.getLongitude() + "");
        request.setUserType("p");
    }


    public void updateRegId(Context context, ApiCallback listener, String userId, String regId, String tokenId) {
        this.context = context;
        this.listener = listener;
        // User id, registration id and token come from the caller, not from the stored user, and
        // are passed in the order userId, regId, tokenId.
        apiRepository.updateRegistrationId(responseHandler, userId, regId, tokenId, context);
    }

    public void logout(Context context, ApiCallback listener, String userId, String tokenId) {
        this.context = context;
        this.listener = listener;
        // Only the repository call is made here; nothing stored in preferences is cleared by this
        // method.
        apiRepository.logout(context, responseHandler, userId, tokenId);

    }

    public void addCard(Context context, ApiCallback listener, String cardToken) {
        this.context = context;
        this.listener = listener;

        // The user id and token come from the stored user, which is read twice and must not be
        // null.
        apiRepository.addCard(context, responseHandler, AppPreferences.getUser().get_id(), AppPreferences.getUser().getToken_id(), cardToken);

    }

    public void deleteCard(Context context, ApiCallback listener, String cardToken, String tokenId, String userId) {
        this.context = context;
        this.listener = listener;
        // Arguments go to the repository in the order received: card token, token id, user id.
        // That is the reverse of changeCard's userId, tokenId, cardToken, so check positions when
        // editing either method.
        apiRepository.deleteCard(context, responseHandler, cardToken, tokenId, userId);
    }

    public void changeCard(Context context, ApiCallback listener, String userId, String tokenId, String cardToken) {
        this.context = context;
        this.listener = listener;
        apiRepository.changeCard(context, responseHandler, userId, tokenId, cardToken);
    }

    public void callMaskedNumber(Context context, ApiCallback listener, String maskedNumber, String driverId, String tripId) {
        this.context = context;
        this.listener = listener;
        // The argument order is masked number, driver id, trip id, with the handler last, unlike
        // most calls in this class.
        apiRepository.callMaskedNumber(context, maskedNumber, driverId, tripId, responseHandler);
    }

    public void fetchPassengerProfile(Context context, ApiCallback listener, String userId, String tokenId) {
        this.context = context;
        this.listener = listener;
        // User id and token come from the caller rather than from the stored user.
        apiRepository.getPassengerProfile(context, responseHandler, userId, tokenId);
    }

    public void forgotPassword(Context context, ApiCallback listener, String phone) {
        this.context = context;
        this.listener = listener;
        // The phone comes from the caller, unlike verifyPinCode and registerPassenger, which read
        // it from preferences.
        apiRepository.forgotPassword(context, responseHandler, phone);
    }

    /**
     * The parameter order is listener then context, unlike most methods here. With no stored user,
     * no request is made and the listener receives no callback at all, though it still replaces
     * the previous one.
     */
    public void fetchPassengerRunningTrip(ApiCallback listener, Context context) {
        this.context = context;
        this.listener = listener;
        User user = AppPreferences.getUser();
        if (user != null) {
            apiRepository.getPassengerRunningTrip(context, responseHandler, user.get_id(), user.getToken_id());
        }
    }

    public void fetchRunningTripDetails(ApiCallback listener, Context context, String tripId) {
        this.context = context;
        this.listener = listener;
        User user = AppPreferences.getUser();
        if (user != null) {
            // Same null-user rule as fetchPassengerRunningTrip.
            apiRepository.getRunningTripDetails(context, responseHandler, user.get_id(), user.getToken_id(), tripId);
        }
    }

    public void checkLoggedInUser(ApiCallback listener, Context context) {
        this.context = context;
        this.listener = listener;
        User user = AppPreferences.getUser();

        if (user != null) {
        }
    }

    public void fetchTripHistory(Context context, ApiCallback listener, String page) {
        this.context = context;
        this.listener = listener;
        // page is a string forwarded unchanged, and no user id or token is added here.
        apiRepository.getTripHistory(context, responseHandler, page);
    }

    public void fetchScheduleTrips(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // Takes no arguments besides context and the handler, the same form as fetchRunningTrips
        // and fetchFreeMaskedNumber.
        apiRepository.getScheduleTrips(context, responseHandler);
    }

    public void fetchRunningTrips(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiRepository.getRunningTrips(context, responseHandler);
    }

    public void fetchFreeMaskedNumber(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        apiRepository.getFreeNumber(context, responseHandler);
    }

    public void fetchWalletHistory(Context context, ApiCallback listener, String page) {
        this.context = context;
        this.listener = listener;
        // Paged like fetchTripHistory, with the page string forwarded unchanged.
        apiRepository.getWalletHistory(context, responseHandler, page);
    }

    public void fetchSettings(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // responseHandler caches the returned settings in preferences even if the listener passed
        // here is null.
        apiRepository.getSettings(context, responseHandler);
    }

    public void redeemPromo(Context context, String promoCode, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // The promo code is forwarded unchanged, placed between the context and the handler.
        apiRepository.redeemPromo(context, promoCode, responseHandler);
    }

    public void checkPromoValidity(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // Sends no code; only the context and the handler are passed.
        apiRepository.checkPromoValidity(context, responseHandler);
    }

    public void changePin(Context context, String oldPin, String newPin, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // The repository receives newPin before oldPin, the reverse of this method's parameter
        // order.
        apiRepository.changePin(context, newPin, oldPin, responseHandler);
    }

    public void fetchFareEstimation(Context context, String startLat, String startLng, String endLat, String endLng,
                                    String distance, String time, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        // All six values are passed through unchanged as strings.
        apiRepository.getFareEstimation(context, startLat, startLng, endLat, endLng, distance, time, responseHandler);
    }

    /**
     * The RideLaterRequest is forwarded exactly as the caller built it, unlike the Facebook
     * requests, which get fields filled from preferences first.
     */
    public void scheduleRideLater(Context context, RideLaterRequest request, ApiCallback listener) {
        this.context = context;
        this.listener = listener;

        apiRepository.scheduleRide(context, responseHandler, request);
    }


}
