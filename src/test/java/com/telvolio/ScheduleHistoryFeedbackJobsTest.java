/*
 * Robolectric tests that drive the passenger app through its real screens against the backend from
 * AppDriver.backend(). They cover booking rides for later on one day or on several, listing and
 * opening trips in the My Rides tabs, and rating the driver once a trip's fare is settled. Each
 * test first calls newUser(), which sets the shared server and phone fields and clears leftover
 * socket and dialog state, and then signIn(). The helpers rideLater and schedule chain the home,
 * ride-category, drop-off and ride-later screens. Assertions read both the screen texts and the
 * schedules and trips the server stored.
 */
package com.telvolio;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.telvolio.models.data.CalendarData;
import com.telvolio.screens.activities.BookingActivity;
import com.telvolio.screens.activities.FeedbackActivity;
import com.telvolio.screens.activities.HistoryCancelDetailsActivity;
import com.telvolio.screens.activities.HistoryDetailActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.RideCategoryActivity;
import com.telvolio.screens.activities.RideLaterActivity;
import com.telvolio.screens.activities.ScheduleDetailActivity;
import com.telvolio.screens.activities.TripHistoryActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.socket.SocketManager;
import com.telvolio.standin.StandInDriver;
import com.telvolio.standin.StandInServer;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import static com.telvolio.AppDriver.drawer;
import static com.telvolio.AppDriver.field;
import static com.telvolio.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: scheduled rides (C1, C2), trip history (D1-D3) and feedback (D4). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleHistoryFeedbackJobsTest {
    /**
     * Static, so it keeps counting across every test in the JVM; each newUser call bumps it, and
     * the phone suffixes therefore keep moving forward.
     */
    private static int users;
    /**
     * Set by newUser; signIn, schedule and driverOf read this field and phone, so newUser must run
     * before them.
     */
    private StandInServer server;
    private String phone;

    /** A new passenger, on a fresh app: no socket or dialog is left from an earlier test in this JVM. */
    private String newUser() throws Exception {
        // Each call gets the backend afresh from AppDriver, and seedUser below writes the new
        // passenger into it.
        server = AppDriver.backend();
        // The socket manager and dialog manager are singletons that outlive an activity, so a
        // connection or dialog from the previous test would otherwise carry over.
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().disconnect();
        }
        DialogManager2.INSTANCE.dismissDialog();
        // Builds the number from the fixed prefix plus 1000 + users, so the first call gets suffix
        // 1000, the next 1001, and so on. Numbers the server already knows are skipped.
        do {
            phone = "1206555" + (1000 + users++);
        } while (server.user(phone) != null);
        // The PIN seeded here is the one signIn types.
        server.seedUser(phone, "135790", "Lou", "Rider");
        return phone;
    }

    /** Signs the passenger in from the app's start; returns the screen reached after login. */
    private Activity signIn() throws Exception {
        Activity login = StartApp.launchFromStart();
        // Lets AppDriver run pending services before and after the login, so the next step sees
        // their effects.
        AppDriver.runServices();
        // Drops the leading digit, because the login field takes the number without it; a2 in
        // SignInJobsTest seeds an 11-digit number and types 10.
        Activity next = AppDriver.signIn(login, phone.substring(1), "135790");
        AppDriver.runServices();
        return next;
    }

    /** The row view at this adapter position, once the list has laid it out. */
    private static View row(final RecyclerView list, final int position) throws Exception {
        // scrollToPosition only asks for a scroll, so each poll below measures and lays out the
        // list at a fixed 480x800 until a holder for the position exists, for up to 30 s.
        list.scrollToPosition(position);
        return AppDriver.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }, 30000);
    }

    private static View dialogView(int id) {
        // Gives null when the latest dialog has closed, so a step that expects an open dialog
        // fails when it calls performClick on the result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    /** The pick-up the ride screen has set once its map is ready, or null. */
    private static Object pickUp(Activity rideCategory) throws Exception {
        // Read through AppDriver.field; rideLater polls it until it is non-null before opening the
        // drop-off screen.
        return field(rideCategory, "pickUpPlace");
    }

    /** Opens the next screen of this type the app starts, passing over others it started before. */
    private static Activity followTo(final Class<? extends Activity> type) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Each poll takes one started intent off the application's list. Intents for other screen
        // types are thereby dropped until one of the wanted type appears.
        Intent next = AppDriver.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
        }, 30000);
        // Starts that intent's activity through AppDriver and returns it.
        return AppDriver.launch(type, next);
    }

    /** Opens "My Rides" from the drawer of the main screen. */
    private static TripHistoryActivity myRides(Activity main) throws Exception {
        // Drawer entry 3 is the one the other tests also use for My Rides.
        drawer((MainActivity) main, 3);
        return (TripHistoryActivity) AppDriver.follow(30000);
    }

    /** Sets the time on the open time picker as a tap on its clock does, then presses OK. */
    private static void pickTime(Activity activity, int hour, int minute) {
        // Gives the picker dialog the test just opened time to show before it is looked up by its
        // fragment tag.
        AppDriver.run(200);
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("timepickerdialog");
        Dialog dialog = picker.getDialog();
        ((RadialPickerLayout) dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(hour, minute));
        dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Lets the time reach the activity before the caller goes on.
        AppDriver.run(200);
    }

    /** The stand-in driver of this trip. */
    private StandInDriver driverOf(String tripId) {
        // optString yields an empty id when the trip has no driver; that matches no driver, so the
        // loop falls through to the AssertionError.
        String id = server.trip(tripId).optString("driver_id");
        for (StandInDriver d : server.drivers()) {
            if (d.id().equals(id)) {
                return d;
            }
        }
        throw new AssertionError("no driver for " + tripId);
    }

    /**
     * From home: moves the map to the pickup if asked, picks the vehicle, taps Ride later, drags the drop-off screen's
     * map from the pickup and confirms, then Book now; returns the ride-later screen.
     */
    private static Activity rideLater(Activity main, float pickUpDrag, int vehicle, float dropOffDrag) throws Exception {
        RecyclerView vehicles = main.findViewById(R.id.rvVehicleTypes);
        // Waits until the vehicle strip and the Ride later button show and the home address has
        // been resolved to the city.
        AppDriver.waitFor(() -> vehicles.isShown() && main.findViewById(R.id.tvRideLater).isShown()
                && text(main, R.id.tvAddress).contains("Melbourne"), 30000);
        // A drag of 0 leaves the pickup at the device location, which c1c2 then checks against
        // CITY_LAT.
        if (pickUpDrag != 0) {
            String before = text(main, R.id.tvAddress);
            AppDriver.drag(main.findViewById(R.id.homeMapFragment), 0, pickUpDrag);
            // Waits for both the shown address and the saved pickup to change. The saved name must
            // start with the part of the shown address before its first comma, so the two agree.
            AppDriver.waitFor(() -> !text(main, R.id.tvAddress).equals(before) && AppPreferences.getPickUpLocation().name
                    .startsWith(text(main, R.id.tvAddress).split(",")[0]), 15000);
        }
        // vehicle is an adapter position in the strip, read without scrolling; callers pass 0 or
        // 2.
        vehicles.findViewHolderForAdapterPosition(vehicle).itemView.performClick();
        Activity category = AppDriver.open(main.findViewById(R.id.tvRideLater));
        assertTrue(category instanceof RideCategoryActivity);
        // The drop-off screen is opened only once the category screen has its pickup.
        AppDriver.waitFor(() -> pickUp(category), 30000);
        Activity drop = AppDriver.open(category.findViewById(R.id.dropOffTv));
        AppDriver.waitFor(() -> drop.findViewById(R.id.confirmBtn).isClickable(), 15000);
        String from = text(drop, R.id.tvFromName);
        AppDriver.drag(drop.findViewById(R.id.confirmMapFragment), 0, dropOffDrag);
        // The From name changing shows the dragged map was geocoded; the button must be clickable
        // again before confirming.
        AppDriver.waitFor(() -> !text(drop, R.id.tvFromName).equals(from) && drop.findViewById(R.id.confirmBtn).isClickable(), 15000);
        drop.findViewById(R.id.confirmBtn).performClick();
        // Back to the category screen, whose Book button then starts the ride-later screen.
        AppDriver.back(drop);
        category.findViewById(R.id.bookingBtn).performClick();
        Activity later = AppDriver.follow(30000);
        assertTrue(later instanceof RideLaterActivity);
        return later;
    }

    /** On the ride-later screen: the day at this place of the strip, the time, Book and both confirmations. */
    private void schedule(Activity later, int day, int hour, int minute) throws Exception {
        // The count before booking lets the wait below require exactly one new schedule, even if
        // earlier ones exist.
        int before = server.schedules(phone).size();
        // The day is an adapter position in the day strip; the tests pass 1 for tomorrow and 2 for
        // the day after.
        row((RecyclerView) later.findViewById(R.id.rvCalendarDays), day).performClick();
        later.findViewById(R.id.tvTime).performClick();
        pickTime(later, hour, minute);
        later.findViewById(R.id.bookingBtn).performClick();
        // Booking asks for two confirmations in a row, each in the latest dialog.
        dialogView(R.id.ivPositive).performClick();
        dialogView(R.id.ivPositive).performClick();
        AppDriver.waitFor(() -> server.schedules(phone).size() == before + 1, 30000);
    }

    @Test
    public void c1c2ScheduleRideLaterThenSeeItInMyRides() throws Exception {
        newUser();
        final Activity main = signIn();
        // No pickup drag, the vehicle at position 2, and the drop-off map dragged up by 900 px.
        Activity later = rideLater(main, 0, 2, -900);
        // Tomorrow at 15:30.
        schedule(later, 1, 15, 30);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String day = new SimpleDateFormat("EEEE, MMM dd", Locale.ENGLISH).format(tomorrow.getTime());
        // The screen shows a 15-minute window in 12-hour form: 15:30 becomes "03:30 pm - 03:45
        // pm".
        assertEquals(day + " between 03:30 pm - 03:45 pm", text(later, R.id.tvCurrentTime));
        JSONObject ride = server.schedules(phone).get(0);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        // scDate is an ISO-like string, so its first characters are tomorrow's date, then T15:30.
        assertTrue(ride.toString(), ride.getString("scDate").startsWith(date + "T15:30"));
        // The pickup was not dragged, so its latitude is the server's city latitude.
        assertEquals(String.valueOf(StandInServer.CITY_LAT), ride.getString("pLat"));
        assertEquals("211 La Trobe St Melbourne, Melbourne|3 Southgate Ave Southbank, Melbourne|Van",
                ride.getString("pAddr") + "|" + ride.getString("eAddr") + "|" + ride.getString("vType"));

        // another pickup, drop-off and vehicle, two days on
        Activity home = StartApp.launchFromStart();
        // This time the pickup is dragged up, vehicle 0 is picked, the drop-off is dragged down,
        // and the ride is booked two days ahead at 09:00.
        schedule(rideLater(home, -900, 0, 900), 2, 9, 0);
        JSONObject second = server.schedules(phone).get(1);
        assertEquals("3 Southgate Ave Southbank, Melbourne|150 Lygon St Carlton, Melbourne|Economy",
                second.getString("pAddr") + "|" + second.getString("eAddr") + "|" + second.getString("vType"));

        TripHistoryActivity rides = myRides(home);
        // Switches My Rides to its scheduled tab; the run lets the list load.
        rides.findViewById(R.id.tvSchedule).performClick();
        AppDriver.run(300);
        View scheduled = row((RecyclerView) rides.findViewById(R.id.historyRV), 0);
        // The list shows the date as dd-MM-yyyy and the time in 12-hour form with upper-case PM,
        // unlike the lower-case ride-later screen.
        String shown = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.getTime()) + " 03:30 PM";
        assertEquals(shown, ((TextView) scheduled.findViewById(R.id.dateTv)).getText().toString());
        assertEquals(ride.getString("pAddr"), ((TextView) scheduled.findViewById(R.id.startAddressTv)).getText().toString());
        // The second row holds the ride booked for two days ahead.
        assertEquals(second.getString("pAddr"), ((TextView) row((RecyclerView) rides.findViewById(R.id.historyRV), 1)
                .findViewById(R.id.startAddressTv)).getText().toString());
        scheduled.performClick();
        Activity detail = AppDriver.follow(30000);
        assertTrue(detail instanceof ScheduleDetailActivity);
        // AppDriver.texts joins the screen's texts with newlines, so the detail must begin with
        // date, vehicle and pickup in that order.
        assertTrue(AppDriver.texts(detail), AppDriver.texts(detail).startsWith(shown + "\nVan\n" + ride.getString("pAddr")));
    }

    /** A short stroke on one cell of the several-days grid, as a finger that slides a little while tapping. */
    private static void stroke(RecyclerView grid, int position) {
        // Reads the holder without laying out, so the grid must already show the cell.
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        // Touches the horizontal centre, 5 px below the cell's top.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves at 20, 25 and 30 px below the start, 5 ms apart; the lift at 50 ms ends a 30 px
        // slide.
        for (int dy = 20; dy <= 30; dy += 5) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + 30, 0));
        AppDriver.run(100);
    }

    @Test
    public void c1MultiDayRideLaterSchedulesEveryChosenDay() throws Exception {
        newUser();
        Activity later = rideLater(signIn(), 0, 2, -900);
        // Turning on several days opens the time picker first; the days dialog follows.
        later.findViewById(R.id.swMultipleDayCalendar).performClick();
        pickTime(later, 8, 0);
        dialogView(R.id.mon).performClick();
        // The first positive answer confirms the days; the two after Book are the booking
        // confirmations.
        dialogView(R.id.ivPositive).performClick();
        later.findViewById(R.id.bookingBtn).performClick();
        dialogView(R.id.ivPositive).performClick();
        dialogView(R.id.ivPositive).performClick();
        // every Monday of the four weeks the days picker shows, from today on
        Set<String> mondays = new TreeSet<>();
        Calendar day = Calendar.getInstance();
        // Checks today and the next 28 days, 29 in all. If today is a Monday, days 0, 7, 14, 21
        // and 28 match and five dates result; otherwise four do.
        for (int i = 0; i < 29; i++, day.add(Calendar.DATE, 1)) {
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                mondays.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + "T08:00");
            }
        }
        // Waits until at least that many are stored, then runs one more second so any extra
        // bookings arrive before comparing.
        AppDriver.waitFor(() -> server.schedules(phone).size() >= mondays.size(), 30000);
        AppDriver.run(1000);
        Set<String> scheduled = new TreeSet<>();
        for (JSONObject ride : server.schedules(phone)) {
            // The first 16 characters are the date and the hour and minute, the same form as the
            // expected strings. The TreeSet merges repeats, so a date booked twice still counts
            // once.
            scheduled.add(ride.getString("scDate").substring(0, 16));
        }
        assertEquals(mondays, scheduled);
    }

    /** Landscape: the several-days grid is taller than its dialog and scrolls. */
    @Test
    @Config(qualifiers = "land")
    public void c1RideLaterRefusesAnIncompleteChoice() throws Exception {
        newUser();
        Activity main = signIn();
        // Opens the ride-later screen straight away with the city as pickup and no drop-off,
        // skipping the map screens.
        ActivityNavigator.getInstance().openRideLater(main, new LatLng(StandInServer.CITY_LAT, StandInServer.CITY_LNG), null, null);
        Activity later = AppDriver.follow(30000);
        String chosen = text(later, R.id.tvCurrentTime);
        // The strip's last entry opens the day picker; confirming it without a day keeps the day.
        row((RecyclerView) later.findViewById(R.id.rvCalendarDays), 4).performClick();
        dialogView(R.id.ivPositive).performClick();
        assertEquals(chosen, text(later, R.id.tvCurrentTime));
        // Several days: a time, then the days; days chosen and cancelled, or none, are refused.
        later.findViewById(R.id.swMultipleDayCalendar).performClick();
        pickTime(later, 9, 0);
        dialogView(R.id.mon).performClick();
        // The first round of several days is cancelled with a Monday already picked.
        dialogView(R.id.ivNegative).performClick();
        later.findViewById(R.id.swMultipleDayCalendar).performClick();
        pickTime(later, 9, 0);
        // The second round is confirmed with no day picked, which must give the toast and keep the
        // several-days panel hidden.
        dialogView(R.id.ivPositive).performClick();
        assertEquals("Please select desire date and time", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, later.findViewById(R.id.rlMultipleBooking).getVisibility());
        // The days dialog stays open after the refusal, so the Monday can be picked in it.
        dialogView(R.id.mon).performClick();
        // the chosen days scrolled out of sight and back count once
        RecyclerView grid = (RecyclerView) dialogView(R.id.rvMultipleDaysCalendar);
        // Scrolls down, up and down again so the chosen cells are recycled and bound afresh before
        // the count is read.
        for (int dy : new int[] {1000, -1000, 1000}) {
            grid.scrollBy(0, dy);
            AppDriver.run(100);
        }
        dialogView(R.id.ivPositive).performClick();
        String days = text(later, R.id.tvBookingDaysCounter);
        // Four or five, depending on whether today is a Monday; see the count in
        // c1MultiDayRideLaterSchedulesEveryChosenDay.
        assertTrue(days, days.matches("[45] days"));
        // 09:00 gives the window 09:00 am - 09:15 am.
        assertEquals("Booking for " + days + " between 09:00 am - 09:15 am", text(later, R.id.tvCurrentTime));
        // Nothing is booked yet, because Book was never pressed.
        assertTrue(server.schedules(phone).isEmpty());

        // A week on, the days saved then have passed: the grid starts today again.
        ArrayList<CalendarData> saved = AppPreferences.getCalendarData();
        for (CalendarData day : saved) {
            // Entries without a date are left as they are.
            if (day.getDateString() != null) {
                Calendar weekBefore = Calendar.getInstance();
                weekBefore.setTime(day.getDateString());
                weekBefore.add(Calendar.DATE, -7);
                day.setDateString(weekBefore.getTime());
                // The day value and month are rewritten to match the shifted date; Calendar months
                // count from 0, hence the + 1.
                day.setDayValue("" + weekBefore.get(Calendar.DAY_OF_MONTH));
                day.setMonth("" + (weekBefore.get(Calendar.MONTH) + 1));
            }
        }
        // Writing the shifted list back makes the saved days lie a week in the past when the days
        // dialog reads them.
        AppPreferences.setCalendarData(saved);
        // Tapping the counter opens the days dialog again.
        later.findViewById(R.id.tvBookingDaysCounter).performClick();
        AppDriver.run(200);
        RecyclerView fresh = (RecyclerView) dialogView(R.id.rvMultipleDaysCalendar);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one gives 0 to 6, the
        // adapter position of today in the grid's first week.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH), ((TextView) fresh
                .findViewHolderForAdapterPosition(today).itemView.findViewById(R.id.tvDayValue)).getText().toString());
        // a day stroked on and, in a new stroke, off again
        stroke(fresh, today);
        stroke(fresh, today);
        assertEquals("Select Desire Days", text(ShadowDialog.getLatestDialog(), R.id.tvTotalDaysSelected));
    }

    @Test
    public void d1d3HistoryPagesAndOpensInvoiceAndCancelledTrip() throws Exception {
        newUser();
        // Eleven completed rides plus one cancelled make twelve, one more than a page of ten plus
        // one.
        for (int i = 0; i < 11; i++) {
            server.ride(phone, "Economy", "place_southern_cross_station", "place_flinders_street_station", "completed");
        }
        String cancelled = server.ride(phone, "Van", "place_collins_street_hotel", "place_melbourne_central_station",
                "cancelled");
        TripHistoryActivity rides = myRides(signIn());
        final RecyclerView list = rides.findViewById(R.id.historyRV);
        // Ten rows a page: the second page comes as the list reaches its end.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12, 30000);
        // Row 0 holds the cancelled ride, which was added last, so row 1 is a completed one.
        row(list, 1).performClick();
        Activity invoice = AppDriver.follow(30000);
        assertTrue(invoice instanceof HistoryDetailActivity);
        // Fare and distance are the values the server gives this route.
        assertEquals("$ 8.00", text(invoice, R.id.tripFaretv));
        assertEquals("1.28 km", text(invoice, R.id.totalDistanceTv));
        View row = row(list, 0);
        // The cancelled ride sits first, so the list shows the newest trip at the top.
        assertEquals(server.trip(cancelled).getString("trip_no"), ((TextView) row.findViewById(R.id.tripNoTv)).getText());
        row.performClick();
        Activity detail = AppDriver.follow(30000);
        assertTrue(detail instanceof HistoryCancelDetailsActivity);
        // The driver name the server assigned to the cancelled trip.
        assertEquals("Casey Tran", text(detail, R.id.nameTv));
        assertEquals("$ 0.00", text(detail, R.id.tvCancelFee));
    }

    @Test
    public void d1HistoryRowOfAnUnsettledTripShowsNoOtherTripsStatus() throws Exception {
        newUser();
        for (int i = 0; i < 5; i++) {
            server.ride(phone, "Economy", "place_southern_cross_station", "place_flinders_street_station", "completed");
        }
        // The five rides before signing in and the six after are all there once the list loads.
        Activity main = signIn();
        // A ride that has finished, its fare not yet settled, comes between completed ones.
        String finished = server.ride(phone, "Van", "place_collins_street_hotel", "place_southern_cross_station",
                "finished");
        for (int i = 0; i < 6; i++) {
            server.ride(phone, "Economy", "place_southern_cross_station", "place_flinders_street_station", "completed");
        }
        // followTo, not follow, skips any screens the main screen started since login.
        drawer((MainActivity) main, 3);
        final RecyclerView list = followTo(TripHistoryActivity.class).findViewById(R.id.historyRV);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12, 30000);
        // Lays the list out once, so the holders for its first rows exist before scrolling.
        row(list, 0);
        // Scrolled down to it, its row is bound in a view that showed a completed trip.
        for (int dy = 0; list.findViewHolderForAdapterPosition(6) == null && dy < 5000; dy += 100) {
            list.scrollBy(0, 100);
        }
        View row = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(server.trip(finished).getString("trip_no"), ((TextView) row.findViewById(R.id.tripNoTv)).getText());
        // A finished trip shows an empty status and N/A for the amount, even in a recycled view
        // that held a completed trip's values.
        assertEquals("", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("N/A", ((TextView) row.findViewById(R.id.totalAmountTv)).getText().toString());
    }

    @Test
    public void d2TripInProgressListedAndOpened() throws Exception {
        newUser();
        TripHistoryActivity rides = myRides(signIn());
        // A ride booked on another device is under way meanwhile.
        String tripId = server.ride(phone, "Van", "place_collins_street_hotel", "place_southern_cross_station", "arrived");
        StandInDriver driver = driverOf(tripId);
        // The finally block cancels the driver's trip even when an assertion fails.
        try {
            rides.findViewById(R.id.tvInProgress).performClick();
            AppDriver.run(300);
            View row = row((RecyclerView) rides.findViewById(R.id.historyRV), 0);
            assertEquals(server.trip(tripId).getString("trip_no"), ((TextView) row.findViewById(R.id.tripNoTv)).getText());
            row.performClick();
            assertTrue(AppDriver.follow(30000) instanceof BookingActivity);
            // Opening the row saves the trip as the current one, which BookingActivity then shows.
            assertEquals(tripId, AppPreferences.getTripStatus().getData().getTrip_id());
        } finally {
            driver.cancel();
        }
    }

    @Test
    public void myRidesTabsShowNoDataWhenEmpty() throws Exception {
        newUser();
        TripHistoryActivity rides = myRides(signIn());
        // Each tab in turn must show the no-data image once its empty list has loaded.
        for (int tab : new int[]{R.id.tvHistory, R.id.tvInProgress, R.id.tvSchedule}) {
            rides.findViewById(tab).performClick();
            AppDriver.run(300);
            AppDriver.waitFor(() -> rides.findViewById(R.id.noDataIv).isShown(), 30000);
        }
    }

    @Test
    public void d4RateTheDriverWhenTheAppOpensAgainAfterTheRide() throws Exception {
        newUser();
        // A credit of 2, less than this route's fare, so part of the fare stays unpaid and the
        // credit ends at 0.00.
        server.topUp(phone, 2);
        signIn();
        // Waits until the app's socket is bound, so the server's ride events reach it.
        AppDriver.waitFor(() -> server.socketBound(phone), 30000);
        // A ride booked meanwhile (booking in the app is BookRideJobsTest's) ends and its fare is settled.
        String tripId = server.ride(phone, "Economy", "place_southern_cross_station", "place_flinders_street_station",
                "feedback");
        // The server creates the trip and moves it to feedback while the app is running; the run
        // lets those events arrive.
        AppDriver.run(500);
        Application app = RuntimeEnvironment.getApplication();
        // Empties the application's list of started activities, so follow below gets only what the
        // new launch starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the ride opened meanwhile; the passenger opens the app again from the launcher
        }
        StartApp.launchFromStart();
        Activity feedback = AppDriver.follow(30000);
        assertTrue(feedback instanceof FeedbackActivity);
        // No card or PayPal: the fare the wallet did not cover was not paid.
        assertTrue(feedback.findViewById(R.id.tvPaymetnFaileMsg).isShown());
        // A payment dialog is open alongside the message; its negative button closes it.
        assertTrue(dialogView(R.id.ivPositive) != null);
        dialogView(R.id.ivNegative).performClick();
        // The image opens a dialog for written feedback, and its OK button returns the text to the
        // screen.
        feedback.findViewById(R.id.feedbackImageview).performClick();
        ((EditText) dialogView(R.id.etFeedbackDialog)).setText("Smooth ride");
        dialogView(R.id.ivOk).performClick();
        ((RatingBar) feedback.findViewById(R.id.driverRb)).setRating(4);
        // Lets the rating change reach the screen before sending.
        AppDriver.run(100);
        feedback.findViewById(R.id.sendBtn).performClick();
        assertTrue(AppDriver.follow(30000) instanceof MainActivity);
        assertEquals("completed", server.trip(tripId).getString("status"));
        // The user's credit as the app stored it.
        assertEquals("0.00", AppPreferences.getUser().getCredit());
    }

    @Test
    public void d4FeedbackWaitsForTheSettledFareAndARating() throws Exception {
        newUser();
        // A credit of 50, enough to pay the fare, so the unpaid message stays hidden.
        server.topUp(phone, 50);
        String tripId = server.ride(phone, "Economy", "place_southern_cross_station", "place_flinders_street_station",
                "finished");
        signIn();
        // The trip was already finished at login, so the app opens feedback on its own.
        Activity feedback = AppDriver.follow(30000);
        assertTrue(feedback instanceof FeedbackActivity);
        // The wallet paid the fare.
        assertEquals(View.GONE, feedback.findViewById(R.id.tvPaymetnFaileMsg).getVisibility());
        View send = feedback.findViewById(R.id.sendBtn);
        // Sending before the fare is settled gives the waiting toast.
        send.performClick();
        assertEquals(feedback.getString(R.string.feedback_activity_waitfeedback), ShadowToast.getTextOfLatestToast());
        AppDriver.run(2500);
        // The trip's driver settles the fare; the runs of 2.5 s let time pass between the taps.
        driverOf(tripId).settle();
        send.performClick();
        AppDriver.run(2500);
        // Without a rating the screen asks for one, and the trip stays in the feedback state.
        send.performClick();
        assertEquals(feedback.getString(R.string.feedback_activity_ratedriver), ShadowToast.getTextOfLatestToast());
        assertEquals("feedback", server.trip(tripId).getString("status"));
        AppDriver.run(2500);
        ((RatingBar) feedback.findViewById(R.id.driverRb)).setRating(5);
        send.performClick();
        // Both the main screen and its home opened feedback for this trip at login; the answer opens main.
        followTo(MainActivity.class);
        assertEquals("completed", server.trip(tripId).getString("status"));
    }
}
