/*
 * One lazily created navigator turns each request into an Intent. Plain screens go through open,
 * screens that must reset the task go through openAsRoot, and screens that need data get named
 * extras. The extra keys are strings that the target screens read back, so a key changed on one
 * side alone leaves the target without its data. Several public methods open the same screen in
 * the same way. The location helpers start and stop LocationService with bare intents.
 */
package com.telvolio.screens.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvolio.models.data.PlacesResult;
import com.telvolio.models.data.ScheduleTripsData;
import com.telvolio.models.data.TripHistoryData;
import com.telvolio.screens.activities.BookingActivity;
import com.telvolio.screens.activities.ChangePinCodeActivity;
import com.telvolio.screens.activities.ConfirmDropOffAddressActivity;
import com.telvolio.screens.activities.CustomerSupportActivity;
import com.telvolio.screens.activities.FeedbackActivity;
import com.telvolio.screens.activities.ForgotPasswordActivity;
import com.telvolio.screens.activities.HistoryCancelDetailsActivity;
import com.telvolio.screens.activities.HistoryDetailActivity;
import com.telvolio.screens.activities.LoginActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.NumberInputActivity;
import com.telvolio.screens.activities.NumberVerificationActivity;
import com.telvolio.screens.activities.PackageActivity;
import com.telvolio.screens.activities.PasswordInputActivity;
import com.telvolio.screens.activities.PaymentActivity;
import com.telvolio.screens.activities.ProfileActivity;
import com.telvolio.screens.activities.ReferralPromoActivity;
import com.telvolio.screens.activities.RegisterActivity;
import com.telvolio.screens.activities.RideCategoryActivity;
import com.telvolio.screens.activities.RideLaterActivity;
import com.telvolio.screens.activities.ScheduleDetailActivity;
import com.telvolio.screens.activities.SplashActivity;
import com.telvolio.screens.activities.TarrifVehicleActivity;
import com.telvolio.screens.activities.TripHistoryActivity;
import com.telvolio.services.LocationService;
import com.google.android.gms.maps.model.LatLng;

/**
 * Opens the app's screens with the extras each one reads, and starts or stops LocationService.
 */
public class ActivityNavigator {

    /**
     * Holds no state of its own, so all callers share one object, created on the first
     * getInstance.
     */
    private static ActivityNavigator instance;

    public static ActivityNavigator getInstance() {
        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    /**
     * Adds no extras and no flags, so the new screen goes on top of the caller's task.
     */
    private void open(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }

    /**
     * Starts the screen as the only one of a new task, so Back leaves the app from it.
     */
    private void openAsRoot(Context context, Intent intent) {
        // CLEAR_TASK takes effect only together with NEW_TASK; the pair removes every existing
        // activity of the task before this one starts, so Back has nothing to return to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * MainActivity looks up a running trip when CALL_PENDING_API is true, and opens it only when
     * NAVIGATE_TO_BOOKING_SCREEN is true.
     */
    private void openMain(Activity activity, boolean callPendingApi, boolean navigateToBooking) {
        // Both extras are booleans and are always written, so MainActivity finds them even when
        // they are false.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("CALL_PENDING_API", callPendingApi);
        intent.putExtra("NAVIGATE_TO_BOOKING_SCREEN", navigateToBooking);
        openAsRoot(activity, intent);
    }

    public void openLogin(Context context) {
        openAsRoot(context, new Intent(context, LoginActivity.class));
    }

    public void openMainForBooking(Activity activity, boolean navigateToBooking) {
        // Always asks MainActivity to look for a running trip; the caller decides only whether it
        // is then opened.
        openMain(activity, true, navigateToBooking);
    }

    public void openMainFromLogin(Activity activity, boolean checkRunningTrip) {
        // One flag drives both extras: true sends CALL_PENDING_API and NAVIGATE_TO_BOOKING_SCREEN
        // as true, and false means MainActivity neither looks nor navigates.
        openMain(activity, checkRunningTrip, checkRunningTrip);
    }

    public void openMainAfterTrip(Activity activity, boolean checkRunningTrip) {
        // Same extras as openMainFromLogin: one flag sets both.
        openMain(activity, checkRunningTrip, checkRunningTrip);
    }

    public void restartApp(Activity activity) {
        openAsRoot(activity, new Intent(activity, SplashActivity.class));
        // The calling activity is also finished explicitly after the splash is started as the root
        // of a cleared task.
        activity.finish();
    }

    public void openForgotPassword(Activity activity) {
        open(activity, ForgotPasswordActivity.class);
    }

    public void openNumberInput(Activity activity) {
        open(activity, NumberInputActivity.class);
    }

    public void openNumberVerification(Activity activity) {
        open(activity, NumberVerificationActivity.class);
    }

    public void openPasswordInput(Activity activity) {
        open(activity, PasswordInputActivity.class);
    }

    public void openRegister(Activity activity) {
        open(activity, RegisterActivity.class);
    }

    /**
     * putExtra compiles only for Parcelable or Serializable values, so PlacesResult is one of
     * those; the target reads it under SELECTED_PICK_UP and the selection string under
     * ACTIVITY_SELECTION.
     */
    public void openRideCategory(Activity activity, PlacesResult pickUp, String selection) {
        Intent intent = new Intent(activity, RideCategoryActivity.class);
        intent.putExtra("SELECTED_PICK_UP", pickUp);
        intent.putExtra("ACTIVITY_SELECTION", selection);
        activity.startActivity(intent);
    }

    /**
     * Both points travel as Parcelable LatLng under PICK_UP and DROP_OFF, and the address as a
     * string under DROP_OFF_ADDRESS.
     */
    public void openRideLater(Activity activity, LatLng pickUp, LatLng dropOff, String dropOffAddress) {
        Intent intent = new Intent(activity, RideLaterActivity.class);
        intent.putExtra("PICK_UP", pickUp);
        intent.putExtra("DROP_OFF", dropOff);
        intent.putExtra("DROP_OFF_ADDRESS", dropOffAddress);
        activity.startActivity(intent);
    }

    public void openBooking(Activity activity) {
        open(activity, BookingActivity.class);
    }

    public void openBookingScreen(Activity activity) {
        open(activity, BookingActivity.class);
    }

    public void openTripScreen(Activity activity) {
        open(activity, BookingActivity.class);
    }

    public void openFeedback(Activity activity) {
        open(activity, FeedbackActivity.class);
    }

    public void openFeedbackScreen(Activity activity) {
        open(activity, FeedbackActivity.class);
    }

    /**
     * The new drop-off comes back to BookingActivity under request code 103.
     */
    public void openConfirmDropOff(Activity activity) {
        // The result comes back to the activity passed in, so calling this from a screen that does
        // not handle code 103 drops the chosen drop-off.
        activity.startActivityForResult(new Intent(activity, ConfirmDropOffAddressActivity.class), 103);
    }

    /**
     * Takes a Context rather than an Activity and starts the screen through open.
     */
    public void openProfile(Context context) {
        open(context, ProfileActivity.class);
    }

    public void openPayment(Activity activity) {
        open(activity, PaymentActivity.class);
    }

    public void openTripHistory(Activity activity) {
        open(activity, TripHistoryActivity.class);
    }

    /**
     * Cancelled trips have no invoice and get their own detail screen.
     */
    public void openHistoryDetail(Activity activity, TripHistoryData trip) {
        // Comparing from the literal accepts a null status, which then opens
        // HistoryDetailActivity; "Cancelled" and "CANCELLED" both choose the cancel screen.
        Intent intent = new Intent(activity, "cancelled".equalsIgnoreCase(trip.getStatus())
                ? HistoryCancelDetailsActivity.class : HistoryDetailActivity.class);
        // Both targets read the trip under TRIP_DETAILS, and HistoryCancelDetailsActivity casts it
        // from getSerializableExtra, so TripHistoryData is Serializable.
        intent.putExtra("TRIP_DETAILS", trip);
        activity.startActivity(intent);
    }

    public void openScheduleDetail(Activity activity, ScheduleTripsData trip) {
        Intent intent = new Intent(activity, ScheduleDetailActivity.class);
        // ScheduleDetailActivity reads the trip under SCHEDULE_TRIP_DETAILS, a different key from
        // the history screens.
        intent.putExtra("SCHEDULE_TRIP_DETAILS", trip);
        activity.startActivity(intent);
    }

    public void openCustomerSupport(Activity activity) {
        open(activity, CustomerSupportActivity.class);
    }

    public void openPackage(Activity activity) {
        open(activity, PackageActivity.class);
    }

    /**
     * Membership is bought from its plan list.
     */
    public void openBuyMembership(Activity activity) {
        open(activity, PackageActivity.class);
    }

    public void openReferralPromo(Activity activity) {
        open(activity, ReferralPromoActivity.class);
    }

    public void openTarrifVehicle(Context context, Bundle vehicle) {
        Intent intent = new Intent(context, TarrifVehicleActivity.class);
        // Every entry of the bundle is copied into the intent, so the keys TarrifVehicleActivity
        // reads are whatever the caller put in the bundle.
        intent.putExtras(vehicle);
        context.startActivity(intent);
    }

    public void openChangePinCode(Activity activity) {
        open(activity, ChangePinCodeActivity.class);
    }

    public void startLocationService(Activity activity) {
        // Starting a service that is already running creates no second instance; the running one
        // receives another start request.
        activity.startService(new Intent(activity, LocationService.class));
    }

    public void stopLocationService(Activity activity) {
        activity.stopService(new Intent(activity, LocationService.class));
    }

    public void restartLocationService(Activity activity) {
        // Stopping first makes the service shut down and start fresh, instead of the running
        // instance only receiving another start request.
        stopLocationService(activity);
        startLocationService(activity);
    }

    /**
     * MainActivity stops the location service when it is paused; a screen that follows the
     * user's position starts it again when it resumes.
     */
    public void onActivityResumed(Activity activity) {
        // Delegates to startLocationService, so resuming while the service runs only sends it
        // another start request.
        startLocationService(activity);
    }
}
