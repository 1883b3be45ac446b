/*
 * Shows a passenger's active ride: driver details, pickup and drop-off, trip status text, an
 * elapsed-time counter once the trip has started, and a map with pickup, destination and an
 * animated car marker. Trip state starts from AppPreferences and is replaced by each
 * TripStatusResponse whose trip id matches, whether it arrives from the event bus, the ride API
 * listener or a REST re-fetch; updateTripStatusUi then sets the screen's state from the status
 * string. Tracking updates move driverLatLng, and the marker animator slides the car marker toward
 * it after the camera has fitted the bounds. A 20-second idle timer and a connectivity receiver
 * re-fetch the trip and re-subscribe to updates while the socket is down; both are armed in
 * onResume and released in onPause. Calls to the driver go either straight to the driver's phone
 * or through a masked-number flow, as a server setting decides.
 */
package com.telvolio.screens.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.models.data.SendMessageResponse;
import com.telvolio.models.response.GetMaskedNoResponse;
import com.telvolio.models.response.MaskedNoBusyResponse;
import com.telvolio.models.response.TrackingResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateDropOffResponse;
import com.telvolio.api2.ApiClient;
import com.telvolio.api2.ApiListener;
import com.telvolio.api2.EmptyApiListener;
import com.telvolio.chat.ChatCallback;
import com.telvolio.chat.ChatCallbackAdapter;
import com.telvolio.chat.ChatController;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.CallHelper;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.socket.SocketManager;
import com.telvolio.socket.SocketService;
import com.telvolio.util.AppUtils;
import com.telvolio.util.ConnectivityReceiver;
import com.telvolio.util.NotificationHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitTextView;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity extends BaseActivity {
    @BindView(com.telvolio.R.id.imgCancelTrip)
    ImageView imgCancelTrip;
    @BindView(R.id.ivBackTripBtn)
    ImageView ivBackTripBtn;
    @BindView(R.id.callIv)
    ImageView callIv;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.etaTV)
    FontTextView etaTV;
    @BindView(R.id.tvCarModel)
    AutofitTextView tvCarModel;
    @BindView(R.id.plateNoTv)
    AutofitTextView plateNoTv;
    @BindView(R.id.rating_bar)
    RatingBar rating_bar;
    @BindView(R.id.driverNameTv)
    FontTextView driverNameTv;
    @BindView(R.id.tvTripStatus)
    FontTextView tvTripStatus;

    @BindView(R.id.tvTimeElapsed)
    FontTextView tvTimeElapsed;

    @BindView(R.id.pickupTv)
    AutofitTextView pickupTv;
    @BindView(R.id.dropOffTv)
    AutofitTextView dropOffTv;
    @BindView(R.id.driverImageIv)
    ImageView driverImageIv;

    private MapView mapView;
    GoogleMap map;
    /**
     * Self-reference that the anonymous listeners and dialogs use as their Context and as the
     * target of finish().
     */
    private BookingActivity activity;
    /**
     * Blocking dialog shown while the network is down; it is created in onCreate, is not
     * cancelable, and closes when the receiver sees the network return or when the screen is
     * destroyed.
     */
    private ProgressDialog progressDialog;
    /**
     * Reason picked in the cancel dialog, kept so the cancellation callback can read it; it stays
     * empty until a cancel is requested.
     */
    private String cancelReason = "";
    /**
     * REST client for re-fetching the running trip and for the masked-number call flow.
     */
    private CabApi tripApi;
    /**
     * Client for trip update subscriptions, drop-off changes and cancellation, all answered
     * through dropOffListener.
     */
    private ApiClient rideApi;
    /**
     * Chat controller; its listener is registered in bindTripDetails and again on reconnect, and
     * released in onDestroy and onBackPressed.
     */
    private ChatController messageApi;
    private ActivityNavigator navigator;
    /**
     * Latest trip state. Each matching status response replaces it whole, and drop-off selection
     * and tracking updates also edit it in place.
     */
    private TripStatusResponse tripStatus;
    private NotificationHelper tripStatusHandler;
    /**
     * Id of the trip this screen was opened for; status and tracking messages carrying any other
     * trip id are ignored.
     */
    private String tripId;
    private boolean tripFinished = false;
    /**
     * Main-thread handler that the marker animator posts its frames on and removes them from.
     */
    private final Handler handler = new Handler();

    /**
     * Car marker; moveCameraToDriver and updateCarIcon replace it rather than move it, and the
     * animator moves it frame by frame.
     */
    private Marker carMarker;
    private Marker pickupMarker;
    private Marker destinationMarker;
    /**
     * Last reported driver position and the target of the marker animator; it is null until trip
     * data or a tracking update supplies one.
     */
    private LatLng driverLatLng;
    /**
     * Set back to 16 before each direct camera move.
     */
    private float zoomLevel = 16.0f;
    /**
     * carMarkerReset lets updateCarIcon drop the car marker only once after the trip starts;
     * justAttached forces an animation for a newly added car marker even when it has not moved.
     */
    private boolean carMarkerReset, justAttached;
    BitmapDescriptor carIcon;

    private boolean cameraFollow = true;
    /**
     * Both are set from the trip's end coordinates by updateDropOffView; dropOffValid is cleared
     * when the trip has no end address.
     */
    private boolean dropOffValid = false;
    private LatLng dropOffLatLng;
    private boolean paused = false;
    /**
     * Guards startElapsedTimer so that repeated "started" updates schedule the counter task only
     * once.
     */
    private boolean timerStarted = false;
    /**
     * Milliseconds shown by the elapsed-time counter; seeded from the trip's elapsed value when
     * the trip is first seen as started, then advanced by 1000 on each tick.
     */
    private long elapsedMillis = 0;
    /**
     * Single Timer for the elapsed counter; it is cancelled in onDestroy, and a cancelled
     * java.util.Timer cannot schedule tasks again.
     */
    Timer timer = new Timer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        // Replaces the window transition with fades when this screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Binds the @BindView fields and the @OnClick handler; this must run before any of those
        // views are used below.
        ButterKnife.bind(this);

        activity = this;
        AppUtils.showSystemUi(activity);
        // The back button is hidden and onBackPressed does not finish the screen, so leaving it
        // depends on the trip-ending paths that call finish().
        ivBackTripBtn.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        // The dialog is only shown by the connectivity receiver when the network drops, so its
        // message is the internet-error text.
        progressDialog.setMessage(getString(R.string.internet_error));
        tripApi = new CabApi();
        rideApi = new ApiClient();
        messageApi = new ChatController();
        navigator = ActivityNavigator.getInstance();

        mapView = findViewById(R.id.jobMapFragment);
        // The MapView keeps its own saved state, nested under "mapViewSaveState" by
        // onSaveInstanceState; it is null on a fresh start.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle("mapViewSaveState");
        }
        // MapView lifecycle calls must be forwarded from the activity: onCreate here, then
        // onResume, onPause, onSaveInstanceState, onLowMemory and onDestroy below.
        mapView.onCreate(mapViewBundle);
        // If the maps library fails to initialize, the exception is printed and ignored so that
        // the screen still opens.
        try {
            MapsInitializer.initialize(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map arrives later through mapReadyCallback. bindTripDetails below therefore runs
        // while map is still null, and its marker work is skipped until onMapLoaded calls
        // moveCameraToDriver.
        mapView.getMapAsync(mapReadyCallback);
        bindTripDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the outgoing state into a fresh bundle for the MapView to write into, then nests
        // that bundle under the key that onCreate reads back.
        Bundle mapViewBundle = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewBundle);
        outState.putBundle("mapViewSaveState", mapViewBundle);
        super.onSaveInstanceState(outState);
    }

    //Bind User On Booking Screen
    private void bindTripDetails() {
        // Fills the driver card from the trip saved in AppPreferences and connects this screen to
        // trip and chat updates. Called once from onCreate; onResume later refreshes the status UI
        // and subscribes again.
        imgCancelTrip.setImageDrawable(AppUtils.getBackgroundTintedDrawable(activity, R.drawable.cancel_trip_icon));
        rating_bar.setBackground(AppUtils.getBackgroundTintedDrawable(activity, R.drawable.grey_star));
        AppUtils.tintRatingBar(activity, rating_bar);
        tripStatus = AppPreferences.getTripStatus();
        // tripId is fixed here; onTripStatusReceived and onTrackingReceived compare incoming ids
        // against it, ignoring case.
        tripId = tripStatus.getData().getTrip_id();
        AppPreferences.setPendingApiCallRequired(true);
        tripStatusHandler = new NotificationHelper(activity);
        // dropOffListener receives the status, tracking, drop-off, cancel and error callbacks; it
        // is both subscribed for trip updates and set as the client's listener.
        rideApi.subscribeTripUpdates(dropOffListener);
        rideApi.setListener(dropOffListener);
        messageApi.registerListener(messageListener);
        callIv.setImageDrawable(AppUtils.getBlackTintedDrawable(activity, R.drawable.call_icon_intrip));


        if (tripStatus != null) {
            if (StringUtils.isNotEmpty(tripStatus.getData().getFull_name())) {
                driverNameTv.setText(tripStatus.getData().getFull_name());
            }
            if (StringUtils.isNotEmpty(tripStatus.getData().getPlate_no())) {
                plateNoTv.setText(tripStatus.getData().getPlate_no());
            }
            tvCarModel.setText(tripStatus.getData().getCarBrand() + " " + tripStatus.getData().getCarModel());
            // An ETA of "7" is shown as "ETA 7 min"; an empty ETA is shown as "ETA " followed by
            // the not-available string. Tracking updates and List events overwrite this text
            // later.
            if (StringUtils.isNotEmpty(tripStatus.getData().getEtaTripEta())) {
                etaTV.setText("ETA " + tripStatus.getData().getEtaTripEta() + " min");
            } else {
                etaTV.setText("ETA " + getString(R.string.common_na));
            }

            if (StringUtils.isNotEmpty(tripStatus.getData().getStart_address())) {
                pickupTv.setText(tripStatus.getData().getStart_address());
            }
            if (StringUtils.isNotEmpty(tripStatus.getData().getEnd_address())) {
                dropOffTv.setText(tripStatus.getData().getEnd_address());
            }

            if (StringUtils.isNotEmpty(tripStatus.getData().getRating())) {
                // The rating string must parse as a float; for example, "4.5" fills four and a
                // half stars.
                rating_bar.setRating(Float.parseFloat(tripStatus.getData().getRating()));
            }
            if (StringUtils.isNotEmpty(tripStatus.getData().getImg_id())) {
                // Picasso loads the driver photo into the image view asynchronously.
                Picasso.get().load(tripStatus.getData().getImg_id()).into(driverImageIv);
            }

            // Applies the status-dependent texts, markers and buttons.
            updateTripStatusUi();
        }
    }


    /**
     * Fallback camera move to the last position saved in AppPreferences, used when the trip has no
     * driver coordinates. A latitude or longitude of exactly 0 counts as unset and leaves the
     * camera where it is.
     */
    private void moveCameraToLastLocation() {
        final double latitude = AppPreferences.getLatitude();
        final double longitude = AppPreferences.getLongitude();
        if (latitude != 0 && longitude != 0) {
            zoomLevel = 16;
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), zoomLevel)));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // resumed and the call-foreground flag mark the screen as visible. onTripStatusReceived
        // updates this UI directly only while that flag is set; otherwise it posts a notification.
        resumed = true;
        AppPreferences.setCallForeground(true);
        if (tripStatus != null) {
            // Re-applies the stored status and recentres on the driver, because updates received
            // while the screen was hidden went to notifications instead of the UI.
            updateTripStatusUi();
            moveCameraToDriver();
        }
        if (rideApi != null && dropOffListener != null) {
            // Subscribes to trip updates again on every resume, in addition to the subscription
            // made in bindTripDetails.
            rideApi.subscribeTripUpdates(dropOffListener);
        }

        // Listens for network and GPS changes
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.location.GPS_ENABLED_CHANGE");
        // Registered here and unregistered in onPause. The pair must stay balanced, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(gpsReceiver, filter);


        // Starts the 20-second watchdog that polls the trip over REST while the socket is
        // disconnected.
        restartIdleTimer();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Stops the elapsed counter's background task so that it no longer posts to a destroyed
        // screen.
        cancelElapsedTimer();
        stopIdleTimer();
        // Releases the chat listener registered in bindTripDetails and on reconnect.
        messageApi.unregisterListener();
        AppPreferences.setCallForeground(false);
        // The MapView lifecycle ends here, after the timers and listeners that might still touch
        // the map are stopped.
        mapView.onDestroy();
        super.onDestroy();
    }

    private void cancelElapsedTimer() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the foreground flag sends later status updates to notifications instead of the
        // UI.
        AppPreferences.setCallForeground(false);
        resumed = false;
    }

    // Handles taps on the trip screen's buttons
    @OnClick({R.id.shareIv, R.id.ivBackTripBtn, R.id.callIv, R.id.dropOffTv, R.id.imgCancelTrip})
    public void onClick(View view) {
        // Each click is routed by view id to its action.
        switch (view.getId()) {

            case R.id.ivBackTripBtn:
                onBackPressed();
                break;
            case R.id.callIv:
                // The masking setting decides how the driver is called: "no" (in any case) dials
                // the driver's phone with a leading "+"; any other value fetches a masked number
                // first through callDriver.
                if (AppPreferences.getSettings().getSettings().getIsMaskingEnable().equalsIgnoreCase("no")) {
                    CallHelper.callNumber(activity, "+" + tripStatus.getData().getPhone());
                } else {
                    callDriver();
                }

                break;
            case R.id.dropOffTv:
                // Opens the drop-off picker; the chosen place comes back through onActivityResult
                // and onDropOffSelected.
                ActivityNavigator.getInstance().openConfirmDropOff(activity);
                break;

            case R.id.imgCancelTrip:
                onCancelTripClicked();
                break;
            case R.id.shareIv:
                // Builds a share text from the driver's name, car and plate, plus a tracking link
                // ending in the trip id, and sends it as an email addressed to the support email
                // from settings.
                String message = getString(R.string.share_trip_msg1) + " " + getString(R.string.app_name) + getString(R.string.share_trip_msg2) + " " +
                        tripStatus.getData().getFull_name() + " " + getString(R.string.share_trip_msg3) + " " +
                        tripStatus.getData().getCarBrand() + " " +
                        tripStatus.getData().getCarModel() + ", " +
                        tripStatus.getData().getPlate_no() + " " + getString(R.string.share_trip_msg5) +
                        "\n" + "https://admin.ridehail.example:4201/tracking/" + tripStatus.getData().getTrip_id();
                AppUtils.sendEmail(activity, AppPreferences.getSettings().getSettings().getCustomer_support_email(), "Share trip", message);

            default:
                break;
        }
    }

    // Asks for confirmation once the free cancellation window has passed
    private void onCancelTripClicked() {
        // Free cancellation window in minutes: 5, unless the settings carry a cancel_time made
        // only of digits.
        int cancelMinutes = 5;
        if (AppPreferences.getSettings() != null && AppPreferences.getSettings().getSettings() != null
                && AppPreferences.getSettings().getSettings().getCancel_time() != null && AppPreferences.getSettings().getSettings().getCancel_time().matches("\\d+"))
            cancelMinutes = Integer.parseInt(AppPreferences.getSettings().getSettings().getCancel_time());
        // Example: cancel_time "3" gives 180000 ms. If the job was accepted 4 minutes ago (240000
        // ms), the window has passed and a confirmation dialog comes first; otherwise the reason
        // dialog opens directly.
        long cancelWindowMillis = 60000 * cancelMinutes;
        long jobAcceptTime = AppPreferences.getJobAcceptTime();
        if (System.currentTimeMillis() - jobAcceptTime > cancelWindowMillis) {
            DialogManager2.INSTANCE.showConfirmDialog(activity, getString(R.string.booking_activity_canceltrip),
                    activity.getString(R.string.booking_activity_cancellation_msg).replace("-T-", "" + cancelMinutes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager2.INSTANCE.dismissDialog();
                            cancelTripWithReason();
                        }
                    });
        } else {
            cancelTripWithReason();
        }

    }

    // Sends the newly chosen drop-off to the server
    private void onDropOffSelected(PlacesResult place) {
        // Shows a loading dialog that onUpdateDropOffResponse or onError dismisses.
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        rideApi.updateDropOff(dropOffListener, activity, tripStatus.getData().getTrip_id(), place.address, place.latitude + "", place.longitude + "");
        // The local trip is updated right after the request is sent, without waiting for the
        // response, so the marker and label show the new drop-off at once. Coordinates are stored
        // as strings.
        tripStatus.getData().setEnd_address(place.address);
        tripStatus.getData().setEndlatitude(place.latitude + "");
        tripStatus.getData().setEndlongitude(place.longitude + "");
        updateTripStatusUi();
    }


    // Shows the cancel-reason dialog and cancels the trip unless it has already started
    private void cancelTripWithReason() {
        // Cancellation runs in two steps: this dialog collects a reason, then the request goes out
        // through rideApi.
        DialogManager2.INSTANCE.showCancelReasonDialog(activity, new TimerCallback() {
            @Override
            public void onTimerFinished(String cancelReason) {
                // The status is checked when the reason is chosen, not when the dialog opened. A
                // trip that started in the meantime is therefore not cancelled, and the user gets
                // a toast instead.
                if (!tripStatus.getStatus().equalsIgnoreCase("started")) {
                    DialogManager2.INSTANCE.showLoadingDialog(activity);
                    // Stored for the cancellation callback before the request is sent.
                    BookingActivity.this.cancelReason = cancelReason;
                    // The outcome arrives on dropOffListener: onTripCancelled and onEmptyResponse
                    // leave for the main screen, while onError only dismisses the loading dialog.
                    rideApi.cancelTrip(dropOffListener, activity, tripStatus.getData().getTrip_id(),
                            tripStatus.getData().getDriver_id(), cancelReason);
                } else {
                    AppUtils.showToast(activity, getString(R.string.booking_activity_partnerstartedtrip));
                }
            }
        });
    }


    /**
     * Maps the current trip status to the screen state; called from bindTripDetails, onResume,
     * onDropOffSelected and each matching status update while the screen is in the foreground. The
     * drop-off-changed flag is checked before the status, so an update carrying it redraws the
     * markers, shows a toast and the drop-off, and skips the status-specific branch that time.
     */
    private void updateTripStatusUi() {
        if (tripStatus.getData().isdropoff()) {
            updateMarkers();
            // The flag is cleared locally so that refreshing the same stored response on resume
            // does not repeat the toast.
            tripStatus.getData().setIsdropoff(false);
            AppUtils.showToast(activity, getString(R.string.booking_activity_dropoff_updateddriver));
            updateDropOffView();
        } else if (tripStatus.getStatus().equalsIgnoreCase("arrived")) {
            updateMarkers();
            tvTripStatus.setText(getString(R.string.booking_activity_driver_arrived));
            updateDropOffView();
        } else if (tripStatus.getStatus().equalsIgnoreCase("accepted")) {
            updateMarkers();
            tvTripStatus.setText(getString(R.string.booking_activity_driver_onway));
            updateDropOffView();
        } else if (tripStatus.getStatus().equalsIgnoreCase("started")) {
            updateMarkers();
            // Dismisses any open dialog once the trip has started, in line with the cancel button
            // being hidden below.
            DialogManager2.INSTANCE.dismissDialog();
            tvTripStatus.setText(getString(R.string.booking_activity_tripstarted));
            imgCancelTrip.setVisibility(View.GONE);
            tvTimeElapsed.setVisibility(View.VISIBLE);
            // The counter starts from the server-reported elapsed time the first time "started" is
            // seen; later updates leave the running task alone.
            if (!timerStarted) {
                timerStarted = true;
                elapsedMillis = tripStatus.getData().getMilliElapsed();
                startElapsedTimer();
            }
            cameraFollow = false;
            shareIv.setVisibility(View.VISIBLE);
            shareIv.setImageDrawable(AppUtils.getBlackTintedDrawable(activity, R.drawable.ic_share_blue));
            updateDropOffView();
        } else if (tripStatus.getStatus().equalsIgnoreCase("finished")) {
            tvTripStatus.setText(getString(R.string.booking_activity_tripended));
            tripFinished = true;
            etaTV.setText(getString(R.string.common_na));
            // "finished" and "feedback" both close this screen and open feedback; the finished
            // branch first sets the ended text and an N/A ETA.
            activity.finish();
            navigator.openFeedback(activity);
        } else if (tripStatus.getStatus().equalsIgnoreCase("feedback")) {
            activity.finish();
            navigator.openFeedback(activity);
        } else if (tripStatus.getStatus().equalsIgnoreCase("cancelled")) {
            // dialogShown marks a trip-ending dialog as open, so tripStatusListener does not
            // dismiss it.
            dialogShown = true;
            showTripCancelledDialog();
        } else if (tripStatus.getStatus().equalsIgnoreCase("completed")) {
            dialogShown = true;
            // A completed trip shows the server's message; OK clears notifications and returns to
            // the main screen.
            DialogManager2.INSTANCE.showMessageDialog(activity, getString(R.string.booking_activity_tripcompleted),
                    tripStatus.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager2.INSTANCE.dismissDialog();
                            dialogShown = false;
                            AppUtils.cancelNotifications(activity);
                            activity.finish();
                            navigator.openMainFromLogin(activity, false);
                        }
                    });
        }

    }

    //Timer Elapsed
    private void startElapsedTimer() {
        // Ticks every second, starting now, on the Timer's background thread, and moves to the UI
        // thread to write the text.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 3725000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and
                        // hours 1, shown as "01:02:05"; under an hour the text is "MM:SS". Hours
                        // wrap at 24.
                        int seconds = (int) (elapsedMillis / 1000) % 60;
                        int minutes = (int) ((elapsedMillis / 60000) % 60);
                        int hours = (int) ((elapsedMillis / 3600000) % 24);
                        if (hours > 0) {
                            tvTimeElapsed.setText(getString(R.string.booking_activity_timeelapsed) + "\n" + new DecimalFormat("00").format(hours) + ":" + new DecimalFormat("00").format(minutes) + ":" + new DecimalFormat("00").format(seconds));
                        } else {
                            tvTimeElapsed.setText(getString(R.string.booking_activity_timeelapsed) + "\n" + new DecimalFormat("00").format(minutes) + ":" + new DecimalFormat("00").format(seconds));
                        }
                        // The counter adds one second per tick instead of reading a clock, so it
                        // counts on from the seeded value at the Timer's rate.
                        elapsedMillis = elapsedMillis + 1000;
                    }
                });
            }
        }, 0, 1000);
    }


    //Show upated Dorop off on the scree
    private void updateDropOffView() {
        // The drop-off label is always shown.
        dropOffTv.setVisibility(View.VISIBLE);
        // With an end address and both coordinates, the coordinates are parsed into dropOffLatLng
        // and the address is shown. With an address but a missing coordinate, nothing here
        // changes. With no address, the no-drop-off message is shown and dropOffValid is cleared.
        if (StringUtils.isNotEmpty(tripStatus.getData().getEnd_address())) {
            if (StringUtils.isNotEmpty(tripStatus.getData().getEndlatitude())
                    && StringUtils.isNotEmpty(tripStatus.getData().getEndlongitude())) {
                dropOffLatLng = new LatLng(Double.parseDouble(tripStatus.getData().getEndlatitude()),
                        Double.parseDouble(tripStatus.getData().getEndlongitude()));
                dropOffValid = true;
                dropOffTv.setText(tripStatus.getData().getEnd_address());
            }
        } else {
            dropOffValid = false;
            dropOffTv.setText(getString(R.string.booking_activity_nodropoffmsg));
        }
    }

    //On Booking screen Back Pressed
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back closes the loading dialog and detaches the
        // chat listener while the screen stays open.
        if (progressDialog != null)
            progressDialog.dismiss();
        messageApi.unregisterListener();

    }

    //Maps Callcback
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Stores the map for all later marker and camera work; code that uses map checks it
            // for null until this has run.
            map = googleMap;
            // Marker and camera setup waits until the tiles have loaded.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // Clears the map before setup; when location permission is granted,
                    // moveCameraToDriver below adds the markers again.
                    map.clear();
                    AppUtils.disableMapUi(map);
                    // Fine or coarse location permission, either one, turns on the my-location
                    // dot, with its button, compass and toolbar hidden.
                    if (ActivityCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        map.setMyLocationEnabled(true);
                        map.getUiSettings().setMyLocationButtonEnabled(false);
                        map.getUiSettings().setCompassEnabled(false);
                        map.getUiSettings().setMapToolbarEnabled(false);
                        moveCameraToDriver();
                    }
                }
            });
        }
    };

    // Chat message callback
    private ChatCallback messageListener = new ChatCallbackAdapter() {
        // Does nothing when a message is sent; it is the listener this screen registers with the
        // chat controller and releases later.
        @Override
        public void onMessageSent(SendMessageResponse response) {
        }
    };


    //Move camera to the Driver
    private void moveCameraToDriver() {
        // Redraws the markers and centres the camera on the driver; called from onResume and
        // onMapLoaded. If the trip has no driver coordinates, it falls back to the last saved
        // location.
        if (map != null) {
            if (StringUtils.isNotEmpty(tripStatus.getData().getCurrent_lat())
                    && StringUtils.isNotEmpty(tripStatus.getData().getCurrent_lng())) {
                driverLatLng = new LatLng(Double.parseDouble(tripStatus.getData().getCurrent_lat()),
                        Double.parseDouble(tripStatus.getData().getCurrent_lng()));
                updateCarIcon();
                updateMarkers();
                // Any existing car marker is replaced rather than moved, so the icon that
                // updateCarIcon just chose is applied.
                if (carMarker != null) {
                    carMarker.remove();
                    carMarker = null;
                }
                carMarker = map.addMarker(new MarkerOptions()
                        .position(driverLatLng)
                        .icon(carIcon)
                        .flat(true)
                );

                zoomLevel = 16;
                // With no pickup marker, or with the driver less than 500 from pickup as
                // AppUtils.distanceBetween measures it, the camera centres on the driver at zoom
                // 16. Farther away, it fits pickup and car into padded bounds.
                if (pickupMarker == null || AppUtils.distanceBetween(pickupMarker.getPosition().latitude,
                        pickupMarker.getPosition().longitude, driverLatLng.latitude, driverLatLng.longitude) < 500) {
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(
                            CameraPosition.fromLatLngZoom(driverLatLng, zoomLevel)));
                } else {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(buildBounds(), 30);
                    int margin = (int) activity.getResources().getDimension(R.dimen._40sdp);
                    // Padding is set only around moveCamera and reset straight after, so it
                    // affects this fit and not later camera moves.
                    map.setPadding(margin, margin, margin, margin);
                    map.moveCamera(cameraUpdate);
                    map.setPadding(0, 0, 0, 0);
                }
            } else {
                moveCameraToLastLocation();
            }
        }
    }

    /**
     * Removes the pickup and destination markers and redraws them from the trip's coordinate
     * strings; does nothing until the map is ready. Each added marker calls
     * fitBoundsAndNotify(false), which animates the camera only when a car marker exists and never
     * starts the car animation.
     */
    private void updateMarkers() {
        if (map != null) {
            if (pickupMarker != null) {
                pickupMarker.remove();
                pickupMarker = null;
            }
            if (destinationMarker != null) {
                destinationMarker.remove();
                destinationMarker = null;
            }
            if (StringUtils.isNotEmpty(tripStatus.getData().getEndlatitude())
                    && StringUtils.isNotEmpty(tripStatus.getData().getEndlongitude())) {
                destinationMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(tripStatus.getData().getEndlatitude()),
                                Double.parseDouble(tripStatus.getData().getEndlongitude())))
                        .icon(BitmapDescriptorFactory.fromResource(com.telvolio.R.drawable.destination_icon))
                );
                fitBoundsAndNotify(false);
            }
            if (StringUtils.isNotEmpty(tripStatus.getData().getStartLat())
                    && StringUtils.isNotEmpty(tripStatus.getData().getStartLng())) {
                pickupMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(tripStatus.getData().getStartLat()),
                                Double.parseDouble(tripStatus.getData().getStartLng())))
                        .icon(BitmapDescriptorFactory.fromResource(com.telvolio.R.drawable.map_pin_main)));
                fitBoundsAndNotify(false);
            }
        }
    }

    /**
     * Entry point for the event bus, also called from dropOffListener and tripStatusListener. The
     * work is posted to the UI thread because those callers are not tied to it.
     */
    @Subscribe
    public void onTripStatusReceived(final TripStatusResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Responses for other trips are dropped; a matching one replaces the stored trip
                // both in memory and in AppPreferences.
                if (tripId.equalsIgnoreCase(response.getData().getTrip_id())) {
                    tripStatus = response;
                    AppPreferences.setTripStatus(tripStatus);
                    AppUtils.cancelNotifications(activity);
                    // When the screen is in the background, the update becomes a notification, and
                    // a cancellation is also flagged for the chat screen; in the foreground, the
                    // update drives updateTripStatusUi.
                    if (!AppPreferences.isCallForeground()) {
                        if (tripStatus.getStatus().equalsIgnoreCase("cancelled")) {
                            AppPreferences.setCancelStatusOnChat(true);
                        }
                        tripStatusHandler.showTripNotification(activity, tripStatus);
                    } else
                        updateTripStatusUi();
                }
            }
        });
    }

    // Slides the car marker from its shown position to the last reported driver position
    private class MarkerAnimator implements Runnable {
        /**
         * Each leg lasts 5000 ms; with the linear interpolator, 2500 ms into a leg gives v = 0.5,
         * the midpoint.
         */
        private final int durationMs = 5000;
        private final Interpolator interpolator = new LinearInterpolator();
        /**
         * Counts legs that ended with the marker already at the driver position; the count is only
         * ever incremented.
         */
        int idleCycles = 0;
        float angle = 0;
        /**
         * startTime, fromPos and toPos describe the current leg; resetPositions sets all three
         * together.
         */
        long startTime = SystemClock.uptimeMillis();
        LatLng fromPos = null;
        LatLng toPos = null;
        boolean animating = false;

        /**
         * Starts a new leg with fromPos as the driver position and toPos as the marker's current
         * spot. animateStep blends them so that v = 0 places the marker at toPos and v = 1 places
         * it at fromPos.
         */
        public void resetPositions() {
            startTime = SystemClock.uptimeMillis();
            fromPos = currentPosition();
            toPos = markerPosition();
        }

        /**
         * Removes pending frames from the activity handler that animateStep reposts on.
         */
        public void removeCallbacks() {
            BookingActivity.this.handler.removeCallbacks(markerAnimator);
        }

        /**
         * begin does not post a frame itself. It fits the camera to pickup and car and lets the
         * camera callback call startCarAnimation, which resets the leg and posts the first frame.
         */
        public void begin() {
            resetPositions();
            animating = false;
            fitBoundsAndNotify(true);
        }

        public void stop() {
            markerAnimator.removeCallbacks();
        }

        public void start() {
            markerAnimator.begin();
        }

        @Override
        public void run() {
            animateStep();
        }

        /**
         * Runs one frame: computes the leg fraction from uptime, moves the marker there, and
         * reposts itself every 16 ms while the fraction is below 1.
         */
        private synchronized void animateStep() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            float t = (float) elapsed / durationMs;
            double v = interpolator.getInterpolation(t);
            double currentLat = (fromPos.latitude * v + (1 - v) * toPos.latitude);
            double currentLong = (fromPos.longitude * v + (1 - v) * toPos.longitude);
            LatLng pos = new LatLng(currentLat, currentLong);
            carMarker.setPosition(pos);
            // When a leg ends, a driver position that differs from the marker starts a new leg
            // from the marker's position toward it; otherwise the loop stops.
            if (v < 1) {
                handler.postDelayed(this, 16);
            } else {
                if (driverLatLng != null) {
                    double dist = AppUtils.distanceBetween(markerPosition().latitude, markerPosition().longitude,
                            currentPosition().latitude, currentPosition().longitude);
                    if (dist > 0) {
                        fromPos = currentPosition();
                        toPos = markerPosition();
                        startTime = SystemClock.uptimeMillis();
                        handler.postDelayed(markerAnimator, 16);
                        return;
                    }
                }
                // A finished leg with nothing left to cover ends the loop until the next tracking
                // update starts it again.
                idleCycles++;
                stop();

            }
        }

        /**
         * Target of a leg: the latest driver position. Tracking updates can change it in the
         * middle of a leg.
         */
        private LatLng currentPosition() {
            return driverLatLng;
        }

        /**
         * Where the car marker is drawn now; carMarker must be non-null.
         */
        private LatLng markerPosition() {
            return carMarker.getPosition();
        }
    }

    /**
     * Single animator shared by all tracking updates; its stop method removes callbacks through
     * this field.
     */
    private MarkerAnimator markerAnimator = new MarkerAnimator();

    // Callback for drop-off updates and trip cancellation
    private ApiListener dropOffListener = new EmptyApiListener() {

        // Status and tracking callbacks are forwarded to the same handlers the event bus uses, and
        // those handlers post to the UI thread themselves.
        @Override
        public void onTripStatusResponse(TripStatusResponse response) {
            onTripStatusReceived(response);
        }

        @Override
        public void onTrackingResponse(TrackingResponse response) {
            onTrackingReceived(response);
        }

        @Override
        public void onUpdateDropOffResponse(final UpdateDropOffResponse response) {
            // The server's message is shown as a toast on the UI thread once the loading dialog
            // closes.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager2.INSTANCE.dismissDialog();
                        AppUtils.showToast(activity, response.getMessage());
                    }
                });
            }
        }

        @Override
        public void onUnauthorized() {
            // An unauthorized reply only hides the system UI; the screen stays open.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideSystemUi(activity);
                }
            });
        }

        @Override
        public void onError(final String cause) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.equals(cause, "cancel")) {
                        AppUtils.showToast(activity, cause);
                    }
                    // The loading dialog is dismissed on every error; the toast appears only when
                    // StringUtils.equals passes for the cause and "cancel".
                    DialogManager2.INSTANCE.dismissDialog();
                }
            });
        }

        @Override
        public void onTripCancelled() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a JSON record of the cancellation with both locations, a UTC
                    // timestamp, the trip, passenger and driver ids and names, and the stored
                    // reason. A JSONException is printed and does not stop the exit below.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("PassengerLocation", AppUtils.getLatLngString(activity));
                        // driverLatLng is set from trip data or tracking; before either it is
                        // left empty.
                        jsonObject.put("DriverLocation", driverLatLng == null ? "" : driverLatLng.latitude + "," + driverLatLng.longitude);
                        jsonObject.put("timestamp", AppUtils.getUtcIsoTimestamp());
                        jsonObject.put("CancelBy", "Passenger");
                        jsonObject.put("TripID", tripStatus.getData().getTrip_id());
                        jsonObject.put("TripNo", tripStatus.getData().getTrip_no());
                        jsonObject.put("PassengerName", AppPreferences.getUser().getFname());
                        jsonObject.put("PassengerID", AppPreferences.getUser().get_id());
                        jsonObject.put("DriverID", tripStatus.getData().getDriver_id());
                        jsonObject.put("DriverName", tripStatus.getData().getFull_name());
                        jsonObject.put("CancelBeforeAcceptance", "No");
                        jsonObject.put("CancelReason", cancelReason);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Closes the loading dialog and this screen, then opens the main screen.
                    DialogManager2.INSTANCE.dismissDialog();
                    activity.finish();
                    navigator.openMainFromLogin(activity, false);
                }
            });
        }

        @Override
        public void onEmptyResponse() {
            // An empty response also closes the loading dialog and this screen and returns to the
            // main screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    activity.finish();
                    navigator.openMainFromLogin(activity, false);
                }
            });
        }
    };

    /**
     * Shows the booking-cancelled dialog; its OK clears dialogShown, closes this screen and opens
     * the main screen. Callers set dialogShown before calling.
     */
    private void showTripCancelledDialog() {
        DialogManager2.INSTANCE.showMessageDialog(activity, getString(R.string.booking_activity_bookingcancelled),
                getString(R.string.booking_activity_bookingcancelledmsg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager2.INSTANCE.dismissDialog();
                        dialogShown = false;
                        activity.finish();
                        navigator.openMainFromLogin(activity, false);
                    }
                });
    }

    /**
     * Handles a driver position update for this trip. It updates the ETA and driverLatLng, copies
     * the position into the stored trip, then rotates and animates the car marker. Updates that
     * arrive before the map is ready are ignored.
     */
    public void onTrackingReceived(final TrackingResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (activity == null || map == null)
                        return;
                    if (response.getData() != null
                            && response.getData().getTripId().equalsIgnoreCase(tripId)) {
                        if (StringUtils.isNotEmpty(response.getData().getEta())) {
                            etaTV.setText("ETA " + response.getData().getEta() + " min");
                        }
                        // driverLatLng is the animator's target, so changing it during a leg
                        // redirects the next leg.
                        driverLatLng = new LatLng(response.getData().getLat(), response.getData().getLng());
                        if (tripStatus != null) {
                            // Copies the position into tripStatus so that moveCameraToDriver on
                            // resume starts from the latest fix.
                            tripStatus.getData().setCurrent_lat(driverLatLng.latitude + "");
                            tripStatus.getData().setCurrent_lng(driverLatLng.longitude + "");
                            updateCarIcon();

                            AppUtils.logEvent("Rotation Received: ", response.getData().getAngle());
                            // The first fix creates the car marker at the driver position;
                            // justAttached makes animateIfMoved run even though the distance is
                            // zero.
                            if(carMarker == null) {
                                carMarker = map.addMarker(new MarkerOptions()
                                        .position(driverLatLng)
                                        .icon(carIcon)
                                        .flat(true)
                                );
                                justAttached = true;
                                // An angle string of exactly "0.0" is skipped so the marker keeps
                                // its last heading; any other value must parse as a float.
                                if (!response.getData().getAngle().equalsIgnoreCase("0.0"))
                                    rotateMarker(carMarker, Float.parseFloat(response.getData().getAngle()));
                                animateIfMoved();
                            } else{
                                if (!response.getData().getAngle().equalsIgnoreCase("0.0"))
                                    rotateMarker(carMarker, Float.parseFloat(response.getData().getAngle()));
                                animateIfMoved();
                            }
                        }
                    }
                }
            }
        });
    }

    // Whether a trip-ended dialog is being shown
    private boolean dialogShown;

    /**
     * Handles the REST re-fetch of the running trip, which is sent after a reconnect or when the
     * idle timer expires.
     */
    private ApiCallback tripStatusListener = new ApiCallbackAdapter() {
        @Override
        public void onTripStatusLoaded(final TripStatusResponse response) {
            // A successful response takes the same path as pushed updates.
            if (response.isSuccess()) {
                BookingActivity.this.onTripStatusReceived(response);
            } else {
                // An unsuccessful response is handled as a cancelled trip: the loading dialog is
                // closed first only if no trip-ending dialog is open yet, then the cancelled
                // dialog is shown.
                if (!dialogShown)
                    DialogManager2.INSTANCE.dismissDialog();
                dialogShown = true;
                showTripCancelledDialog();
            }
        }

        @Override
        public void onFailure(final String cause) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed fetch only closes the loading dialog, and leaves any trip-ending
                    // dialog open; the idle timer retries later.
                    if (!dialogShown)
                        DialogManager2.INSTANCE.dismissDialog();
                }
            });
        }
    };


    /**
     * ETA events arrive as a list of strings. The second element is shown unchanged, and lists
     * with fewer than two elements are ignored.
     */
    @Subscribe
    public void onEvent(List<String> eta) {
        if (eta.size() > 1) {
            etaTV.setText(eta.get(1));
        }
    }

    /**
     * Keeps the base class's handling of status strings. On a socket error it restarts the idle
     * timer, so the REST fallback runs 20 s later if the socket is still down.
     */
    @Override
    public void onEvent(String status) {
        super.onEvent(status);
        if ("ON_SOCKET_ERROR".equalsIgnoreCase(status)) {
            AppUtils.logEvent("OnSocketError", "timerRestarted");
            restartIdleTimer();
        }
    }

    /**
     * Compass bearing in degrees east of true north from the first point to the second, computed
     * with Location.bearingTo.
     */
    private float bearingBetween(LatLng from, LatLng to) {
        return toLocation(from).bearingTo(toLocation(to));
    }


    /**
     * Starts the camera fit and the marker animation when the car marker is away from the driver
     * position or has just been added. carMarker and driverLatLng must be set; onTrackingReceived
     * sets both before it calls this.
     */
    private synchronized void animateIfMoved() {
        if (map != null) {
            double dist = AppUtils.distanceBetween(carMarker.getPosition().latitude, carMarker.getPosition().longitude,
                    driverLatLng.latitude, driverLatLng.longitude);
            if (dist > 0 || justAttached) {
                markerAnimator.start();
            }
        }
    }

    /**
     * Chooses the car icon by trip state and vehicle type; every branch resolves to the same
     * drawable. On the first call after the trip starts, the existing car marker is removed once,
     * so that callers add it again with carIcon.
     */
    private void updateCarIcon() {
        if (tripStatus.getData().getStatus().equalsIgnoreCase("started")) {
            if (carMarker != null && !carMarkerReset) {
                carMarker.remove();
                carMarker = null;
                carMarkerReset = true;
            }
            if (tripStatus.getData().getVehicle_type() != null &&
                    StringUtils.equals(tripStatus.getData().getVehicle_type(), "van")) {
                carIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
            } else {
                carIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
            }
        } else {
            if (tripStatus.getData().getVehicle_type() != null &&
                    StringUtils.equals(tripStatus.getData().getVehicle_type(), "van")) {
                carIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
            } else {
                carIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
            }
        }
    }

    /**
     * Camera follow step: when its distance check is positive, it animates over 3000 ms to the car
     * marker with a 65° tilt and a bearing from the current camera target to the marker. It passes
     * itself as the callback, so each finished move checks again, and it clears justAttached.
     */
    GoogleMap.CancelableCallback cameraCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
            double dist = AppUtils.distanceBetween(driverLatLng.latitude, carMarker.getPosition().longitude,
                    driverLatLng.latitude, driverLatLng.longitude);
            if (dist > 0) {
                float targetBearing = bearingBetween(map.getCameraPosition().target, carMarker.getPosition());
                LatLng currentLatLng = carMarker.getPosition();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(currentLatLng).tilt(65).bearing(targetBearing)
                        .zoom(map.getCameraPosition().zoom).build();
                AppUtils.logEvent("target bearing: ", String.valueOf(targetBearing));
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, this);
                justAttached = false;
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Bounds that cover pickup (if drawn) and the car, widened to include points 709 m north-east
     * and south-west of their centre, so that close points never zoom in past that span. carMarker
     * must be non-null.
     */
    private LatLngBounds buildBounds() {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        if (pickupMarker != null)
            boundsBuilder.include(pickupMarker.getPosition());
        boundsBuilder.include(carMarker.getPosition());
        LatLng center = boundsBuilder.build().getCenter();
        // At latitude 60, 709 m north is 709 / 6366198 rad, about 0.00638°. 709 m east is about
        // 0.01276°, because the divisor is multiplied by cos 60° = 0.5.
        LatLng northEast = BookingActivity.offsetLatLng(center, 709, 709);
        LatLng southWest = BookingActivity.offsetLatLng(center, -709, -709);
        boundsBuilder.include(southWest);
        boundsBuilder.include(northEast);
        return boundsBuilder.build();
    }

    /**
     * Animates the camera over 1000 ms to the car-and-pickup bounds, with a 30 px edge plus
     * temporary padding, and does nothing without a car marker. With notify true, the finished
     * animation starts the car animation; a cancelled camera move starts nothing.
     */
    private void fitBoundsAndNotify(final boolean notify) {
        if (carMarker != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(buildBounds(), 30);
            int margin = (int) activity.getResources().getDimension(R.dimen._40sdp);
            map.setPadding(margin, margin, margin, margin);
            map.animateCamera(cameraUpdate, 1000, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (notify) {
                        startCarAnimation();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            map.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Resets the leg so that it starts from where the marker is when the camera stops, then posts
     * the first frame.
     */
    void startCarAnimation() {
        markerAnimator.resetPositions();
        new Handler().post(markerAnimator);
    }

    /**
     * Moves a point dN meters north and dE meters east; the east offset is converted at the
     * starting latitude.
     */
    private static LatLng offsetLatLng(LatLng start, double dN, double dE) {
        double dLng = metersToLngDegrees(dE, start.latitude);
        double dLat = metersToLatDegrees(dN);
        return new LatLng(start.latitude + dLat, start.longitude + dLng);
    }

    /**
     * Converts a north-south distance in meters to degrees of latitude.
     */
    private static double metersToLatDegrees(double meters) {
        final double metersPerDegreeLat = 6366198;
        // Dividing the distance by the constant gives radians, which are then converted to
        // degrees.
        return Math.toDegrees(meters / metersPerDegreeLat);
    }

    /**
     * Converts an east-west distance in meters to degrees of longitude at the given latitude.
     */
    private static double metersToLngDegrees(double meters, double lat) {
        // As latitude nears the poles, cos approaches 0, so the same number of meters gives ever
        // more degrees; at exactly ±90° the divisor is 0.
        final double metersPerDegreeLng = 6366198 * Math.cos(Math.toRadians(lat));
        return Math.toDegrees(meters / metersPerDegreeLng);
    }

    /**
     * Posts the rotation animation on a new Handler bound to the calling thread's looper;
     * onTrackingReceived calls this from the UI thread.
     */
    public void rotateMarker(final Marker marker, final float toRotation) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final float startRotation = marker.getRotation();
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() { animateMarkerRotation(marker, toRotation); }
        });
    }

    /**
     * Wraps a LatLng in a Location only for bearing math; the provider name is only a label, and
     * only latitude and longitude are set.
     */
    private Location toLocation(LatLng latLng) {
        Location loc = new Location("someLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    /**
     * Turns the marker from its current rotation to toRotation over 2200 ms, with
     * AppUtils.lerpAngle blending the angles at each animated fraction. An exception in one frame
     * is printed and the animation continues; a null marker is ignored.
     */
    private void animateMarkerRotation(final Marker marker, final float toRotation) {
        if (marker != null) {
            final float startRotation = marker.getRotation();
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
            valueAnimator.setDuration(2200);

            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float t = animation.getAnimatedFraction();
                        float rot = AppUtils.lerpAngle(t, startRotation, toRotation);
                        marker.setRotation(rot);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9090: on return, shows the GPS dialog if location is still off; otherwise
        // restarts the location service.
        if (requestCode == 9090) {
            if (!AppUtils.isLocationEnabled(activity)) {
                DialogManager.INSTANCE.showGpsDialog(activity);

            } else {
                ActivityNavigator.getInstance().restartLocationService(activity);
            }
        } else if (requestCode == 103 && data != null) {
            // Request 103 with data and RESULT_OK: the parcelable under
            // "CONFIRM_DROPOFF_ADDRESS_RESULT" is sent as the new drop-off.
            if (resultCode == RESULT_OK) {
                onDropOffSelected(data.getParcelableExtra("CONFIRM_DROPOFF_ADDRESS_RESULT"));
            }
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: unregisters the receiver, pauses the map and stops the idle timer.
        unregisterReceiver(gpsReceiver);
        mapView.onPause();
        super.onPause();
        stopIdleTimer();
        resumed = false;
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    private ConnectivityReceiver gpsReceiver = new ConnectivityReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A GPS toggle shows or hides the GPS dialog; the only other action registered in
            // onResume is a connectivity change.
            if (intent.getAction().equalsIgnoreCase("android.location.GPS_ENABLED_CHANGE")) {
                if (!AppUtils.isLocationEnabled(activity)) {
                    DialogManager.INSTANCE.showGpsDialog(activity);
                } else {
                    DialogManager.INSTANCE.dismissGpsDialog();
                }

            } else {
                // Back online: closes the offline dialog, re-fetches the trip over REST once if
                // the network had been lost, unbinds the socket service if the socket is down, and
                // registers the chat and trip-update listeners again.
                if (AppUtils.isNetworkAvailable(context, false)) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (reconnectPending) {
                        reconnectPending = false;
                        tripApi.fetchPassengerRunningTrip(tripStatusListener, activity);
                    }
                    if (!SocketManager.getInstance().isConnected()) {
                        SocketService.getInstance().unbind();
                    }

                    if (rideApi != null && dropOffListener != null) {
                        messageApi.registerListener(messageListener);
                        rideApi.subscribeTripUpdates(dropOffListener);
                    }
                } else {
                    // Offline: remembers to re-fetch on reconnect and blocks the screen with the
                    // internet-error dialog.
                    reconnectPending = true;
                    progressDialog.show();
                }
            }
        }
    };

    /**
     * Set when connectivity is lost; the first reconnect clears it when it starts the re-fetch.
     */
    private boolean reconnectPending;
    private final int retryDelayMs = 1 * 1000;
    /**
     * True from onResume until onPause or onStop.
     */
    private boolean resumed;
    /**
     * 20-second watchdog whose 2-second tick does nothing. When it expires with the socket
     * disconnected, it unbinds the socket service, re-fetches the trip over REST, subscribes again
     * and restarts itself, which gives a poll every 20 s; if the socket is connected at expiry, it
     * stops.
     */
    private CountDownTimer idleTimer = new CountDownTimer(20000, 2000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (!SocketManager.getInstance().isConnected()) {
                SocketService.getInstance().unbind();
                tripApi.fetchPassengerRunningTrip(tripStatusListener, activity);
                if (rideApi != null && dropOffListener != null) {
                    messageApi.registerListener(messageListener);
                    rideApi.subscribeTripUpdates(dropOffListener);
                }
                restartIdleTimer();
            } else {
                stopIdleTimer();
            }
        }
    };

    private void stopIdleTimer() {
        if (idleTimer != null)
            idleTimer.cancel();
    }

    /**
     * Cancelling before start restarts the countdown from the full 20 s instead of leaving the
     * running one in place.
     */
    private void restartIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer.start();
        }
    }

    /**
     * Masked-call flow: shows a loading dialog and asks for a free masked number; maskedNoListener
     * continues with the confirm dialog or the busy path.
     */
    private void callDriver() {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        tripApi.fetchFreeMaskedNumber(activity, maskedNoListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10: a grant retries callDriver; a denial or an empty result shows a
        // snackbar anchored on the driver name.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDriver();
                } else {
                    DialogManager2.INSTANCE.showSnackbar(activity, driverNameTv, getString(R.string.call_permission_denied));
                }
                break;
        }
    }

    private ApiCallbackAdapter maskedNoListener = new ApiCallbackAdapter() {

        // Closes the loading dialog and offers the masked number for calling.
        @Override
        public void onMaskedNumberLoaded(GetMaskedNoResponse response) {
            DialogManager2.INSTANCE.dismissDialog();
            onMaskedNumberReceived(response);
        }

        // A busy reply dials the stored masked number directly, using maskedNumber as
        // onMaskedNumberReceived last set it.
        @Override
        public void onMaskedNumberBusy(MaskedNoBusyResponse response) {
            showDriverBusy();
        }

        @Override
        public void onFailure(final String cause) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, cause);
                }
            });
        }
    };

    /**
     * Set from each loaded masked-number response and read by showDriverBusy.
     */
    private String maskedNumber;

    /**
     * Closes any dialog and dials maskedNumber through CallHelper on the UI thread.
     */
    private void showDriverBusy() {
        DialogManager2.INSTANCE.dismissDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallHelper.callMaskedNumber(activity, maskedNumber);
            }
        });

    }

    /**
     * Stores the number and asks the user to confirm. On confirm, a busy number is dialled
     * directly; otherwise the server is asked to connect the masked call for this driver and trip,
     * with a loading dialog shown and the same listener handling the reply.
     */
    private void onMaskedNumberReceived(final GetMaskedNoResponse response) {
        maskedNumber = response.getData().getMaskedNo();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager2.INSTANCE.showConfirmDialog(activity, getString(R.string.call_drivers), maskedNumber, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (response.getData().isBusy()) {
                            showDriverBusy();
                        } else {
                            DialogManager2.INSTANCE.dismissDialog();
                            DialogManager2.INSTANCE.showLoadingDialog(activity);
                            tripApi.callMaskedNumber(activity, maskedNoListener, maskedNumber, tripStatus.getData().getDriver_id(), tripStatus.getData().getTrip_id());
                        }
                    }
                });

            }
        });
    }

}
