/*
 * Robolectric tests that sign a seeded passenger in from the app's start, then check the home
 * screen, place picking and fare estimates against the StandInServer backend. home() seeds a new
 * phone number, launches the app, starts its services and signs in. The services it starts are
 * collected so stopServices can destroy them after each test. Tests read the map's markers and
 * polylines through named fields, find views by resource id, and wait on conditions through
 * AppDriver.waitFor with millisecond timeouts. Steps that change a driver's position, the device
 * location or a server setting put it back in finally blocks, so later steps and tests start from
 * the usual state.
 */
package com.telvolio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.TarrifVehicleActivity;
import com.telvolio.screens.fragments.HomeFragmentNew;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.standin.StandInDriver;
import com.telvolio.standin.StandInServer;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.telvolio.AppDriver.field;
import static com.telvolio.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: home, choosing places and the fare estimate (B1-B6, G1-G4). */
@RunWith(RobolectricTestRunner.class)
public class HomePlacesFareJobsTest {
    /**
     * Grows with each home() call, so successive calls seed different numbers, e.g. 14155561000
     * and then 14155561001.
     */
    private static int users;
    /**
     * Set by home() and by the no-fix test; free() and the driver moves read it, so they work only
     * after one of those has run.
     */
    private StandInServer server;
    /**
     * Controllers of the services started during sign-in, kept so stopServices can destroy them
     * after each test.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * Same as home(address), with the city name that the default location's address is expected to
     * contain.
     */
    private MainActivity home() throws Exception {
        return home("Melbourne");
    }

    /** Signs a new passenger in from the app's start; the home screen, once it shows an address holding this. */
    private MainActivity home(String address) throws Exception {
        server = AppDriver.backend();
        String phone = "1415556" + (1000 + users++);
        server.seedUser(phone, "246810", "Pat", "Home");
        Activity login = StartApp.launchFromStart();
        // Services are started once after launch and again after sign-in, and both batches are
        // kept for teardown.
        services.addAll(AppDriver.runServices());
        // The leading 1 of the seeded number is dropped, so the sign-in screen gets the remaining
        // ten digits.
        MainActivity main = (MainActivity) AppDriver.signIn(login, phone.substring(1), "246810");
        services.addAll(AppDriver.runServices());
        // A null address skips the wait, for tests whose location is expected to have no address.
        if (address != null) {
            AppDriver.waitFor(() -> text(main, R.id.tvAddress).contains(address), 15000);
        }
        return main;
    }

    @After
    public void stopServices() {
        services.forEach(ServiceController::destroy);
    }

    /**
     * Goes through the field named googleMap and then its markers field; the unchecked cast
     * assumes that list holds Marker items.
     */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(Object screen) throws Exception {
        return (List<Marker>) field(field(screen, "googleMap"), "markers");
    }

    /**
     * Checks only the view's own visibility flag, so it can be true while a parent hides the view;
     * seen() checks the whole tree.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** What a user sees: shown up the whole tree and with real height. */
    static boolean seen(View v) {
        // A view laid out with zero height, or under a hidden parent, counts as not seen.
        return v.isShown() && v.getHeight() > 0;
    }

    /** Waits for the vehicle strip to show once its icons load, and checks the home screen's parts can be seen. */
    private static void assertHomeSeen(MainActivity main) throws Exception {
        RecyclerView vehicles = main.findViewById(R.id.rvVehicleTypes);
        // Three children means all three vehicle types are bound and on screen, and the hidden
        // loader confirms that loading has ended.
        AppDriver.waitFor(() -> seen(vehicles) && vehicles.getChildCount() == 3, 15000);
        assertFalse(main.findViewById(R.id.loaderDynamicVehicle).isShown());
        // The resource entry name is the assertion message, so a failing check names the view that
        // was not seen.
        for (int id : new int[] {R.id.homeMapFragment, R.id.tvEstimatedTime, R.id.tvPickNow, R.id.tvRideLater,
                R.id.ivCar, R.id.tvCarLabel}) {
            assertTrue(main.getResources().getResourceEntryName(id), seen(main.findViewById(id)));
        }
    }

    /** "$ 7.20 - 8.64" as {7.20, 8.64}. */
    static double[] range(Activity a, int id) {
        // Relies on the exact "$ " prefix and " - " separator; text with no separator leaves one
        // part, so reading parts[1] throws.
        String[] parts = text(a, id).replace("$ ", "").split(" - ");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Free drivers of this service type, all of which stand near the city centre. */
    private long free(String vehicle) {
        // Counts drivers of the given type that have no current trip; marker counts are compared
        // with this number.
        return server.drivers().stream().filter(d -> d.vehicle().equals(vehicle) && d.currentTripId() == null).count();
    }

    private static View tab(Activity places, int index) {
        // Going by the tests below, index 0 is the nearby tab, 1 recent, 2 airports, and 3 onward
        // the categories; the tabs sit in the tab bar's first child.
        return ((ViewGroup) ((ViewGroup) places.findViewById(R.id.tabsPlaces)).getChildAt(0)).getChildAt(index);
    }

    private static ListView page(Activity places, int index) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
        // the page must already exist, otherwise the lookup gives null and getView() throws.
        return (ListView) ((android.support.v4.app.FragmentActivity) places).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerPlaces + ":" + index).getView()
                .findViewById(R.id.listViewNearbyPlaces);
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // The null check on the adapter is repeated at each step, so a list that has no adapter
        // yet gives an empty result instead of throwing, and waits on it simply stay false.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only each Place's name is kept, so rows are compared by name alone.
            names.add(((com.telvolio.models.data.Place) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void b1G4HomeShowsVehiclesDriversAddressEtaAndTheMapCentreBecomesThePickup() throws Exception {
        MainActivity main = home();
        HomeFragmentNew home = (HomeFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        RecyclerView vehicles = main.findViewById(R.id.rvVehicleTypes);
        // Economy is taken as the type shown at first, so each of its free drivers should have a
        // marker.
        AppDriver.waitFor(() -> vehicles.getAdapter().getItemCount() == 3 && markers(home).size() == free("Economy"), 15000);
        assertHomeSeen(main);
        assertEquals("211 La Trobe St Melbourne, Melbourne", text(main, R.id.tvAddress));
        // The estimated time is digits alone, with no unit in this view.
        assertTrue(text(main, R.id.tvEstimatedTime).matches("\\d+"));
        assertTrue(shown(main, R.id.rlDriverAvailable));
        assertTrue(main.findViewById(R.id.tvPickNow).isEnabled());

        // the user picks the type of a free car: its type's cars show, polling follows the car, offline it leaves
        StandInDriver car = server.drivers().stream().filter(d -> d.currentTripId() == null).reduce((x, y) -> y).get();
        long cars = free(car.vehicle());
        // The position comes from the strip's order Economy, Executive, Van; a type outside that
        // list gives -1, and so no view holder.
        vehicles.findViewHolderForAdapterPosition(Arrays.asList("Economy", "Executive", "Van").indexOf(car.vehicle()))
                .itemView.performClick();
        AppDriver.waitFor(() -> markers(home).size() == cars, 15000);
        // The original position is saved so the car can be put back before it goes offline.
        double lat = car.lat(), lng = car.lng();
        try {
            car.move(-37.90, 144.99);
            AppDriver.waitFor(() -> markers(home).stream().anyMatch(m -> m.getPosition().latitude == -37.90), 20000);
            car.move(lat, lng);
            car.setOnline(false);
            AppDriver.waitFor(() -> markers(home).size() == cars - 1, 15000);
            // If it was the only car of its type, the no-driver banner shows and Pick Now is
            // disabled; e.g. with 3 cars, 2 markers remain and Pick Now stays enabled.
            assertEquals(cars == 1, shown(main, R.id.rlNoDriverAvailable));
            assertEquals(cars > 1, main.findViewById(R.id.tvPickNow).isEnabled());
        } finally {
            // Runs even when a wait times out, so the driver is online again for the following
            // steps and tests.
            car.setOnline(true);
        }

        // dragging the map south turns the new centre into the pickup address
        AppDriver.drag(main.findViewById(R.id.homeMapFragment), 0, -900);
        AppDriver.waitFor(() -> text(main, R.id.tvAddress).equals("3 Southgate Ave Southbank, Melbourne"), 15000);

        // a double tap zooms the map in one step
        GoogleMap map = (GoogleMap) field(home, "googleMap");
        // The zoom is read before the taps so the check is relative, e.g. 15 should become 16.
        float zoom = map.getCameraPosition().zoom;
        View mapView = main.findViewById(R.id.homeMapFragment);
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart at the same point, each held 50 ms, close enough together to count
        // as a double tap.
        for (long down : new long[] {t, t + 150}) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // The 0.01 tolerance absorbs float rounding of the zoom level.
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0.01);
    }

    @Test
    public void b1OutsideTheServiceAreaShowsTheFenceMessageAndNoBooking() throws Exception {
        // Moves the device outside the service area before sign-in, so the first fix already falls
        // outside it.
        LocationServices.setDeviceLocation(-33.8688, 151.2093);
        try {
            // null: no address is awaited, since none is expected to be found outside the area.
            MainActivity main = home(null);
            AppDriver.waitFor(() -> shown(main, R.id.tvFenceError), 15000);
            assertEquals("This location is outside our service area", text(main, R.id.tvFenceError));
            AppDriver.waitFor(() -> text(main, R.id.tvAddress).equals("No address found"), 15000);
            assertTrue(shown(main, R.id.rlNoDriverAvailable));
            assertFalse(main.findViewById(R.id.tvPickNow).isEnabled());
        } finally {
            // Restored in finally so the tests after this one start in the city.
            LocationServices.setDeviceLocation(StandInServer.CITY_LAT, StandInServer.CITY_LNG);
        }
    }

    @Test
    public void b1DriverPollingGoesOnAfterTheAppComesBackToTheFront() throws Exception {
        MainActivity main = home();
        HomeFragmentNew home = (HomeFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // Waits for the first markers before leaving, so any later change must come from a fresh
        // poll.
        AppDriver.waitFor(() -> markers(home).size() == free("Economy"), 15000);
        // the user leaves for the launcher and comes back
        Field current = AppDriver.class.getDeclaredField("current");
        current.setAccessible(true);
        ActivityController<?> screen = (ActivityController<?>) current.get(null);
        // Pause and stop, then restart and resume, follow the order Android uses when the user
        // goes to the launcher and comes back.
        screen.pause().stop();
        screen.restart().resume();
        // Lets the resumed screen run for half a second before the car moves.
        AppDriver.run(500);
        // a car drives 9 km south, beyond the live updates' reach: only the next poll shows it there
        StandInDriver car = server.drivers().stream().filter(d -> d.vehicle().equals("Economy")
                && d.currentTripId() == null).findFirst().get();
        double lat = car.lat(), lng = car.lng();
        try {
            car.move(-37.90, lng);
            // The longer wait leaves room for the next poll, the only way the new position can
            // arrive.
            AppDriver.waitFor(() -> markers(home).stream().anyMatch(m -> m.getPosition().latitude == -37.90), 30000);
        } finally {
            car.move(lat, lng);
        }
    }

    @Test
    public void b1WithNoFixStoredYetDraggingTheMapLooksForDriversThere() throws Exception {
        // Seeds its own user instead of calling home(), because home() starts the app's services,
        // which would store a location.
        server = AppDriver.backend();
        String phone = "1415556" + (1000 + users++);
        server.seedUser(phone, "246810", "Pat", "Home");
        // the location service has not run, so no location is stored and the map opens at 0,0
        MainActivity main = (MainActivity) AppDriver.signIn(StartApp.launchFromStart(), phone.substring(1), "246810");
        // One second of running with no services leaves the stored latitude at zero.
        AppDriver.run(1000);
        assertEquals(0, AppPreferences.getLatitude(), 0);
        // The drag makes the app check the new centre, which from 0,0 is still outside the fence,
        // so the fence message shows.
        AppDriver.drag(main.findViewById(R.id.homeMapFragment), 0, -900);
        AppDriver.waitFor(() -> shown(main, R.id.tvFenceError), 15000);
        assertEquals("This location is outside our service area", text(main, R.id.tvFenceError));
    }

    @Test
    public void b1NoUpdateOfferedWhenTheInstalledVersionIsNotOlder() throws Exception {
        // Robolectric's mutable package info lets the test set the installed versionName that the
        // app reads.
        android.content.pm.PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The server offers 1.9, and the installed 1.10 and 1.10.2 must count as not older; this
        // holds only if parts are compared as numbers (10 > 9), since as text "1.10" sorts before
        // "1.9".
        AppDriver.backend().settings().put("passenger_app_version", "1.9");
        try {
            app.versionName = "1.10";
            MainActivity main = home();
            assertNoUpdateOffered(main);
            app.versionName = "1.10.2";
            // Relaunches from the start with the session kept; the cast expects this to land on
            // home rather than on login.
            assertNoUpdateOffered((MainActivity) StartApp.launchFromStart());
        } finally {
            // Puts the setting back to 1.0 for other tests; server was set by home().
            server.settings().put("passenger_app_version", "1.0");
        }
    }

    /** Once home has the settings' answer (Ride Later shows), no update dialog has been shown. */
    private static void assertNoUpdateOffered(MainActivity main) throws Exception {
        // Ride Later showing is the cue that the settings reply has arrived, so any update dialog
        // would already have been shown.
        AppDriver.waitFor(() -> shown(main, R.id.tvRideLater), 15000);
        String update = main.getString(R.string.update_app);
        // Only dialogs that have a tvTitle are checked; contentEquals compares the title's
        // CharSequence with the string.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tvTitle) != null
                && update.contentEquals(((TextView) d.findViewById(R.id.tvTitle)).getText())));
    }

    @Test
    public void b1AVehicleListOlderThanAnHourIsLoadedAgainFromTheRegionServices() throws Exception {
        home();
        // The time in milliseconds stored by the first load.
        long loaded = AppPreferences.getVehicleListTime();
        // the app was last used more than an hour ago
        PassengerApp.getInstance().getAppComponent().getSharedPreferences().edit()
                .putLong("vehicle_list_time", loaded - 61 * 60 * 1000L).commit();
        MainActivity later = (MainActivity) StartApp.launchFromStart();
        RecyclerView vehicles = later.findViewById(R.id.rvVehicleTypes);
        // Passes once the list has been stored again, because until then the backdated time is
        // below loaded.
        AppDriver.waitFor(() -> AppPreferences.getVehicleListTime() >= loaded, 15000);
        // The new screen must also show three types and at least one marker.
        AppDriver.waitFor(() -> vehicles.getAdapter().getItemCount() == 3 && markers(later.getSupportFragmentManager()
                .findFragmentById(R.id.containerView)).size() > 0, 15000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void b2TappingAVehicleLabelShowsItsTariff() throws Exception {
        MainActivity main = home();
        RecyclerView vehicles = main.findViewById(R.id.rvVehicleTypes);
        assertHomeSeen(main);
        // Position 1 is Executive; only its label is tapped.
        Activity tariff = AppDriver.open(vehicles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCarLabel));
        assertTrue(tariff instanceof TarrifVehicleActivity);
        String shown = AppDriver.texts(tariff);
        // The expected lines must appear as one unbroken run within the screen's text.
        assertTrue(shown, shown.contains("Executive\n4\n2 bags\n$ 5.00\nPrice per km :\n$ 2.20\n$ 0.50\n$ 12.00"));
        // Opening the tariff from the label leaves the selected type at the first one.
        assertEquals(0, AppPreferences.getSelectedVehicleIndex());
    }

    @Test
    public void b3G1G3PickupFromTextSearchAndThenFromRecentPlaces() throws Exception {
        MainActivity main = home();
        Activity places = AppDriver.open(main.findViewById(R.id.tvAddress));
        // The search box is the first child of the autocomplete container.
        EditText search = (EditText) ((ViewGroup) places.findViewById(R.id.rlAutocompleteFrag)).getChildAt(0);
        search.setText("southern cross");
        // The IME search action submits the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainActivity home = (MainActivity) AppDriver.back(places);
        String picked = "Southern Cross Station, 99 Spencer St, Docklands VIC 3008, Australia";
        AppDriver.waitFor(() -> text(home, R.id.tvAddress).equals(picked), 15000);

        // Opened again from the pen icon; by now the place chosen by search is stored as recent.
        Activity again = AppDriver.open(home.findViewById(R.id.imgPen));
        tab(again, 1).performClick();
        ListView recent = page(again, 1);
        // The recent list must hold only that one place, by its short name.
        AppDriver.waitFor(() -> rows(recent).equals(Collections.singletonList("Southern Cross Station")), 15000);
        // Clicking the first recent row must set the same full address that the search did.
        recent.performItemClick(recent.getChildAt(0), 0, 0);
        MainActivity afterRecent = (MainActivity) AppDriver.back(again);
        AppDriver.waitFor(() -> text(afterRecent, R.id.tvAddress).equals(picked), 15000);
    }

    @Test
    public void g2B3NearbyPlacesPageByPageAndAnAirportBecomesTheRidePickup() throws Exception {
        MainActivity main = home();
        // Here the places screen is opened from the ride screen's pickup field, so the choice
        // should fill pickUpTv.
        Activity ride = AppDriver.open(main.findViewById(R.id.tvPickNow));
        Activity places = AppDriver.open(ride.findViewById(R.id.pickUpTv));
        ListView nearby = page(places, 0);
        // The nearby page fills with ten rows, nearest first.
        AppDriver.waitFor(() -> rows(nearby).size() == 10, 15000);
        assertEquals("Melbourne Central Station", rows(nearby).get(0));
        tab(places, 2).performClick();
        ListView airports = page(places, 2);
        AppDriver.waitFor(() -> rows(airports).size() == 2, 15000);
        assertEquals(Arrays.asList("Essendon Fields Airport", "Melbourne Airport"), rows(airports));
        String[] nearest = {"Melbourne Central Station", "Collins Street Hotel", "Southbank Grill"};
        // Pages 3, 4 and 5 are the categories, and each first row must be that kind's nearest
        // place, e.g. page 3 starts with the station.
        for (int i = 0; i < nearest.length; i++) {
            ListView category = page(places, 3 + i);
            AppDriver.waitFor(() -> rows(category).size() > 0, 15000);
            assertEquals(nearest[i], rows(category).get(0));
        }
        // The second airport row is picked; back on the ride screen it becomes the pickup.
        airports.performItemClick(airports.getChildAt(1), 1, 1);
        Activity rideAgain = AppDriver.back(places);
        AppDriver.waitFor(() -> text(rideAgain, R.id.pickUpTv).equals("Melbourne Airport"), 15000);
    }

    @Test
    public void b4B5DropOffOnTheMapGivesTheRouteAndMemberAndNonMemberFares() throws Exception {
        MainActivity main = home();
        Activity ride = AppDriver.open(main.findViewById(R.id.tvPickNow));
        // The ride screen starts with home's address as its pickup.
        assertEquals("211 La Trobe St Melbourne, Melbourne", text(ride, R.id.pickUpTv));
        // The membership offer shows for a user who is not a member.
        assertTrue(shown(ride, R.id.buyMembership));
        Activity drop = AppDriver.open(ride.findViewById(R.id.dropOffTv));
        // The drop-off map opens at the pickup before any drag.
        AppDriver.waitFor(() -> text(drop, R.id.tvFromName).equals("211 La Trobe St"), 15000);
        // After the same drag as on home, the place's name shows in tvFromName and its locality in
        // tvFromAddress.
        AppDriver.drag(drop.findViewById(R.id.confirmMapFragment), 0, -900);
        AppDriver.waitFor(() -> text(drop, R.id.tvFromName).equals("3 Southgate Ave Southbank"), 15000);
        assertEquals("Melbourne", text(drop, R.id.tvFromAddress));
        drop.findViewById(R.id.confirmBtn).performClick();
        Activity back = AppDriver.back(drop);
        // The separator in the non-member fare is the sign that the estimate has arrived.
        AppDriver.waitFor(() -> text(back, R.id.estimationFareNonTV).contains(" - "), 15000);
        assertEquals("3 Southgate Ave Southbank, Melbourne", text(back, R.id.dropOffTv));
        // One polyline means a single route was drawn.
        assertEquals(1, ((List<?>) field(field(back, "googleMap"), "polylines")).size());
        double[] member = range(back, R.id.estimationFareTV), nonMember = range(back, R.id.estimationFareNonTV);
        // The member fare is 90% of the non-member fare, e.g. 22.14 ÷ 0.9 = 24.60; each range's
        // top is its bottom × 1.2, e.g. 24.60 × 1.2 = 29.52.
        assertEquals(member[0] / 0.9, nonMember[0], 0.01);
        assertEquals(member[0] * 1.2, member[1], 0.01);
        assertEquals(nonMember[0] * 1.2, nonMember[1], 0.01);

        // a drop-off found by text: 10.9 km and 16.4 min are charged as 11 km and 17 min (Economy 3.00 + 1.50/km + 0.30/min)
        Activity drop2 = AppDriver.open(back.findViewById(R.id.dropOffTv));
        AppDriver.waitFor(() -> text(drop2, R.id.tvFromName).equals("3 Southgate Ave Southbank"), 15000);
        AutoCompleteTextView search = drop2.findViewById(R.id.autocomplete_places);
        // A zero-length drag touches the field before it takes focus and text.
        AppDriver.drag(search, 0, 0);
        search.requestFocus();
        search.setText("essendon");
        // Waits for exactly one suggestion for the typed text.
        AppDriver.waitFor(() -> search.getAdapter().getCount() == 1, 15000);
        search.showDropDown(); // the list the typed text brings up (this host gives the window no focus)
        AppDriver.run(300);
        // Selects the first suggestion and completes it, as a tap on it would.
        search.setListSelection(0);
        search.performCompletion();
        AppDriver.waitFor(() -> text(drop2, R.id.tvFromName).equals("Essendon Fields Airport English St"), 15000);
        drop2.findViewById(R.id.confirmBtn).performClick();
        Activity back2 = AppDriver.back(drop2);
        // Economy: 3.00 + 11 × 1.50 + 17 × 0.30 = 3.00 + 16.50 + 5.10 = 24.60, and 24.60 × 1.2 =
        // 29.52.
        AppDriver.waitFor(() -> text(back2, R.id.estimationFareNonTV).equals("$ 24.60 - 29.52"), 15000);
        assertEquals("Essendon Fields Airport English St, Essendon Fields VIC 3041", text(back2, R.id.dropOffTv));
        // Member: 24.60 × 0.9 = 22.14, and 22.14 × 1.2 = 26.568, shown as 26.57.
        assertEquals("$ 22.14 - 26.57", text(back2, R.id.estimationFareTV));
    }

    @Test
    public void b6UnknownAndExpiredPromosAreRefusedAValidOneIsAppliedAndCheckedOnReconnect() throws Exception {
        MainActivity main = home();
        // This code expired one second before now; its amount and kind are passed as text.
        server.addPromo("GONE20", "20", "percent", System.currentTimeMillis() - 1000);
        Activity ride = AppDriver.open(main.findViewById(R.id.tvPickNow));
        // An unknown code and an expired one each get their own message, and the field keeps its
        // placeholder.
        assertEquals("Invalid promo code", promo(ride, "NOSUCH"));
        assertEquals("This promo code has expired", promo(ride, "GONE20"));
        assertEquals("Add promo code", text(ride, R.id.promoCodeEt));
        assertEquals(main.getString(R.string.promo_added), promo(ride, "flat5"));
        assertEquals("Promo Added", text(ride, R.id.promoCodeEt));

        // Going back twice leaves the ride screen for home; a new ride screen then starts without
        // the promo shown.
        ride.onBackPressed();
        AppDriver.back(ride);
        Activity next = AppDriver.open(main.findViewById(R.id.tvPickNow));
        assertEquals("Add promo code", text(next, R.id.promoCodeEt));
        // the network drops and comes back: the screen asks whether the applied promo is still valid
        ConnectivityManager cm = (ConnectivityManager) next.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clears the active network and broadcasts the change, as the platform does when the
        // device goes offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        next.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The 200 ms between the two broadcasts lets the screen handle the offline state before
        // the network returns.
        AppDriver.run(200);
        // Restores the saved network info, so the second broadcast reads as a reconnect.
        shadowOf(cm).setActiveNetworkInfo(online);
        next.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only after the reconnect does the field read Promo Added again.
        AppDriver.waitFor(() -> text(next, R.id.promoCodeEt).equals("Promo Added"), 15000);
    }

    /** Types a code in the promo dialog and presses apply; returns what the user is told. */
    private static String promo(Activity ride, String code) throws Exception {
        // Cleared first so that a toast from an earlier call is not taken as this call's answer.
        ShadowToast.reset();
        ride.findViewById(R.id.promoCodeEt).performClick();
        // The dialog opened by the field click is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.promoCodeEd)).setText(code);
        dialog.findViewById(R.id.ivPositive).performClick();
        // A refusal opens a new dialog, whose tvErrorMessage is read; otherwise the answer is the
        // latest toast.
        String told = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != dialog
                ? ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvErrorMessage)).getText().toString()
                : ShadowToast.getTextOfLatestToast(), 15000);
        // The promo dialog is closed with its negative button, so the next call opens a fresh one.
        dialog.findViewById(R.id.ivNegative).performClick();
        return told;
    }
}
