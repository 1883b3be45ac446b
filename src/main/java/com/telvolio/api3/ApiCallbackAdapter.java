/*
 * Gives every ApiCallback method an empty body, so callers can pass an anonymous subclass that
 * overrides only the results it cares about. Any result whose method is not overridden is dropped
 * without effect, including failures and status codes. Overrides need not call super, since every
 * inherited body does nothing.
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
 * The class is concrete, not abstract, so new ApiCallbackAdapter() is itself a valid callback that
 * ignores all results. Each new ApiCallback method must be mirrored here with an empty body.
 */
public class ApiCallbackAdapter implements ApiCallback {
    /**
     * The success and 401 hooks do nothing by default.
     */
    @Override
    public void onRequestSucceeded() {

    }

    @Override
    public void onUnauthorized() {

    }

    /**
     * By default, status codes are swallowed.
     */
    @Override
    public void onStatusCode(int statusCode) {

    }

    /**
     * Failure messages are discarded by default, so a subclass that overrides its success method
     * but not this one reacts to nothing when a request fails.
     */
    @Override
    public void onFailure(String errMessage) {

    }

    /**
     * Ignored by default; a subclass that overrides only onRequestSucceeded still drops every
     * success that comes with a message.
     */
    @Override
    public void onSuccess(String message) {

    }

    /**
     * No settings object is passed in, so an override that needs the settings must read them from
     * wherever they were cached.
     */
    @Override
    public void onSettingsLoaded() {

    }

    /**
     * Model-taking defaults never read model, so a null argument causes nothing here; an override
     * that reads fields of model must handle null itself if the caller can pass it.
     */
    @Override
    public void onRegistered(RegisterResponse model) {

    }

    /**
     * Unless overridden, a successful login produces no effect through this callback.
     */
    @Override
    public void onLoggedIn(LoginResponse model) {

    }

    /**
     * A CommonResponse goes only to this method, not to any of the specific typed methods, so
     * those overrides never see it.
     */
    @Override
    public void onCommonResponse(CommonResponse model) {

    }

    @Override
    public void onRegIdUpdated(UpdateRegIDResponse model) {

    }

    @Override
    public void onProfileUpdated(UpdateProfileResponse model) {

    }

    @Override
    public void onProfileLoaded(GetProfileResponse model) {

    }

    @Override
    public void onTripStatusLoaded(TripStatusResponse model) {

    }

    @Override
    public void onTripHistoryLoaded(TripHistoryResponse model) {

    }

    @Override
    public void onScheduleTripsLoaded(ScheduleTripsResponse model) {

    }

    /**
     * In-progress trips arrive here, separate from onTripHistoryLoaded, so overriding one does not
     * receive the other.
     */
    @Override
    public void onTripHistoryInProgressLoaded(TripHistoryInProgressResponse model) {

    }

    @Override
    public void onWalletHistoryLoaded(WalletHistoryResponse model) {

    }

    @Override
    public void onPromoLoaded(GetPromoResponse model) {

    }

    @Override
    public void onPaymentMethodSet(SetPaymentMethodResponse model) {

    }

    @Override
    public void onCardLoaded(GetCardResponse model) {

    }

    @Override
    public void onContactUsLoaded(ContactUsData model) {

    }

    @Override
    public void onCardDeleted(DeleteCardResponse model) {

    }

    @Override
    public void onRatesLoaded(RatesResponse model) {

    }

    @Override
    public void onPinChanged(ChangePinResponse model) {

    }

    @Override
    public void onFareEstimated(FareEstimationResponse model) {

    }

    /**
     * The client token is dropped unless overridden, so a flow that needs it must override this
     * method.
     */
    @Override
    public void onClientTokenReceived(ClientTokenResponse model) {

    }

    @Override
    public void onCitiesLoaded(GetCitiesResponse model) {

    }

    @Override
    public void onCinemaCitiesLoaded(GetCitiesForCinemaResponse model) {

    }

    @Override
    public void onPromoChecked(CheckPromoResponse model) {

    }

    @Override
    public void onTicketPosted(TicketPostResponse model) {

    }

    @Override
    public void onSchedulePosted(SchedulePostResponse model) {

    }

    @Override
    public void onJobPosted(JobPostResponse model) {

    }

    @Override
    public void onCinemaLoaded(GetCinemaResponse model) {

    }

    @Override
    public void onMoviesLoaded(GetMoviesResponse model) {

    }

    @Override
    public void onMovieTicketPosted(MovieTicketPostResponse model) {

    }

    @Override
    public void onAdsCategoriesLoaded(GetAdsCategoriesResponse model) {

    }

    @Override
    public void onAdsListLoaded(AdsListByCategoryResponse model) {

    }

    @Override
    public void onAdPosted(AdPostResponse model) {

    }

    @Override
    public void onJobsByCityLoaded(GetJobsByCityResponse model) {

    }

    @Override
    public void onInsuranceLoaded(InsuranceResponse model) {

    }

    @Override
    public void onInsurancePosted(InsurancePostResponse model) {

    }

    @Override
    public void onToFromLoaded(ToFromDataResponse model) {

    }

    @Override
    public void onJobTitlesLoaded(JobTitlesResponse model) {

    }

    @Override
    public void onPlacesLoaded(PlacesList model) {

    }

    /**
     * Both masked-number defaults are empty; a subclass that overrides onMaskedNumberLoaded but
     * not onMaskedNumberBusy ignores the busy result without notice.
     */
    @Override
    public void onMaskedNumberLoaded(GetMaskedNoResponse model) {

    }

    @Override
    public void onMaskedNumberBusy(MaskedNoBusyResponse model) {

    }

    @Override
    public void onMembershipListLoaded(GetMembershipListResponse model) {

    }

    /**
     * Overriding this does not cover the list or cancellation results, which come only through
     * onMembershipListLoaded and onMembershipCancelled.
     */
    @Override
    public void onMembershipLoaded(GetMembership model) {

    }

    @Override
    public void onMembershipCancelled(CancelMembershipResponse model) {

    }

    @Override
    public void onPayPalAccountLoaded(PayPalAccountResponse model) {

    }

    /**
     * An unlink result is reported here and nowhere else, so a subclass tracking the PayPal
     * account must override both this and onPayPalAccountLoaded to see both changes.
     */
    @Override
    public void onPayPalAccountUnlinked(PayPalAccountUnlinkResponse model) {

    }

    @Override
    public void onPayPalTokenGenerated(PayPalTokenGenerateResponse model) {

    }

    /**
     * Phone number checks are ignored by default, and the PhoneNumberCheckResponse is seen only by
     * a subclass that overrides this method.
     */
    @Override
    public void onPhoneNumberChecked(PhoneNumberCheckResponse model) {

    }
}
