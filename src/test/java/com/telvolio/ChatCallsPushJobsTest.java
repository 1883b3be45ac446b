/*
 * Tests chat with the driver, calls, push messages and location tracking under Robolectric against
 * a StandInServer backend. Before each test, a new passenger is seeded, MyFirebaseMessagingService
 * is set up directly and drivers' leftover trips are ended. Tests sign in, book through tripScreen
 * where the called driver accepts, and then exchange messages through StandInDriver. push feeds
 * data messages straight into fcm.onMessageReceived. Checks read notifications, the chat list's
 * item count, dial intents and AppPreferences. runServices runs the services the app starts, keeps
 * their controllers in services for teardown after each test, and records stopped ones. pressHome
 * and chatFromDriver reach AppDriver's private static current controller by reflection.
 */
package com.telvolio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.RemoteMessage;
import com.telvolio.screens.activities.BookingActivity;
import com.telvolio.screens.activities.ChatActivity;
import com.telvolio.screens.activities.FeedbackActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.SplashActivity;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.services.LocationService;
import com.telvolio.services.MyFirebaseMessagingService;
import com.telvolio.standin.StandInDriver;
import com.telvolio.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: chat with the driver, calls, push messages and location tracking (H1-H9). */
@RunWith(RobolectricTestRunner.class)
public class ChatCallsPushJobsTest {
    /**
     * Static, so it counts across the tests in this JVM and gives each test a new phone suffix.
     */
    private static int users;
    /**
     * Controllers of the services run for the app, all destroyed after each test.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Class names of services the app asked to stop, checked in h9.
     */
    private final List<String> stopped = new ArrayList<>();
    private StandInServer server;
    private String phone;
    /**
     * Both set by tripScreen: the trip being booked and the driver whose current trip it is.
     */
    private String tripId;
    private StandInDriver driver;
    /**
     * Created with setupService, so push can call it directly without a messaging host.
     */
    private MyFirebaseMessagingService fcm;

    @After
    public void stopServices() {
        // Destroys every service run during the test so none stays running into the next one.
        services.forEach(ServiceController::destroy);
    }

    @Before
    public void freshInstall() throws Exception {
        server = AppDriver.backend();
        // The suffix starts at 1000 and rises by one per test, so the first test's number ends in
        // 1000 and the next in 1001.
        phone = "1617555" + (1000 + users++);
        server.seedUser(phone, "975310", "Robin", "Chat");
        fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // drivers end the rides other tests left
        for (StandInDriver d : server.drivers()) {
            // A driver with no trip gets an empty status and is left as it is.
            String status = d.currentTripId() == null ? "" : server.trip(d.currentTripId()).optString("status");
            if (status.equals("calling")) {
                d.reject();
            } else if (status.matches("accepted|arrived")) {
                d.cancel();
            } else if (status.equals("started")) {
                d.finish();
            }
        }
    }

    // ------------------------------------------------------------------ the way there

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private MainActivity signIn() throws Exception {
        MainActivity main = (MainActivity) AppDriver.signIn(StartApp.launchFromStart(), phone.substring(1), "975310");
        // The home screen's services must run before the socket can bind.
        runServices();
        AppDriver.waitFor(() -> server.socketBound(phone), 10000);
        return main;
    }

    /** Books a ride now from the home screen; the stand-in driver called accepts; returns the trip screen. */
    private BookingActivity tripScreen(MainActivity main) throws Exception {
        // The pick-now button is enabled only when the home screen is ready, within 20 seconds.
        AppDriver.waitFor(() -> main.findViewById(R.id.tvPickNow).isEnabled(), 20000);
        main.findViewById(R.id.tvPickNow).performClick();
        Activity ride = AppDriver.follow(10000);
        // Runs the services the ride screen started; h9 relies on the location service starting
        // here.
        runServices();
        AppDriver.waitFor(() -> ride.findViewById(R.id.bookingBtn).isEnabled(), 20000);
        ride.findViewById(R.id.bookingBtn).performClick();
        // The lambda both polls and stores the trip id in the field.
        AppDriver.waitFor(() -> (tripId = server.lastTripId(phone)) != null, 10000);
        // The driver called for this trip; get() throws if no driver holds it.
        driver = server.drivers().stream().filter(d -> tripId.equals(d.currentTripId())).findFirst().get();
        driver.accept();
        return (BookingActivity) AppDriver.follow(10000);
    }

    /** Runs the services the app started, as Android would; stops those the app stopped. */
    private void runServices() throws Exception {
        Intent intent;
        // Drains the queue of stop requests first, destroying each controller whose service class
        // matches the stopped name.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            stopped.add(intent.getComponent().getClassName());
            for (ServiceController<? extends Service> s : services) {
                if (s.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    s.destroy();
                }
            }
        }
        // Only after the stops are handled are the newly started services run and added.
        services.addAll(AppDriver.runServices());
    }

    private static Field current() throws Exception {
        // AppDriver keeps its front activity controller in the private static field current.
        Field current = AppDriver.class.getDeclaredField("current");
        current.setAccessible(true);
        return current;
    }

    /** The user leaves the screen in front for the launcher: it is paused and stopped. */
    private static void pressHome() throws Exception {
        ((ActivityController<?>) current().get(null)).pause().stop();
        // Clearing current leaves AppDriver recording no screen in front until the next follow.
        current().set(null, null);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into the string "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Activity tap(Notification n) throws Exception {
        // Sends the notification's PendingIntent, then waits for the activity it starts.
        n.contentIntent.send();
        return AppDriver.follow(10000);
    }

    /** The push host hands a data message to the app's messaging service (on the test's thread: no looper runs). */
    private void push(String event, Object data) {
        Map<String, String> map = new HashMap<>();
        // The event key is left out when null, for the ignored-message case in h6.
        if (event != null) {
            map.put("event", event);
        }
        map.put("data", data.toString());
        fcm.onMessageReceived(new RemoteMessage("1089276534", map));
    }

    /** The server's trip status as its trip pushes carry it. */
    private JSONObject tripStatus(String message) throws Exception {
        JSONObject data = server.trip(tripId);
        // Builds a status push body with the trip's current server status and the full trip as
        // data.
        return new JSONObject().put("code", 200).put("success", true).put("message", message)
                .put("status", data.getString("status")).put("data", data);
    }

    private static void touch(View view, int action, float x) {
        // Touch at x, y = 20, down time 0; only the action and x vary between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 20, 0));
    }

    private static int shown(ChatActivity chat) {
        // Counts the items in the chat list's adapter.
        return ((RecyclerView) chat.findViewById(R.id.messagesContainer)).getAdapter().getItemCount();
    }

    private static String status(Activity booking) {
        return AppDriver.text(booking, R.id.tvTripStatus);
    }

    private static Dialog dialogSaying(String text) throws Exception {
        return AppDriver.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Matches only a showing dialog whose tvErrorMessage contains the text.
            TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tvErrorMessage);
            return message != null && message.getText().toString().contains(text) ? d : null;
        }, 10000);
    }

    private static Intent dialled() throws Exception {
        // The dial intent arrives asynchronously, so the started-activity queue is polled.
        Intent dial = AppDriver.waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    /** The driver writes; the chat notification the trip screen raises is tapped. */
    private ChatActivity chatFromDriver(String text) throws Exception {
        driver.sendMessage(text);
        // The trip screen raises a notification for the message; its text must equal the message.
        Notification n = AppDriver.waitFor(() -> notifications().isEmpty() ? null : notifications().get(0), 10000);
        assertEquals(text, text(n));
        ChatActivity chat = (ChatActivity) tap(n);
        // The opened chat shows that one message.
        AppDriver.waitFor(() -> shown(chat) == 1, 10000);
        // the user allows recording in the system's dialog, which pauses the chat meanwhile
        ActivityController<?> screen = (ActivityController<?>) current().get(null);
        // Permissions are granted between pause and resume, as the system dialog would do.
        screen.pause();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.resume();
        return chat;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void h1ChatWithTheDriverByText() throws Exception {
        tripScreen(signIn());
        ChatActivity chat = chatFromDriver("I am at the corner");
        assertTrue(AppDriver.texts(chat).contains("I am at the corner"));

        ((EditText) chat.findViewById(R.id.messageEdit)).setText("Coming down now");
        // A quick down and up at x = 450 sends the typed text.
        touch(chat.findViewById(R.id.chatSendButton), MotionEvent.ACTION_DOWN, 450);
        touch(chat.findViewById(R.id.chatSendButton), MotionEvent.ACTION_UP, 450);
        AppDriver.waitFor(() -> driver.receivedMessages().contains("Coming down now"), 10000);

        driver.sendMessage("Great, see you");
        // Three items: the driver's first message, the reply and the driver's second message; an
        // open chat raises no notification.
        AppDriver.waitFor(() -> shown(chat) == 3, 10000);
        assertTrue(notifications().isEmpty());

        // the driver cancels: the chat tells so and goes home
        driver.cancel();
        // The dialog's message contains "Partner has cancelled"; its positive button leads home.
        dialogSaying("Partner has cancelled").findViewById(R.id.ivPositive).performClick();
        assertTrue(AppDriver.follow(10000) instanceof MainActivity);
    }

    @Test
    public void h2SendAVoiceMessage() throws Exception {
        tripScreen(signIn());
        ChatActivity chat = chatFromDriver("Where are you?");
        View send = chat.findViewById(R.id.chatSendButton);
        View recording = chat.findViewById(R.id.voiceMsgLayout);

        // Messages the driver had before recording, so later checks count only new ones.
        int sent = driver.receivedMessages().size();
        // released left of x = 400: the recording is dropped
        touch(send, MotionEvent.ACTION_DOWN, 100);
        // Holding the send button down starts the recording and shows its layout.
        AppDriver.waitFor(() -> recording.getVisibility() == View.VISIBLE, 5000);
        touch(send, MotionEvent.ACTION_UP, 100);
        assertEquals(View.GONE, recording.getVisibility());
        // After 500 ms, no message has been sent for the dropped recording.
        AppDriver.run(500);
        assertEquals(sent, driver.receivedMessages().size());

        touch(send, MotionEvent.ACTION_DOWN, 450);
        AppDriver.waitFor(() -> recording.getVisibility() == View.VISIBLE, 5000);
        // what the device's recorder writes to the file it was given
        String recorded = (String) AppDriver.field(chat, "audioFilePath");
        Files.write(Paths.get(recorded), "ftypmp42 recorded voice".getBytes());
        touch(send, MotionEvent.ACTION_UP, 450);

        // The voice message is the first one the driver receives after the count taken before.
        String url = AppDriver.waitFor(() -> driver.receivedMessages().size() > sent ? driver.receivedMessages().get(sent) : null, 10000);
        assertTrue(url, url.endsWith(".wav"));
        // Fetching the URL returns the exact bytes written to the recording file.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("ftypmp42 recorded voice", new String(in.readAllBytes()));
        }
        // Two items: the driver's message and the voice message.
        assertEquals(2, shown(chat));
    }

    @Test
    public void h3CallTheDriverThroughAMaskedNumber() throws Exception {
        BookingActivity booking = tripScreen(signIn());
        booking.findViewById(R.id.callIv).performClick();
        // Waits for the dialog that shows the masked number, then dials the number it shows.
        Dialog dialog = dialogSaying("6139100");
        String masked = ((TextView) dialog.findViewById(R.id.tvErrorMessage)).getText().toString();
        dialog.findViewById(R.id.ivPositive).performClick();
        assertEquals("tel:" + masked, dialled().getDataString());
    }

    @Test
    public void h3CallTheDriverDirectlyWhenMaskingIsOff() throws Exception {
        // The server is shared, so the setting is restored in finally even when the test fails.
        server.settings().put("isMaskingEnable", "no");
        try {
            BookingActivity booking = tripScreen(signIn());
            booking.findViewById(R.id.callIv).performClick();
            // With masking off, the driver's own number is dialled with a leading plus.
            assertEquals("tel:+" + driver.phone(), dialled().getDataString());
        } finally {
            server.settings().put("isMaskingEnable", "yes");
        }
    }

    @Test
    public void h4TripStatusPush() throws Exception {
        BookingActivity booking = tripScreen(signIn());
        // the connection drops: the trip's news reach the app by push only
        server.dropSockets(phone);
        driver.arrive();
        // Event "1" carries trip status; with the trip screen in front, it updates the status and
        // raises no notification.
        push("1", tripStatus("Your driver has arrived"));
        assertEquals("Your driver has arrived", status(booking));
        assertTrue(notifications().isEmpty());

        // After pressing home, the same kind of push raises a notification naming the trip number.
        pressHome();
        driver.start();
        push("1", tripStatus("Your trip has started"));
        Notification started = notifications().get(0);
        assertEquals("Trip " + server.trip(tripId).getString("trip_no") + " is started", text(started));
        // Tapping it reopens the trip screen with the new status.
        Activity reopened = tap(started);
        assertTrue(reopened instanceof BookingActivity);
        assertEquals("Trip started", status(reopened));

        pressHome();
        driver.finish();
        push("1", tripStatus("Your trip has finished"));
        // A finish push opens feedback when tapped.
        assertTrue(tap(notifications().get(0)) instanceof FeedbackActivity);
    }

    @Test
    public void h5ChatMessagePush() throws Exception {
        BookingActivity booking = tripScreen(signIn());
        // Back on the trip screen drops its chat socket listener: chat messages now come by push only
        booking.onBackPressed();
        JSONObject first = driver.sendMessage("Blue car, hazard lights on");
        push("2", first);
        assertEquals("Blue car, hazard lights on", text(notifications().get(0)));
        // The same message pushed twice is broadcast to the chat once only.
        push("2", first);
        AppDriver.run(500);
        assertEquals(1L, chatBroadcasts());

        ChatActivity chat = (ChatActivity) tap(notifications().get(0));
        AppDriver.waitFor(() -> shown(chat) == 1, 10000);
        push("2", driver.sendMessage("I can see you"));
        AppDriver.waitFor(() -> shown(chat) == 2, 10000);
        // With the chat open, a chat push updates the list and raises no notification.
        assertTrue(notifications().isEmpty());

        // a push without the conversation id: the chat looks its conversation up by driver and trip
        pressHome();
        JSONObject third = driver.sendMessage("Pulling over now");
        // Without conversationId, the chat must find its conversation by driver and trip.
        third.getJSONObject("data").remove("conversationId");
        push("2", third);
        ChatActivity reopened = (ChatActivity) tap(notifications().get(0));
        AppDriver.waitFor(() -> shown(reopened) == 3, 10000);
    }

    private static long chatBroadcasts() {
        // Counts the broadcasts the app sent with the chat-message action.
        return shadowOf(app()).getBroadcastIntents().stream().filter(i -> "BROADCAST_MESSAGE_RECEIVE".equals(i.getAction())).count();
    }

    @Test
    public void h6AdminBroadcastPush() throws Exception {
        StartApp.launchFromStart();
        // Signed out, the broadcast event "3" posts nothing.
        push("3", new JSONObject().put("title", "Signed out").put("message", "Not shown"));
        assertTrue(notifications().isEmpty());

        signIn();
        // a data message without its event key is ignored
        push(null, new JSONObject().put("title", "No event").put("message", "Not shown"));
        assertTrue(notifications().isEmpty());
        push("3", new JSONObject().put("title", "Weekend offer").put("message", "20% off all rides"));
        Notification offer = notifications().get(0);
        assertEquals("Weekend offer", String.valueOf(offer.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("20% off all rides", text(offer));

        // the push host calls the service on its own thread, where the picture is loaded
        JSONObject withPicture = new JSONObject().put("title", "Notification").put("message", "New vans in town")
                .put("imageLink", server.getBaseUrl() + "/images/vans.png");
        // Pushed from its own thread, where the picture is loaded; the test waits until that
        // thread ends.
        Thread host = new Thread(() -> push("3", withPicture));
        host.start();
        AppDriver.waitFor(() -> !host.isAlive(), 10000);
        Notification picture = notifications().get(0);
        assertEquals("New vans in town", text(picture));
        assertEquals("Stand-in Rides Alert", String.valueOf(picture.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The picture is attached to the notification's extras.
        assertTrue(picture.extras.get(Notification.EXTRA_PICTURE) != null);

        // a picture that cannot be loaded: the message is still posted, without it
        JSONObject lostPicture = new JSONObject().put("title", "Notification").put("message", "Vans are back")
                .put("imageLink", server.getBaseUrl() + "/uploads/missing.png");
        Thread again = new Thread(() -> push("3", lostPicture));
        again.start();
        AppDriver.waitFor(() -> !again.isAlive(), 10000);
        assertEquals("Vans are back", text(notifications().get(0)));
        // Tapping an admin notification opens the splash screen.
        assertTrue(tap(picture) instanceof SplashActivity);
    }

    @Test
    public void h7WalletTopUpPush() throws Exception {
        signIn();
        // Tops up on the server; the user record then carries the new credits, which are pushed
        // back below.
        server.topUp(phone, 25);
        JSONObject user = server.user(phone);
        // A top-up push for another user's _id posts nothing.
        push("4", new JSONObject().put("_id", "another-passenger").put("total", "99.00").put("message", "Not yours"));
        assertTrue(notifications().isEmpty());
        push("4", new JSONObject().put("_id", user.getString("_id")).put("total", user.getString("credits"))
                .put("message", "Your wallet was topped up by $25.00"));
        // The pushed total is stored as the user's credit.
        assertEquals("25.00", AppPreferences.getUser().getCredit());
        assertEquals("Your wallet was topped up by $25.00", text(notifications().get(0)));
    }

    @Test
    public void h8PushTokenReachesTheServer() throws Exception {
        StartApp.launchFromStart();
        // refreshed while signed out: kept, and sent with the next sign-in
        fcm.onNewToken("token-signed-out");
        assertEquals("token-signed-out", AppPreferences.getGcmId());
        signIn();
        // After sign-in, the server holds the token kept while signed out.
        assertEquals("token-signed-out", server.user(phone).getString("reg_id"));

        fcm.onNewToken("token-refreshed");
        // A token refreshed while signed in reaches the server asynchronously.
        AppDriver.waitFor(() -> "token-refreshed".equals(server.user(phone).getString("reg_id")), 10000);
    }

    /**
     * EventBus subscriber that records every String event posted while it is registered.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            seen.add(event);
        }
    }

    @Test
    public void h9LocationTracking() throws Exception {
        // The device location is set before sign-in, so the home screen stores it.
        LocationServices.setDeviceLocation(-37.8170, 144.9660);
        try {
            MainActivity main = signIn();
            assertEquals(-37.8170, AppPreferences.getLatitude(), 1e-9);
            // leaving the home screen stops the service; the ride screen starts it again
            int started = services.size();
            tripScreen(main);
            assertTrue(stopped.contains(LocationService.class.getName()));
            assertTrue(services.get(started).get() instanceof LocationService);
            // the ride request carried the fix as its pickup
            assertEquals(-37.8170, server.trip(tripId).getDouble("pickup_lat"), 1e-9);

            Events events = new Events();
            // Registered before the move, so the location_updated event is caught.
            EventBus.getDefault().register(events);
            LocationServices.setDeviceLocation(-37.8180, 144.9670);
            AppDriver.waitFor(() -> AppPreferences.getLatitude() == -37.8180, 5000);
            assertEquals(144.9670, AppPreferences.getLongitude(), 1e-9);
            assertTrue(events.seen.contains("location_updated"));

            // started again while running, then stopped: later moves of the device are no longer tracked
            for (ServiceController<? extends Service> s : services) {
                if (s.get() instanceof LocationService) {
                    // Starts the running service again (flags 0, start id 2), then destroys it.
                    s.startCommand(0, 2);
                    s.destroy();
                }
            }
            events.seen.clear();
            LocationServices.setDeviceLocation(-37.8190, 144.9680);
            AppDriver.run(500);
            // After the stop, a further move posts no location_updated.
            assertFalse(events.seen.contains("location_updated"));
        } finally {
            // Puts the device back at the city centre so later tests start from it.
            LocationServices.setDeviceLocation(StandInServer.CITY_LAT, StandInServer.CITY_LNG);
        }
    }
}
