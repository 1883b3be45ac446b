/*
 * Declares the results a client of the api3 package can receive. These are no-data signals for
 * success, 401 and settings loaded, a numeric status, success and failure message strings, and
 * then one method per model type. Nothing here dispatches: a caller picks the method that matches
 * the result it got, and an implementer sees each result only through the method declared for that
 * type. Implementations that want only a few results extend ApiCallbackAdapter, whose bodies are
 * empty.
 */
package com.telvolio.api3;

import com.telvolio.models.data.ContactUsData;
import com.telvolio.models.data.PlacesList;
import com.telvolio.models.response.AdPostResponse;
import com.telvolio.models.response.AdsListByCategoryResponse;
import com.telvolio.models.response.CancelMembershipResponse;
import com.telvolio.models.response.ChangePinResponse;
import com.telvolio.models.response.CheckPromoResponse;
import com.telvolio.models.response.ClientTokenResponse;
import com.telvolio.models.response.CommonResponse;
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
import com.telvolio.models.response.TicketPostResponse;
import com.telvolio.models.response.ToFromDataResponse;
import com.telvolio.models.response.TripHistoryInProgressResponse;
import com.telvolio.models.response.TripHistoryResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateProfileResponse;
import com.telvolio.models.response.UpdateRegIDResponse;
import com.telvolio.models.response.WalletHistoryResponse;

/**
 * All methods are abstract and return void, so a class implementing this directly must define
 * every one, while extending ApiCallbackAdapter avoids that. Adding a method here also needs a
 * matching body in ApiCallbackAdapter, which is concrete and would otherwise stop compiling.
 */
public interface ApiCallback {

    /**
     * Called when a request succeeds with nothing further to deliver, and after places and
     * common responses. Carries no data.
     */
    void onRequestSucceeded();

    /**
     * Called for error code 401. Carries no data.
     */
    void onUnauthorized();

    /**
     * onStatusCode carries only a numeric status, while onFailure carries only a message text.
     */
    void onStatusCode(int statusCode);

    void onFailure(String errMessage);

    /**
     * Carries a message string on success, unlike onRequestSucceeded, which carries nothing; an
     * implementer that overrides only one of the two will not see the other signal.
     */
    void onSuccess(String message);

    /**
     * Called once a settings response has been cached.
     */
    void onSettingsLoaded();

    /**
     * From here on each method takes a single model object, and its parameter type alone tells
     * which result arrived, so a dispatcher can choose the method with instanceof checks the way
     * ChatController does for chat results.
     */
    void onRegistered(RegisterResponse model);

    void onLoggedIn(LoginResponse model);

    void onCommonResponse(CommonResponse model);

    void onRegIdUpdated(UpdateRegIDResponse model);

    void onProfileUpdated(UpdateProfileResponse model);

    void onProfileLoaded(GetProfileResponse model);

    void onTripStatusLoaded(TripStatusResponse model);

    void onTripHistoryLoaded(TripHistoryResponse model);

    void onScheduleTripsLoaded(ScheduleTripsResponse model);

    void onTripHistoryInProgressLoaded(TripHistoryInProgressResponse model);

    void onWalletHistoryLoaded(WalletHistoryResponse model);

    void onPromoLoaded(GetPromoResponse model);

    void onPaymentMethodSet(SetPaymentMethodResponse model);

    void onCardLoaded(GetCardResponse model);

    /**
     * Takes ContactUsData from the models.data package rather than a models.response type, as
     * onPlacesLoaded does with PlacesList.
     */
    void onContactUsLoaded(ContactUsData model);

    void onCardDeleted(DeleteCardResponse model);

    void onRatesLoaded(RatesResponse model);

    void onPinChanged(ChangePinResponse model);

    void onFareEstimated(FareEstimationResponse model);

    void onClientTokenReceived(ClientTokenResponse model);

    void onCitiesLoaded(GetCitiesResponse model);

    void onCinemaCitiesLoaded(GetCitiesForCinemaResponse model);

    void onPromoChecked(CheckPromoResponse model);

    void onTicketPosted(TicketPostResponse model);

    void onSchedulePosted(SchedulePostResponse model);

    void onJobPosted(JobPostResponse model);

    void onCinemaLoaded(GetCinemaResponse model);

    void onMoviesLoaded(GetMoviesResponse model);

    void onMovieTicketPosted(MovieTicketPostResponse model);

    void onAdsCategoriesLoaded(GetAdsCategoriesResponse model);

    void onAdsListLoaded(AdsListByCategoryResponse model);

    void onAdPosted(AdPostResponse model);

    void onJobsByCityLoaded(GetJobsByCityResponse model);

    void onInsuranceLoaded(InsuranceResponse model);

    void onInsurancePosted(InsurancePostResponse model);

    void onToFromLoaded(ToFromDataResponse model);

    void onJobTitlesLoaded(JobTitlesResponse model);

    void onPlacesLoaded(PlacesList model);

    /**
     * Masked numbers have two results with distinct types, GetMaskedNoResponse here and
     * MaskedNoBusyResponse below, and code that handles only one does not see the other.
     */
    void onMaskedNumberLoaded(GetMaskedNoResponse model);

    void onMaskedNumberBusy(MaskedNoBusyResponse model);

    void onMembershipListLoaded(GetMembershipListResponse model);

    /**
     * GetMembership is the one models.response type here without a Response suffix, which matters
     * when searching for its handler by type name.
     */
    void onMembershipLoaded(GetMembership model);

    void onMembershipCancelled(CancelMembershipResponse model);

    /**
     * The three PayPal results (account loaded, unlinked and token generated) each have their own
     * type and method, so handling the account does not cover unlinking.
     */
    void onPayPalAccountLoaded(PayPalAccountResponse model);

    void onPayPalAccountUnlinked(PayPalAccountUnlinkResponse model);

    void onPayPalTokenGenerated(PayPalTokenGenerateResponse model);

    void onPhoneNumberChecked(PhoneNumberCheckResponse model);
}
