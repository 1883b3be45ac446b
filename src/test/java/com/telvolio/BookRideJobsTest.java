/*
 * Runs the booking flow end to end under Robolectric against a StandInServer backend, with the
 * test acting as both passenger and driver. Each test signs a fresh user in, opens the ride
 * screen, books, and moves the trip through calling, accepted, arrived, started, finished or
 * cancelled with StandInDriver calls. It then checks screens, dialogs, toasts and the server's
 * trip record. The helpers chain as signIn, openRide, book, calledDriver and then
 * AppDriver.follow. signIn sets the shared server and phone fields that every later helper reads,
 * so it must run first. idle advances the app's main-looper clock for its timers, while waitFor
 * polls real time for up to 30 seconds.
 */
package com.telvolio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.telvolio.screens.activities.BookingActivity;
import com.telvolio.screens.activities.ConfirmDropOffAddressActivity;
import com.telvolio.screens.activities.FeedbackActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.RideCategoryActivity;
import com.telvolio.screens.activities.SplashActivity;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.socket.SocketManager;
import com.telvolio.standin.StandInDriver;
import com.telvolio.standin.StandInServer;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.telvolio.AppDriver.field;
import static com.telvolio.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B7-B12: book a ride now, follow it, change the drop-off, cancel, share, and resume it at launch. */
@RunWith(RobolectricTestRunner.class)
public class BookRideJobsTest {
    /**
     * Set by signIn from AppDriver.backend(); stays null until then, and every helper after signIn
     * reads it.
     */
    private StandInServer server;
    /**
     * The signed-in passenger's number, used to find that passenger's latest trip and socket
     * binding on the server.
     */
    private String phone;

    // ------------------------------------------------------------------ jobs

    @Test
    public void bookingCallsDriversInTurnUntilOneAccepts() throws Exception {
        // Each test signs in with its own number, so server.lastTripId(phone) sees only trips from
        // that test.
        Activity ride = openRide("14155550710");
        String tripId = book(ride);
        // book has already waited for a showing dialog that holds cancelTv, so the latest dialog
        // here is the calling dialog.
        Dialog calling = ShadowDialog.getLatestDialog();
        assertTrue(calling.isShowing());
        StandInDriver first = calledDriver(tripId);
        first.reject();
        // Fifteen seconds of looper time let the app's call timer run after the rejection;
        // nextDriver then polls until a different driver is called.
        idle(15000);
        StandInDriver second = nextDriver(tripId, first);
        second.accept();
        Activity booking = AppDriver.follow(10000);
        assertTrue(booking instanceof BookingActivity);
        // The trip screen shows the driver who accepted, not the one who rejected.
        assertEquals(second.name(), text(booking, R.id.driverNameTv));
        assertEquals("Your driver is on the way", text(booking, R.id.tvTripStatus));
        // Ends the trip so the shared driver is free; freeDrivers would otherwise have to clear it
        // in the next test.
        second.cancel();
    }

    @Test
    public void cancellingWhileCallingStopsTheCall() throws Exception {
        Activity ride = openRide("14155550711");
        String tripId = book(ride);
        StandInDriver driver = calledDriver(tripId);
        Dialog calling = ShadowDialog.getLatestDialog();
        calling.findViewById(R.id.cancelTv).performClick();
        // The cancel reaches the server asynchronously, so the status is polled rather than read
        // once.
        waitFor(() -> "cancelled".equals(server.trip(tripId).optString("status")));
        assertEquals("passenger", server.trip(tripId).optString("cancel_by"));
        assertNull(driver.currentTripId());
        assertFalse(calling.isShowing());
        // Thirty seconds of app time: no later call timer may reopen the trip or call another
        // driver, so the status must stay cancelled.
        idle(30000);
        assertEquals("cancelled", server.trip(tripId).optString("status"));
        assertTrue(ride.findViewById(R.id.bookingBtn).isEnabled());
    }

    @Test
    public void turningThePhoneWhileCallingLeavesTheCallToTheFirstDriver() throws Exception {
        String tripId = book(openRide("14155550720"));
        StandInDriver first = calledDriver(tripId);
        // Per the test's name, the ride screen is recreated as when the phone is turned, and the
        // old screen still holds the call.
        Activity again = AppDriver.turn();
        idle(30000);
        // the screen that was left calls no other driver and shows no error
        assertSame(first, calledDriver(tripId));
        // An internet-error toast here would mean the screen that was left failed a request while
        // the call ran.
        assertNotEquals(again.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        first.reject();
    }

    @Test
    public void whenNoDriverAnswersTheCallEndsWithAMessage() throws Exception {
        Activity ride = openRide("14155550719");
        String tripId = book(ride);
        StandInDriver first = calledDriver(tripId);
        // With no answer, the call passes from the first driver to the second; the second
        // 18-second wait lets that call run out too.
        idle(18000);
        StandInDriver second = nextDriver(tripId, first);
        idle(18000);
        waitFor(() -> "No more drivers available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cancelled", server.trip(tripId).optString("status"));
        assertNull(first.currentTripId());
        assertNull(second.currentTripId());
        // The latest dialog is the calling dialog, which must close once no driver is left.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ride.findViewById(R.id.bookingBtn).isEnabled());
    }

    @Test
    public void followingTheTripShowsEachStepUntilFeedback() throws Exception {
        Activity booking = bookAndAccept("14155550712");
        StandInDriver driver = calledDriver(server.lastTripId(phone));
        driver.arrive();
        waitFor(() -> "Your driver has arrived".equals(text(booking, R.id.tvTripStatus)));
        driver.start();
        waitFor(() -> "Trip started".equals(text(booking, R.id.tvTripStatus)));
        // The elapsed time reads "Time elapsed\n00:..." while fewer than ten minutes have passed
        // since the start.
        waitFor(() -> text(booking, R.id.tvTimeElapsed).startsWith("Time elapsed\n00:"));
        // Once the trip has started, the cancel icon is hidden.
        assertFalse(booking.findViewById(R.id.imgCancelTrip).isShown());
        driver.move(-37.7800, 144.9631);
        // The expected ETA is whatever the server computed for the trip after the move, formatted
        // as "ETA n min".
        waitFor(() -> text(booking, R.id.etaTV).equals("ETA " + server.trip(driver.currentTripId()).optString("eta") + " min"));
        // Six seconds of looper time let the car marker reach the moved position before it is
        // read.
        idle(6000);
        // carMarker is a private field of the booking screen, read by reflection through
        // AppDriver.field.
        Marker car = (Marker) field(booking, "carMarker");
        assertEquals(-37.78, car.getPosition().latitude, 1e-6);
        assertEquals(144.9631, car.getPosition().longitude, 1e-6);
        driver.finish();
        assertTrue(AppDriver.follow(10000) instanceof FeedbackActivity);
    }

    @Test
    public void driverCancellingSendsThePassengerHome() throws Exception {
        Activity booking = bookAndAccept("14155550713");
        calledDriver(server.lastTripId(phone)).cancel();
        // The lambda returns the dialog only when it is showing and titled "Booking Cancelled",
        // and null otherwise so waitFor keeps polling.
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && "Booking Cancelled".equals(text(ShadowDialog.getLatestDialog(), R.id.cancelTitle))
                ? ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(R.id.ivPositive).performClick();
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
    }

    @Test
    public void lostConnectionIsCaughtUpByTheWatchdogAndOnReconnect() throws Exception {
        Activity booking = bookAndAccept("14155550714");
        StandInDriver driver = calledDriver(server.lastTripId(phone));
        // With the socket cut, the arrival cannot be pushed; the screen keeps "on the way" for
        // five seconds until the catch-up named in the test applies it.
        server.dropSockets(phone);
        driver.arrive();
        idle(5000);
        assertEquals("Your driver is on the way", text(booking, R.id.tvTripStatus));
        waitFor(() -> "Your driver has arrived".equals(text(booking, R.id.tvTripStatus)));
        // The app binds its socket again, and the second half of the test relies on that binding.
        waitFor(() -> server.socketBound(phone));

        ConnectivityManager cm = (ConnectivityManager) booking.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after the app has been taken
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the connection look lost to anything that asks the
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.dropSockets(phone);
        // The app learns of connectivity changes only through this broadcast, which must be sent
        // after each change of the network info.
        booking.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.start();
        idle(1000);
        // While offline, the start has not reached the screen.
        assertEquals("Your driver has arrived", text(booking, R.id.tvTripStatus));
        shadowOf(cm).setActiveNetworkInfo(online);
        booking.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After the reconnect broadcast, the missed start is caught up.
        waitFor(() -> "Trip started".equals(text(booking, R.id.tvTripStatus)));
        waitFor(() -> server.socketBound(phone));
        driver.finish();
        assertTrue(AppDriver.follow(10000) instanceof FeedbackActivity);
    }

    @Test
    public void dropOffChangedDuringTheTripReachesTheServer() throws Exception {
        Activity booking = bookAndAccept("14155550715");
        String tripId = server.lastTripId(phone);
        booking.findViewById(R.id.dropOffTv).performClick();
        Activity confirm = AppDriver.follow(10000);
        assertTrue(confirm instanceof ConfirmDropOffAddressActivity);
        View confirmBtn = confirm.findViewById(R.id.confirmBtn);
        // The map is dragged 300 px down; the confirm button stays unclickable until the new spot
        // is resolved, then becomes clickable.
        AppDriver.drag(confirm.findViewById(R.id.confirmMapFragment), 0, 300);
        assertFalse(confirmBtn.isClickable());
        waitFor(confirmBtn::isClickable);
        confirmBtn.performClick();
        assertTrue(confirm.isFinishing());
        // Robolectric does not deliver activity results by itself, so the confirm screen's result
        // code and intent are handed to the booking screen by hand.
        shadowOf(booking).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(),
                shadowOf(confirm).getResultIntent());
        // Polls until the server's trip has an end_lat, then returns the whole trip.
        JSONObject trip = waitFor(() -> server.trip(tripId).optString("end_lat").isEmpty() ? null : server.trip(tripId));
        // The drag moved the drop-off north of the city centre, so its latitude exceeds CITY_LAT.
        assertTrue(trip.optDouble("end_lat") > StandInServer.CITY_LAT);
        // The address shown on the booking screen is the one the server stored.
        assertEquals(text(booking, R.id.dropOffTv), trip.optString("end_address"));
        waitFor(() -> "Drop-off location updated".equals(ShadowToast.getTextOfLatestToast()));
        calledDriver(tripId).cancel();
    }

    @Test
    public void passengerCancelsWithAReasonWithinTheFreeWindow() throws Exception {
        Activity booking = bookAndAccept("14155550716");
        String tripId = server.lastTripId(phone);
        StandInDriver driver = calledDriver(tripId);
        booking.findViewById(R.id.imgCancelTrip).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Pressing the positive button before choosing a reason leaves the dialog open.
        reasons.findViewById(R.id.positiveBtn).performClick();
        assertTrue(reasons.isShowing());
        // Picks the reason whose view has id 1; the positive button then submits it.
        reasons.findViewById(1).performClick();
        reasons.findViewById(R.id.positiveBtn).performClick();
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
        JSONObject trip = server.trip(tripId);
        assertEquals("cancelled", trip.optString("status"));
        assertEquals("passenger", trip.optString("cancel_by"));
        // The driver's current trip is cleared once the passenger cancels.
        assertNull(driver.currentTripId());
    }

    @Test
    public void passengerCancelsBeforeTheDriverIsShownOnTheMap() throws Exception {
        String tripId = book(openRide("14155550721"));
        // Location is turned off for the app meanwhile, so the map never centres on the driver.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Accepts only after location permission is denied, so the trip screen opens without the
        // device's location.
        calledDriver(tripId).accept();
        Activity booking = AppDriver.follow(10000);
        booking.findViewById(R.id.imgCancelTrip).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(1).performClick();
        reasons.findViewById(R.id.positiveBtn).performClick();
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
        assertEquals("cancelled", server.trip(tripId).optString("status"));
    }

    @Test
    public void sharingTheTripMailsTheTrackingLink() throws Exception {
        Activity booking = bookAndAccept("14155550717");
        String tripId = server.lastTripId(phone);
        StandInDriver driver = calledDriver(tripId);
        // The share icon is hidden until the trip has started.
        assertFalse(booking.findViewById(R.id.shareIv).isShown());
        driver.arrive();
        driver.start();
        waitFor(() -> booking.findViewById(R.id.shareIv).isShown());
        booking.findViewById(R.id.shareIv).performClick();
        // The share tap starts a mail intent rather than a screen, so it is taken from the
        // started-activity queue.
        Intent mail = shadowOf(booking).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@ridehail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the assertion message; it names the driver and ends with the trip's tracking
        // path.
        assertTrue(body, body.contains(driver.name()) && body.endsWith("/tracking/" + tripId));
        driver.finish();
        // Finishing the trip closes the booking screen on its own.
        waitFor(booking::isFinishing);
    }

    @Test
    public void runningTripReopensAtLaunch() throws Exception {
        Activity main = signIn("14155550718");
        // With no running trip, three seconds after sign-in the home screen has started nothing
        // else and is not finishing.
        idle(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
        StandInDriver driver = calledDriver(book(openRide(main)));
        driver.accept();
        assertTrue(AppDriver.follow(10000) instanceof BookingActivity);

        // Relaunching with nothing changed brings back the running trip.
        assertTrue(relaunch(() -> { }) instanceof BookingActivity);
        // The trip runs to its end while the app is closed, so the relaunch lands on feedback
        // instead.
        assertTrue(relaunch(() -> {
            driver.arrive();
            driver.start();
            driver.finish();
        }) instanceof FeedbackActivity);
    }

    // ------------------------------------------------------------------ the user's steps

    private Activity signIn(String phone) throws Exception {
        server = AppDriver.backend();
        this.phone = phone;
        server.seedUser(phone, "707070", "Bo", "Rider");
        // Drivers are freed before sign-in, so the call in this test can reach any of them.
        freeDrivers();
        // A new process holds no socket or dialog; each test's app runs in the same JVM.
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().disconnect();
        }
        // Both dialog managers are held in static INSTANCE fields, so a dialog left open by an
        // earlier test would otherwise persist.
        DialogManager.INSTANCE.dismissDialog();
        DialogManager2.INSTANCE.dismissDialog();
        // Sign-in takes the number without its first digit, plus the code seeded for this user.
        Activity main = AppDriver.signIn(StartApp.launchFromStart(), phone.substring(1), "707070");
        assertTrue(main instanceof MainActivity);
        // Services the app started are run, and the test then waits until its socket is bound on
        // the server.
        AppDriver.runServices();
        waitFor(() -> server.socketBound(phone));
        return main;
    }

    private Activity openRide(String phone) throws Exception {
        return openRide(signIn(phone));
    }

    private Activity openRide(Activity main) throws Exception {
        main.findViewById(R.id.tvPickNow).performClick();
        Activity ride = AppDriver.follow(10000);
        assertTrue(ride instanceof RideCategoryActivity);
        // The booking button is enabled only once the ride screen is ready to book.
        waitFor(() -> ride.findViewById(R.id.bookingBtn).isEnabled());
        return ride;
    }

    /** Books from the ride screen; returns the trip being offered to drivers. */
    private String book(Activity ride) throws Exception {
        // The trip id before the tap is kept so that an older trip is not mistaken for the new
        // one.
        String before = server.lastTripId(phone);
        ride.findViewById(R.id.bookingBtn).performClick();
        // Polls until the latest trip id exists and differs from the one before the tap.
        String tripId = waitFor(() -> {
            String id = server.lastTripId(phone);
            return id != null && !id.equals(before) ? id : null;
        });
        // The call counts as placed only when a showing dialog holds the cancelTv button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancelTv) != null);
        return tripId;
    }

    private Activity bookAndAccept(String phone) throws Exception {
        String tripId = book(openRide(phone));
        calledDriver(tripId).accept();
        Activity booking = AppDriver.follow(10000);
        assertTrue(booking instanceof BookingActivity);
        return booking;
    }

    /** The passenger leaves the app, the ride goes on meanwhile, and the app is launched again. */
    private Activity relaunch(Runnable meanwhile) throws Exception {
        // Old started activities are cleared so that follow sees only those from this launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        meanwhile.run();
        // The splash must reach the home screen within 30 seconds; the screen the home screen
        // opens next is returned.
        assertTrue(AppDriver.follow(30000) instanceof MainActivity);
        return AppDriver.follow(10000);
    }

    private StandInDriver calledDriver(String tripId) {
        // optString yields an empty string when the trip has no driver_id; null is returned when
        // no driver's id matches.
        String id = server.trip(tripId).optString("driver_id");
        for (StandInDriver d : server.drivers()) {
            if (d.id().equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** Waits for the call to move on to another driver. */
    private StandInDriver nextDriver(String tripId, StandInDriver previous) throws Exception {
        // Polls until the trip is called to a driver other than the previous one, compared by
        // identity.
        return waitFor(() -> {
            StandInDriver d = calledDriver(tripId);
            return d != null && d != previous ? d : null;
        });
    }

    /** Ends what other tests left the shared drivers doing, by the drivers' own actions. */
    private void freeDrivers() {
        for (StandInDriver d : server.drivers()) {
            // Each driver is put back online before its leftover trip is ended.
            d.setOnline(true);
            String trip = d.currentTripId();
            // A driver with no trip gets an empty status, which none of the branches below match.
            String status = trip == null ? "" : server.trip(trip).optString("status");
            if (status.equals("calling")) {
                d.reject();
            } else if (status.matches("accepted|arrived")) {
                d.cancel();
            } else if (status.equals("started")) {
                d.finish();
            }
        }
    }

    // ------------------------------------------------------------------ what Android does

    /** Lets the app's clock run faster than waitFor does, for its call and watchdog timers. */
    private static void idle(long millis) {
        // Advances the looper in 250 ms steps; for example, idle(15000) makes 60 steps and sleeps
        // about 0.9 s of real time in all, so other threads can deliver between steps.
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static <T> T waitFor(java.util.concurrent.Callable<T> condition) throws Exception {
        // Every wait in these tests allows 30 seconds.
        return AppDriver.waitFor(condition, 30000);
    }
}
