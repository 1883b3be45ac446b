/*
 * Runs a map screen where the rider confirms a pick-up point and an optional drop-off, sees nearby
 * cars and a fare range, applies a promo code, and then books a ride now or opens the ride-later
 * flow. When the map is ready it places the pick-up and draws the drop-off route. It also makes
 * the first nearby-driver request. A route result triggers the fare request, while driver
 * responses and live location pushes keep nearbyDrivers current, and that list decides both the
 * car markers and whether the booking button is enabled. A booking request starts a chain of
 * CountDownTimers (retry, call status, call timeout) that asks one driver after another until a
 * trip status response opens the booking or feedback screen. Ride listeners and the connectivity
 * receiver are registered in onResume and released in onPause.
 */
package com.telvolio.screens.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.distance.DistanceCallback;
import com.telvolio.distance.DistanceCallbackAdapter;
import com.telvolio.distance.DistanceController;
import com.telvolio.api2.ApiClient;
import com.telvolio.api2.ApiListener;
import com.telvolio.api2.EmptyApiListener;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.models.data.PromoData;
import com.telvolio.models.data.User;
import com.telvolio.models.response.CallResponse;
import com.telvolio.models.response.CheckPromoResponse;
import com.telvolio.models.response.Driver;
import com.telvolio.models.response.Drivers;
import com.telvolio.models.response.FareEstimationResponse;
import com.telvolio.models.response.GetPromoResponse;
import com.telvolio.models.response.NearByDriversResponse;
import com.telvolio.models.response.NextCallResponse;
import com.telvolio.models.response.RejectCallResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.socket.SocketManager;
import com.telvolio.socket.SocketService;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.DialogActionListener;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.CustomMapView;
import com.telvolio.screens.helpers.widgets.DashedLine;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.telvolio.util.ConnectivityReceiver;
import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import me.grantland.widget.AutofitTextView;
import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements RoutingListener so drawRoute can pass this activity to the Routing builder;
 * onRoutingSuccess then draws the route polyline and requests the fare estimate.
 */
public class RideCategoryActivity extends BaseActivity implements RoutingListener {

	@BindView(R.id.pickUpTv)
	TextView pickUpTv;
	@BindView(R.id.dropOffTv)
	TextView dropOffTv;

	@BindView(R.id.imgMyLocation)
	ImageView imgMyLocation;
	@BindView(R.id.ic_pin)
	ImageView ic_pin;
	@BindView(R.id.timeTv)
	TextView timeTv;
	@BindView(R.id.bookingBtn)
	FontTextView bookingBtn;
	@BindView(R.id.rlFrom)
	RelativeLayout rlFrom;
	@BindView(R.id.dotted_line)
	DashedLine dotted_line;
	@BindView(R.id.centerLine)
	View centerLine;

	@BindView(R.id.buyMembership)
	FontTextView buyMembership;

	@BindView(R.id.estimationFareNonTV)
	AutofitTextView estimationFareNonTV;

	@BindView(R.id.estimationFareTV)
	AutofitTextView estimationFareTV;

	@BindView(R.id.loaderIv)
	ImageView loaderIv;

	@BindView(R.id.tvFenceError)
	FontTextView tvFenceError;

	@BindView(R.id.rlNoDriverFound)
	RelativeLayout rlNoDriverFound;

	@BindView(R.id.loader)
	ProgressBar loader;

	@BindView(R.id.llRates)
	LinearLayout llRates;

	@BindView(R.id.promoCodeEt)
	FontTextView promoCodeEt;

	@BindView(R.id.loaderCheckPromo)
	ProgressBar loaderCheckPromo;

	@BindView(R.id.ivPromo)
	ImageView ivPromo;

	/**
	 * The map view needs the activity lifecycle passed on by hand: onCreate, onResume, onPause,
	 * onDestroy, onLowMemory and onSaveInstanceState each forward to it.
	 */
	private CustomMapView mapView;

	private Dialog promoDialog;

	/**
	 * These fields are found again each time showPromoDialog builds the dialog; promoCallback
	 * touches promoProgressBar, so they are valid only after the promo dialog has been shown at
	 * least once.
	 */
	private ProgressBar promoProgressBar;

	private FontEditText promoCodeEditText;

	/**
	 * Before each use it is replaced with a fresh builder, so points from an earlier route or pin
	 * pair never widen the new bounds.
	 */
	private LatLngBounds.Builder routeBoundsBuilder = new LatLngBounds.Builder();
	/**
	 * Set by a successful redeem in promoCallback or by a successful validity check in
	 * promoStatusCallback.
	 */
	private PromoData promoData;

	private DistanceController distanceController;
	/**
	 * cabApi serves settings, promo and fare requests; rideApi serves trip requests, nearby-driver
	 * lookups and the socket subscriptions, and every rideApi result lands in rideCallback.
	 */
	private CabApi cabApi;
	private ApiClient rideApi;

	private final int requestCode = 100;
	private ActivityNavigator navigator;
	/**
	 * Holds only the car markers, so removeDriverMarkers can take them off the map without
	 * clearing the pick-up and drop-off pins or the route lines.
	 */
	private ArrayList<Marker> driverMarkers = new ArrayList<>();
	/**
	 * Read from the ACTIVITY_SELECTION extra. The value "request" books immediately, and any other
	 * value sends a booking click to the ride-later screen. The booking button's look is only
	 * changed for "request".
	 */
	private String activitySelection;
	/**
	 * Time from elapsedRealtime of the last booking click that was accepted; zero until the first
	 * click.
	 */
	private long lastClickTime;
	/**
	 * Position of the last nearby-driver fetch made by fetchFareIfMoved; while it is null, the
	 * next address update always fetches.
	 */
	private LatLng pickUpLatLng;
	/**
	 * These two fields are the ends of the last drawn route; isRouteChanged compares them with the
	 * current places to decide whether to redraw.
	 */
	private LatLng routeStartLatLng;
	private LatLng dropOffLatLng;
	/**
	 * Extra milliseconds taken from a reject-call response, added to the 12 second call timeout
	 * that callStatusTimer creates.
	 */
	private long callDelay = 0;

	private PlacesResult pickUpPlace;
	private PlacesResult dropOffPlace;
	/**
	 * Both values are taken from the first route returned, sent with the fare request, and the
	 * duration is also added to the driver ETA in fareCallback.
	 */
	private double routeDistanceKm;
	private double routeDurationMin;
	private GoogleMap googleMap;
	private LatLngBounds routeBounds;
	private CameraUpdate routeCameraUpdate;
	private ProgressDialog progressDialog;
	private ArrayList<Polyline> routePolylines;
	/**
	 * Checked by onCallResponse and onNextCallResponse before they post any UI work.
	 */
	private boolean isActivityVisible = true;
	private boolean isActivityVisibleFlag = true;

	private User currentUser;
	private boolean isPickUpNamed;
	/**
	 * Set when the rider cancels from the calling dialog; while it is true, onTripStatusReceived
	 * drops trip status updates. The next successful call response clears it.
	 */
	private boolean isCallCancelledByUser;
	/**
	 * Set as soon as the camera starts moving; while true, the negative click of routeListener
	 * does not re-enable the booking button.
	 */
	private boolean isCameraMoving;
	private LatLng currentLatLng;
	private boolean isRetryTimerActive;
	private boolean isFareEstimateLoaded;
	/**
	 * Created by startCallTimer and started by its caller; stopCallTimers cancels it and sets it
	 * back to null.
	 */
	private CountDownTimer callTimeoutTimer;
	/**
	 * Chooses what callStatusTimer does when it fires: move on to the next driver, or wait longer
	 * using callDelay.
	 */
	private boolean isCallRejected;
	/**
	 * Set when connectivity drops, so the first reconnect triggers exactly one promo validity
	 * check.
	 */
	private boolean wasOffline;
	/**
	 * False while a ride request is in flight; the poll and refresh timers skip the driver refresh
	 * until it is true again.
	 */
	private boolean isBookingEnabled;
	/**
	 * True until a pick-up is fixed; while it is true, a "location_updated" event in onEvent
	 * places the pick-up pin at the stored location.
	 */
	private boolean isPickUpPending;
	private boolean isPickUpSet;
	/**
	 * driverId and tripId come from call responses; cancelBooking needs both to be non-empty, and
	 * callNextDriver sends tripId.
	 */
	private String driverId;
	/**
	 * Set and cleared through routeListener; while true, enableBookingButton returns without doing
	 * anything.
	 */
	private boolean isDriverListLoading;
	/**
	 * True from startLoaderAnimation until stopLoaderAnimation; live driver location pushes are
	 * ignored during that window.
	 */
	private boolean isLoaderAnimating;
	private String tripId;
	/**
	 * The est_time string of the last nearby-driver response, shown in timeTv and added to the
	 * route duration when the fare arrives.
	 */
	private String estimatedTime;

	/**
	 * Assigned in onCreate; callbacks test it for null before posting to the UI thread.
	 */
	private RideCategoryActivity self;
	/**
	 * Passed to the map view in initMap. A positive click marks the driver list as loading and
	 * disables booking. A negative click ends loading and re-enables booking, but only if the
	 * camera is not moving.
	 */
	private DialogActionListener routeListener = new DialogActionListener() {
		@Override
		public void onPositiveClick() {
			isDriverListLoading = true;
			isCameraMoving = false;

			// Disable booking button
			disableBookingButton();
		}

		@Override
		public void onNegativeClick() {
			isDriverListLoading = false;

			// Change booking button if needed
			if (isCameraMoving == false) {
				enableBookingButton();
			}
		}
	};
	/**
	 * All map setup waits for this callback because googleMap stays null until it arrives, and
	 * most drawing methods return early while it is null.
	 */
	private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {

		@Override
		public void onMapReady(GoogleMap mMap) {

			googleMap = mMap;
			AppUtils.disableMapUi(googleMap);

			// Clearing first removes anything drawn on an earlier map instance, before the pins
			// are placed again.
			googleMap.clear();

			// Initialize map view with the map
			mapView.initMap(googleMap, routeListener);

			// Check location permission
			boolean isFineLocationEnabled = ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			boolean isCoarseLocation = ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			// Everything below, including the first driver request, runs only when fine or coarse
			// location permission is granted; otherwise the map stays empty.
			if (isFineLocationEnabled || isCoarseLocation) {

				// The built-in my-location layer and its buttons are turned off because the
				// activity draws its own pick-up pin and moves the camera itself.
				googleMap.setMyLocationEnabled(false);
				googleMap.getUiSettings().setMyLocationButtonEnabled(false);
				googleMap.getUiSettings().setCompassEnabled(false);
				googleMap.getUiSettings().setMapToolbarEnabled(false);

				// Register camera movement listeners
				googleMap.setOnCameraIdleListener(cameraIdleListener);
				googleMap.setOnCameraMoveStartedListener(cameraMoveStartedListener);

				// Check pick up place
				pickUpPlace = getIntent().getParcelableExtra("SELECTED_PICK_UP");

				// A pick-up passed by the caller is used as is, and the pin is not moved later by
				// location events; only a named place sets the address text here.
				if (pickUpPlace != null && pickUpPlace.getLatLng() != null) {

					// We have current pick up point
					isPickUpPending = false;
					isPickUpSet = true;

					// Check pick up address name
					if (StringUtils.isNotEmpty(pickUpPlace.name)) {
						isPickUpNamed = true;

						// Set predefined name
						setPickUpAddress(pickUpPlace.name);
					}
				} else {
					// Set default pick up point
					pickUpPlace = new PlacesResult("", "", AppPreferences.getLatitude(), AppPreferences.getLongitude());

					// Set default pick up address
					setPickUpAddress(pickUpPlace.name);
				}

				// Display pick up marker
				showPickUpMarker(pickUpPlace.latitude, pickUpPlace.longitude);

				// Update route if needed
				dropOffPlace = getIntent().getParcelableExtra("places_result");

				// The drop-off extra is optional; when it has coordinates, the route is drawn at
				// once, and the route result then requests the fare.
				if (dropOffPlace != null && dropOffPlace.getLatLng() != null) {
					updateDropOffRoute();
				}

				// Fetch nearby drivers
				requestDriversAt(pickUpPlace.getLatLng());
			}
		}
	};
	Bundle bundle;
	/**
	 * Zoom level used by animateCameraTo; moveToCurrentLocation resets it to 16 before each use.
	 */
	private float mapZoom = 16;
	Intent intent = new Intent();
	private EventBus eventBus = EventBus.getDefault();
	/**
	 * Zero after a successful nearby-driver response, otherwise the last code from onErrorCode.
	 * The value 800 blocks booking, shows the server message and makes live driver pushes be
	 * ignored.
	 */
	private int fenceErrorCode = 0;
	/**
	 * Drivers currently shown as markers; it is replaced in full by onNearByDrivers and changed
	 * one driver at a time by onDriverLocation.
	 */
	private ArrayList<Drivers> nearbyDrivers = new ArrayList<>();
	/**
	 * Any camera movement, by gesture or by animation, disables booking until something calls
	 * enableBookingButton again.
	 */
	private GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener = new GoogleMap.OnCameraMoveStartedListener() {

		@Override
		public void onCameraMoveStarted(int reason) {
			// Camera is moving
			isCameraMoving = true;

			// Disable booking
			disableBookingButton();
		}
	};
	private GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {

		@Override
		public void onCameraIdle() {
		}
	};
	private boolean isCameraAnimating;

	/**
	 * Handles the redeem request sent from the promo dialog; all view work is posted to the UI
	 * thread.
	 */
	private ApiCallback promoCallback = new ApiCallbackAdapter() {
		@Override
		public void onPromoLoaded(final GetPromoResponse response) {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						promoProgressBar.setVisibility(View.INVISIBLE);
						if (response.isSuccess()) {
							dismissDialogSafely();
							// A success message that contains "referral code" is still shown as
							// applied, but it does not replace promoData.
							if (!response.getMessage().contains("referral code")) {
								promoData = response.getData();
							}
							showPromoApplied();
							DialogManager2.INSTANCE.showPromoSuccessDialog(self, response.getData().getValue(), response.getData().getValue_type());
						} else {
							AppUtils.showToast(self, response.getMessage());
						}

					}
				});
			}

		}

		@Override
		public void onUnauthorized() {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Log out the user
						AppUtils.logout(self);
					}
				});
			}
		}

		@Override
		public void onFailure(String errorMessage) {
			// Show error message
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogManager2.INSTANCE.dismissDialog();
						AppUtils.showToast(self, errorMessage);
						if (promoProgressBar != null && promoProgressBar.getVisibility() == View.VISIBLE) {
							promoProgressBar.setVisibility(View.INVISIBLE);
						}
					}

				});
			}

		}

	};

	/**
	 * Shared by fetchSettings in onCreate and by checkPromoValidity on reconnect, which is why it
	 * overrides settings, promo check, promo load and trip status callbacks.
	 */
	private ApiCallback promoStatusCallback = new ApiCallbackAdapter() {
		@Override
		public void onPromoChecked(final CheckPromoResponse response) {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The check loader is hidden on both success and failure; only a
						// successful check stores promoData and marks the promo as applied.
						loaderCheckPromo.setVisibility(View.GONE);
						if (response.isSuccess()) {
							promoData = response.getData();
							showPromoApplied();

						}
					}
				});
			}

		}

		@Override
		public void onFailure(String errorMessage) {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loaderCheckPromo.setVisibility(View.GONE);

					}

				});
			}
		}

		@Override
		public void onUnauthorized() {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Log out the user
						AppUtils.logout(self);
					}
				});
			}
		}

		@Override
		public void onPromoLoaded(final GetPromoResponse response) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					DialogManager2.INSTANCE.dismissDialog();
					if (response.isSuccess()) {
						DialogManager2.INSTANCE.showPromoSuccessDialog(self, response
								.getData().getValue(), response.getData().getValue_type());
					} else {
						AppUtils.showToast(self, response.getMessage());
					}
				}

			});

		}

		@Override
		public void onTripStatusLoaded(final TripStatusResponse response) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (response.getData() != null) {

						// When the socket is down, the status is handled only after SocketService
						// finishes binding, so the next screen starts with a socket connection
						// attempt already made.
						if (!SocketManager.getInstance().isConnected()) {
							SocketService.getInstance().bind(new TimerCallback() {
								@Override
								public void onTimerFinished(String errorMsg) {
									handleTripStatus(response);
								}
							});
						} else {
							handleTripStatus(response);
						}
					}
				}
			});
		}

		@Override
		public void onSettingsLoaded() {
			AppUtils.logEvent("Settings", "Settings Updated.");
		}

	};
	/**
	 * Receives the result of fetchFareEstimation from onRoutingSuccess and swaps the loader for
	 * the rate views.
	 */
	private ApiCallback fareCallback = new ApiCallbackAdapter() {
		@Override
		public void onFareEstimated(final FareEstimationResponse response) {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null estimatedTime is turned into an empty string so the isEmpty check
						// below cannot fail.
						if (StringUtils.isEmpty(estimatedTime)) {
							estimatedTime = "";
						}
						// An empty estimated time counts as zero minutes
						double estimatedMinutes = estimatedTime.isEmpty() ? 0 : Double.parseDouble(estimatedTime);
						// Example: est_time "4" and a route of 18 minutes give 22, so the arrival
						// time 22 minutes from now is logged.
						double arrivalMinutes = estimatedMinutes + routeDurationMin;
						AppUtils.logEvent("time", formatArrivalTime((int) arrivalMinutes));

						// Change internal flag
						isFareEstimateLoaded = true;
						showFareEstimate(response.getData());

						loader.setVisibility(View.GONE);
						llRates.setVisibility(View.VISIBLE);
					}

				});
			}

		}

		@Override
		public void onFailure(String errorMessage) {
			// Show error message
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A "Records are not found" failure shows no toast and leaves the loader
						// visible with the rates hidden; every other failure shows the rates
						// again.
						if (!"Records are not found".equalsIgnoreCase(errorMessage)) {
							AppUtils.showToast(self, errorMessage);
							loader.setVisibility(View.GONE);
							llRates.setVisibility(View.VISIBLE);
						}
					}

				});
			}

		}

		@Override
		public void onUnauthorized() {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtils.logout(self);
					}
				});
			}
		}
	};

	private DistanceCallback addressCallback = new DistanceCallbackAdapter() {
		@Override
		public void onSuccess(final String address) {
			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (StringUtils.isNotEmpty(address)) {

							PlacesResult place = new PlacesResult(address, "",
									currentLatLng.latitude, currentLatLng.longitude);
							pickUpPlace = place;
							AppPreferences.setPickUpLocation(pickUpPlace);
							setPickUpAddress(place.name);
						}
					}
				});
			}
		}

		@Override
		public void onFailure(String errorMessage) {
			AppUtils.logEvent("Address error", "" + errorMessage);
		}
	};


	/**
	 * One listener for every rideApi request and socket subscription; each override posts its UI
	 * work through runOnUiThread.
	 */
	private ApiListener rideCallback = new EmptyApiListener() {

		@Override
		public void onTripStatusResponse(TripStatusResponse response) {
			onTripStatusReceived(response);
		}

		@Override
		public void onRejectCallResponse(final RejectCallResponse response) {

			if (self != null) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// A delay is recorded only when is_rejected() is false; callStatusTimer
						// then waits 12 seconds plus this delay instead of moving on to the next
						// driver.
						if (!response.is_rejected()) {
							isCallRejected = true;
							callDelay = response.getDelay();
						}
					}
				});
			}

		}

		@Override
		public void onNextCallResponse(final NextCallResponse response) {

			if (isActivityVisible) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Cancel single retry timer
						cancelRetryTimer();

						// On success, the trip and driver ids are kept for cancel and next-call
						// requests, and the 8 second status timer starts again; on failure,
						// booking is re-enabled.
						if (response.isSuccess()) {

							if (response.getTrip() != null) {
								tripId = response.getTrip().get_id();
							}
							driverId = response.getDriver_id();
							AppUtils.trackScreen(self,
									response.getDriver_name());
							startCallTimeout();

						} else {
							showCallError(response.getMessage());
						}
					}
				});
			}

		}

		@Override
		public void onEmptyResponse() {
			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogManager2.INSTANCE.dismissDialog();
				}
			});
		}

		@Override
		public void onTripCancelled() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogManager2.INSTANCE.dismissDialog();
				}
			});
		}

		@Override
		public void onCallResponse(final CallResponse response) {

			if (isActivityVisible) {
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Cancel single retry timer
						cancelRetryTimer();

						// A successful first call opens the calling dialog. Its button runs
						// onClickListener to cancel, and when its timer ends it refreshes nearby
						// drivers.
						if (response.isSuccess()) {

							if (response.getTrip() != null) {
								tripId = response.getTrip().get_id();
							}
							startCallTimeout();
							isCallCancelledByUser = false;
							driverId = response.getDriver_id();
							AppUtils.trackScreen(self,
									response.getDriver_name());
							// The dialog text is the counter message of the first vehicle in the
							// stored vehicle list, plus the pick-up and drop-off texts currently
							// shown.
							DialogManager.INSTANCE.showTimerDialog(self,
									onClickListener, new TimerCallback() {
								@Override
								public void onTimerFinished(String errorMsg) {
									requestNearbyDrivers();
								}
							}, AppPreferences.getVehicleList().getData().get(0)
									.getCounter_message(), pickUpTv.getText().toString(), dropOffTv.getText().toString());
							disableBookingButton();
						} else {
							showCallError(response.getMessage());
						}

					}
				});
			}

		}

		@Override
		public void onUnauthorized() {
			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtils.logout(self);

				}
			});
		}


		@Override
		public void onError(final String errorMessage) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An error ends the whole request: timers stop, booking becomes possible again
					// and the driver list is loaded again.
					cancelRetryTimer();
					DialogManager2.INSTANCE.dismissDialog();
					AppUtils.showToast(self, errorMessage);
					isBookingEnabled = true;
					stopCallTimers();
					requestNearbyDrivers();
				}
			});

		}

		@Override
		public void onValidationError(final String errorMessage) {
			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cancelRetryTimer();
					showError(errorMessage);
				}
			});
		}

		@Override
		public void onWarning(final String message) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cancelRetryTimer();
					showError(message);
				}
			});

		}

		@Override
		public void onErrorCode(final int code, final String message) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Remove old markers if needed
					if (googleMap != null) {
						removeDriverMarkers();
						nearbyDrivers.clear();
					}

					// Save error code
					fenceErrorCode = code;
					timeTv.setText("");
					isBookingEnabled = true;
					driverId = "";

					// In "request" mode, the no-driver panel replaces the pick-up row and booking
					// is disabled; in other modes the pick-up row stays visible.
					if (activitySelection
							.equalsIgnoreCase("request")) {

						rlNoDriverFound.setVisibility(View.VISIBLE);
						rlFrom.setVisibility(View.INVISIBLE);
						disableBookingButton();
					} else {

						rlFrom.setVisibility(View.VISIBLE);
					}

					// Only code 800 shows the server message in tvFenceError; any other code hides
					// it.
					if (code == 800) {
						tvFenceError.setText(message);
						tvFenceError.setVisibility(View.VISIBLE);

					} else {
						tvFenceError.setVisibility(View.INVISIBLE);
					}

					// Hide loading indicator
					stopLoaderAnimation();

					// Stop frequent requests
					if (driverPollTimer != null) {
						driverPollTimer.cancel();
						driverPollTimer = null;

						// Start long term timer
						driverRefreshTimer.start();
					}

				}
			});
		}

		@Override
		public void onNearByDrivers(final NearByDriversResponse response) {

			RideCategoryActivity.this.self.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Clear fence error code
					fenceErrorCode = 0;
					rlNoDriverFound.setVisibility(View.INVISIBLE);
					tvFenceError.setVisibility(View.INVISIBLE);
					rlFrom.setVisibility(View.VISIBLE);
					// est_time is shown over a second "min" line, for example "5\nmin", and kept
					// for the fare calculation.
					if (StringUtils.isNotEmpty(response.getEst_time())) {

						timeTv.setText(response.getEst_time() + "\n" + "min");
						estimatedTime = response.getEst_time();
					} else {
						timeTv.setText("");
					}

					// Update active drivers list
					if (nearbyDrivers != null && nearbyDrivers.size() > 0) {
						nearbyDrivers.clear();
						nearbyDrivers = new ArrayList<Drivers>();
					}
					nearbyDrivers.addAll(response.getDrivers());

					// Draw driver markers
					drawDriverMarkers();

					// Enable booking
					enableBookingButton();

					// Hide loading indicator
					stopLoaderAnimation();

					// Stop frequent requests
					if (driverPollTimer != null) {
						driverPollTimer.cancel();
						driverPollTimer = null;

						// Start long term timer
						driverRefreshTimer.start();
					}
				}
			});
		}

		// Live position push for a single driver, filtered and merged into nearbyDrivers before
		// every marker is redrawn.
		@Override
		public synchronized void onDriverLocation(final LatLng location,
				final Driver driver) {
			RideCategoryActivity.this.self.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// With fence code 800 active, every push is ignored until a successful
					// nearby-driver response resets the code to 0.
					if (fenceErrorCode != 800) {
						// In case of being in the middle of loading process return right away
						if (isLoaderAnimating) {
							return;
						}

						// Validate driver
						if (driver == null || !StringUtils.isNotEmpty(driver.get_id())) {
							return;
						}

						// Validate selected vehicle
						if (!driver.getSt().equalsIgnoreCase(
								AppPreferences.getSelectedVehicle())) {
							return;
						}

						// Check status
						boolean isActive = driver.isActive();

						// Update coordinates
						driver.setCurrent_lat("" + location.latitude);
						driver.setCurrent_lng("" + location.longitude);

						// Remove old record
						if (nearbyDrivers != null && nearbyDrivers.size() > 0) {
							// Only the first entry with a matching id is removed, and the loop
							// stops there, so an update replaces a driver rather than adding a
							// duplicate.
							for (int nCounter = 0; nCounter < nearbyDrivers.size(); nCounter++) {
								if (nearbyDrivers.get(nCounter).getDriver().get_id()
										.equalsIgnoreCase(driver.get_id())) {

									// Remove driver info
									nearbyDrivers.remove(nCounter);
									break;
								}
							}
						}

						// Add new active info
						if (isActive == true) {
							AppUtils.logEvent("onDriverStatusChanged", "Active");

							// Add driver's data
							Drivers dr = new Drivers();
							dr.setDriver(driver);
							nearbyDrivers.add(dr);
						} else {
							AppUtils.logEvent("onDriverStatusChanged", "Inactive");
						}

						// Refresh the map
						drawDriverMarkers();

						// When the last driver is removed, the no-driver panel appears, but only
						// in "request" mode.
						if (nearbyDrivers.size() < 1) {
							if (activitySelection
									.equalsIgnoreCase("request")) {
								rlNoDriverFound.setVisibility(View.VISIBLE);
							}
						} else {
							rlNoDriverFound.setVisibility(View.INVISIBLE);
						}

					}
				}
			});

		}

	};
	/**
	 * A 5 second timer that starts itself again from onFinish, refreshing drivers only while no
	 * ride request is in flight and the promo flag is not set.
	 */
	private CountDownTimer driverPollTimer = new CountDownTimer(5000, 5000) {
		@Override
		public void onTick(long millis) {
			// Nothing to do
		}

		@Override
		public void onFinish() {

			// Perform data refresh operation
			if (isBookingEnabled) {
				if (!AppPreferences.isFromPromoActivity())
					pollCallStatus();
			}

			// Start timer again
			driverPollTimer.start();
		}
	};
	/**
	 * A 10 second loop started from the first driver result or error code; it refreshes the
	 * drivers while booking is enabled.
	 */
	private CountDownTimer driverRefreshTimer = new CountDownTimer(10000,
			10000) {
		@Override
		public void onTick(long millis) {
			// Nothing to do
		}

		@Override
		public void onFinish() {

			// Perform data refresh operation
			if (isBookingEnabled) {
				pollCallStatus();
			}

			// Start timer again
			driverRefreshTimer.start();
		}
	};
	/**
	 * A 15 second timeout for a call or next-call request; the call, next-call and error handlers
	 * cancel it, so it fires only when none of them answered.
	 */
	private CountDownTimer retryTimer = new CountDownTimer(15000, 15000) {
		@Override
		public void onTick(long millis) {
			// Nothing to do
		}

		@Override
		public void onFinish() {

			// Update state
			if (isRetryTimerActive) {
				isRetryTimerActive = false;
			}

			// Show internet error message
			showError(self.getString(R.string.internet_error));
		}
	};
	/**
	 * Started by startCallTimeout after each successful call; after 8 seconds it either moves on
	 * to the next driver or, after a reject response, waits again.
	 */
	private CountDownTimer callStatusTimer = new CountDownTimer(8000, 8000) {
		@Override
		public void onTick(long millis) {
			// Nothing to do
		}

		@Override
		public void onFinish() {
			AppUtils.logEvent("", "onFinish");
			if (!isCallRejected) {

				onCallTimerFinished();

			} else {
				// Example: a callDelay of 3000 builds a 15000 ms timeout, and when it finishes,
				// onCallTimerFinished runs.
				startCallTimer(1000 * 12 + callDelay);
				callTimeoutTimer.start();
			}
		}
	};
	/**
	 * Cancel action of the calling dialog: it dismisses the dialog, cancels the trip on the
	 * server, stops the call timers and lets the rider book again.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (DialogManager.INSTANCE.isDialogShowing()) {
				DialogManager.INSTANCE.dismissDialog();
			}

			cancelBooking();

			stopCallTimers();
			isCallCancelledByUser = true;

			isBookingEnabled = true;

		}
	};
	/**
	 * Listens for both connectivity changes and GPS changes; the intent action decides which
	 * branch runs.
	 */
	private ConnectivityReceiver gpsReceiver = new ConnectivityReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Check provider receiver
			if (intent.getAction().equalsIgnoreCase("android.location.GPS_ENABLED_CHANGE")) {

				// The GPS dialog stays up for as long as location is off and is dismissed on the
				// next change that finds it on.
				if (AppUtils.isLocationEnabled(self) == false) {
					DialogManager.INSTANCE.showGpsDialog(self);
				} else {
					DialogManager.INSTANCE.dismissGpsDialog();
				}

			} else { // Connectivity changed

				// Process connection type
				if (AppUtils.isNetworkAvailable(context, false)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} else {
					progressDialog.show();
				}

				// Process network connection
				if (AppUtils.isNetworkAvailable(self, true)) {

					// On reconnect, the driver subscription is made again, and one promo validity
					// check runs if the connection had been lost earlier.
					rideApi.subscribeDriverReceiver(rideCallback);
					if (wasOffline == true) {
						wasOffline = false;
						cabApi.checkPromoValidity(RideCategoryActivity.this.self,
								promoStatusCallback);
					}
				} else {

					// Change internal flag
					wasOffline = true;

					// Hide dialog
					DialogManager.INSTANCE.dismissDialog();

					// Stop timers
					stopCallTimers();
				}
			}

		}
	};

	/**
	 * Sets up views, flags and API clients, then starts loading the map; the map callback does the
	 * rest of the setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		setContentView(R.layout.activity_ride_category);
		// Binding has to run before any @BindView field is used, and self is set next because
		// later calls and callbacks depend on it.
		ButterKnife.bind(this);
		self = this;

		initViews();
		// Created here, before onResume registers gpsReceiver, because that receiver shows it
		// whenever the network is lost.
		progressDialog = new ProgressDialog(self);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getString(R.string.internet_error));

		// Prepare data
		isPickUpPending = true;
		isBookingEnabled = true;
		currentUser = AppPreferences.getUser();
		// The mode extra must be present: booking clicks and button changes compare it with
		// "request".
		activitySelection = getIntent().getStringExtra("ACTIVITY_SELECTION");
		if (AppPreferences.getUser().getIsMember()) {

			buyMembership.setVisibility(View.GONE);

		} else {
			buyMembership.setVisibility(View.VISIBLE);
		}

		setTextsSelected();

		// Initialize presenters
		distanceController = new DistanceController();
		cabApi = new CabApi();
		rideApi = new ApiClient();

		navigator = ActivityNavigator.getInstance();

		// Initialize fields
		routePolylines = new ArrayList<Polyline>();

		mapView = findViewById(R.id.promoMapFragment);
		// The map view gets its own nested state bundle that onSaveInstanceState stored under
		// "mapViewSaveState".
		Bundle mapState = (savedInstanceState == null) ? null
				: savedInstanceState.getBundle("mapViewSaveState");

		mapView.onCreate(mapState);

		// MapsInitializer prepares the maps factories; a failure is only printed, and loading the
		// map goes on.
		try {
			MapsInitializer.initialize(self
					.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mapView.getMapAsync(mapReadyCallback);

		// Settings are fetched through promoStatusCallback, whose onSettingsLoaded only logs an
		// event.
		cabApi.fetchSettings(self, promoStatusCallback);

		if (!SocketManager.getInstance().isConnected()) {
			SocketService.getInstance().unbind();
		}

		estimationFareNonTV.setVisibility(View.GONE);

		if (StringUtils.isNotEmpty(AppPreferences.getCurrencySymbol())) {
			estimationFareTV.setText(AppPreferences.getCurrencySymbol() + "");
		}

	}

	/**
	 * Marks both address views as selected; it is called again after each place result updates
	 * their text.
	 */
	private void setTextsSelected() {
		pickUpTv.setSelected(true);
		dropOffTv.setSelected(true);
	}

	/**
	 * The map view state is saved in its own bundle, next to the estimated time and both places.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Bundle mapViewSaveState = new Bundle(outState);
		mapView.onSaveInstanceState(mapViewSaveState);
		outState.putBundle("mapViewSaveState", mapViewSaveState);

		outState.putString("", estimatedTime);
		outState.putParcelable("", pickUpPlace);
		outState.putParcelable("dropOffAddress", dropOffPlace);

		super.onSaveInstanceState(outState);
	}

	/**
	 * The pick-up read from the saved state is then replaced by the copy in AppPreferences, and
	 * any ';' in its name is shown as ", ".
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		estimatedTime = savedInstanceState.getString("");
		pickUpPlace = savedInstanceState.getParcelable("");
		dropOffPlace = savedInstanceState.getParcelable("dropOffAddress");

		if (dropOffPlace != null)
			dropOffTv.setText(dropOffPlace.address);

		pickUpPlace = AppPreferences.getPickUpLocation();
		if (pickUpPlace != null) {
			if (pickUpPlace.name.contains(";")) {
				pickUpTv.setText(pickUpPlace.name.replace(";", ", "));

			} else {
				pickUpTv.setText(pickUpPlace.name);

			}
		}
	}

	void initViews() {
		initTopBar(AppPreferences.getCompanyName(), true);

	}

	/**
	 * A single handler for the bound views; the switch dispatches on the clicked view's id.
	 */
	@OnClick({2131296601, 2131296367, 2131296479, 2131296509, 2131296955, 2131296904, 2131296422})
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.imgMyLocation: {

				moveToCurrentLocation();
				break;
			}
			case R.id.promoCodeEt: {

				showPromoDialog();

				break;
			}
			case R.id.pickUpTv: {

				openPlacesPicker();
				break;
			}
			case R.id.currentLocationIv: {

				moveToCurrentLocation();

				break;

			}
			// Example: with an accepted click at 5000 ms, a click at 5600 ms is ignored because
			// 600 < 1000; any click is also ignored while a DialogManager dialog is showing.
			case R.id.bookingBtn: {
				if (StringUtils.isEmpty(estimatedTime)) {
					estimatedTime = "";
				}
				// Ignore repeated clicks and clicks while a dialog is shown
				if (lastClickTime != 0
						&& (SystemClock.elapsedRealtime() - lastClickTime < 1000
						|| DialogManager.INSTANCE.isDialogShowing())) {
					break;
				}
				lastClickTime = SystemClock.elapsedRealtime();

				// "request" books now; other modes open ride-later with the pick-up and, if it is
				// set, the drop-off.
				if (activitySelection
						.equalsIgnoreCase("request")) {
					requestRide();
				} else {
					if (dropOffPlace != null && pickUpPlace != null) {
						ActivityNavigator.getInstance().openRideLater(self, pickUpPlace
								.getLatLng(), dropOffPlace.getLatLng(), dropOffPlace.address);
					} else if (pickUpPlace != null) {
						ActivityNavigator.getInstance().openRideLater(self, pickUpPlace
								.getLatLng(), null, null);
					}

					AppUtils.showToast(self, " ride later");
				}

				break;
			}

			case R.id.arrowLocationIv:
			case R.id.pickUpLl:
			case R.id.rlNoDriverFound: {

				openPlacesPicker();
				break;

			}

			// Opens the drop-off confirmation for request 101; the current point and name are
			// passed only when a drop-off has been chosen, that is, when the text is no longer the
			// placeholder.
			case R.id.dropOffTv: {

				Intent intent = new Intent(self,
						ConfirmDropOffAddressActivity.class);
				intent.putExtra("from", 101);

				if (!dropOffTv.getText().toString()
						.equalsIgnoreCase(getResources().getString(R.string.placesscreen_dropoff))) {
					if (dropOffPlace != null && dropOffPlace.getLatLng() != null) {
						bundle = new Bundle();
						bundle.putParcelable("point_latlng",
								dropOffPlace.getLatLng());
						intent.putExtra("point", bundle);
						intent.putExtra("name", dropOffTv.getText().toString());
					}
				}
				startActivityForResult(intent, 101);
				break;
			}
			case R.id.buyMembership: {
				openMembership();
				break;
			}
			default:
				break;
		}

	}

	private void openMembership() {

		ActivityNavigator.getInstance().openBuyMembership(self);

	}

	/**
	 * Sends the ride request when the network is available and a pick-up is set. The retry timer
	 * starts first, so a silent server ends in the internet error after 15 seconds.
	 */
	private void requestRide() {
		if (AppUtils.isNetworkAvailable(self, true)) {
			if (pickUpPlace != null) {

				DialogManager.INSTANCE.dismissDialog();
				DialogManager.INSTANCE.showLoading(self);

				// Set listener
				rideApi.subscribeDriverReceiver(rideCallback);
				rideApi.subscribeTripUpdates(rideCallback);

				AppUtils.logEvent("CallDriverReciver",
						"registerRejectCallListeners");

				// Save flag
				isBookingEnabled = false;
				driverId = "";
				isCallRejected = false;
				callDelay = 0;

				// Start timers
				startRetryTimer();
				isRetryTimerActive = true;

				// With a drop-off, createTrip sends both ends; without one, requestTrip sends only
				// the pick-up.
				if (dropOffPlace != null)

					rideApi.createTrip(rideCallback, self, pickUpPlace.name,
							pickUpPlace.latitude + "",
							pickUpPlace.longitude + "", dropOffPlace.address,
							dropOffPlace.latitude + "",
							dropOffPlace.longitude + "", false, "", "", false);
				else

					rideApi.requestTrip(rideCallback, self, pickUpPlace.name,
							pickUpPlace.latitude + "",
							pickUpPlace.longitude + "", false, "", "", false);

			} else {
				AppUtils.showToast(self,
						getString(R.string.select_pickup));

			}
		}
	}

	/**
	 * The pick-up is stored in preferences before the picker starts; the result comes back to
	 * onActivityResult as request 201.
	 */
	private void openPlacesPicker() {

		if (pickUpPlace != null) {
			Intent intent = new Intent(self, PlacesMainActivity.class);
			intent.putExtra("places_title", "Pick Up Point");
			intent.putExtra("places_type", true);

			intent.putExtra(
					"PLACES_TAG",
					getResources().getString(
							R.string.placesscreen_pick_place_source));

			AppPreferences.setPickUpLocation(pickUpPlace);

			self.startActivityForResult(intent, 201);

		}
	}

	/**
	 * Builds a new non-cancellable promo dialog on each call; the redeem request goes out only
	 * when the code has at least 2 characters and the network is available.
	 */
	public void showPromoDialog() {
		DialogManager2.INSTANCE.dismissDialog();
		promoDialog = new Dialog(self, R.style.actionSheetTheme);

		promoDialog.setContentView(R.layout.enter_promo_dialog);

		promoProgressBar = promoDialog.findViewById(R.id.progressBarPromo);
		FontButton positiveBtn = promoDialog.findViewById(R.id.ivPositive);
		FontButton cancelBtn = promoDialog.findViewById(R.id.ivNegative);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogSafely();

			}
		});

		promoCodeEditText = promoDialog.findViewById(R.id.promoCodeEd);

		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (StringUtils.isNotEmpty(promoCodeEditText.getText().toString())) {

					if (promoCodeEditText.getText().toString().length() > 1) {
						if (AppUtils.isNetworkAvailable(self, true)) {
							promoProgressBar.setVisibility(View.VISIBLE);
							cabApi.redeemPromo(self, AppUtils.toPakistanPhoneNumber(promoCodeEditText.getText().toString()), promoCallback);
						}
					} else {
						promoCodeEditText.setError(getString(R.string.promo_limit_error));
					}

				} else {
					AppUtils.showToast(self, getString(R.string.promo_empty_error));


				}

			}
		});


		promoDialog.setCancelable(false);

		showDialogSafely();
	}

	/**
	 * Exceptions thrown while showing or dismissing the promo dialog are printed and swallowed, so
	 * a dialog tied to a closing window does not crash the screen.
	 */
	private void showDialogSafely() {
		try {
			if (promoDialog != null)
				promoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissDialogSafely() {
		try {
			if (promoDialog != null && isDialogShowing()) {
				promoDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isDialogShowing() {
		return promoDialog != null && promoDialog.isShowing();

	}

	/**
	 * Posts "UPDATE_LOCATION" on the event bus, then animates to the stored location; coordinates
	 * of exactly 0 are skipped. Resetting isCameraAnimating lets this call start even if an
	 * earlier animation never reported back.
	 */
	private void moveToCurrentLocation() {
		eventBus.post("UPDATE_LOCATION");
		double lat = AppPreferences.getLatitude();
		double lng = AppPreferences.getLongitude();
		if (lat != 0 && lng != 0) {
			mapZoom = 16f;
			isCameraAnimating = false;
			animateCameraTo(lat, lng);
		}
	}

	/**
	 * Booking is allowed only when there is no code 800, at least one nearby driver, and no driver
	 * list loading; the button changes only in "request" mode.
	 */
	private void enableBookingButton() {

		// Validate
		if (fenceErrorCode == 800 || nearbyDrivers.size() <= 0
				|| isDriverListLoading == true) {
			return;
		}

		if (activitySelection.equalsIgnoreCase("request")) {
			bookingBtn.setEnabled(true);

			bookingBtn.setBackground(ContextCompat.getDrawable(self,
					R.drawable.button_green));
		}

	}

	/**
	 * Redraws every car marker from nearbyDrivers and disables booking when the list is empty; it
	 * does nothing before the map is ready.
	 */
	private void drawDriverMarkers() {

		// Validate components
		if (googleMap == null) {
			return;
		}

		// Remove previous markers
		removeDriverMarkers();

		// Draw markers
		if (nearbyDrivers != null && nearbyDrivers.size() > 0) {

			// Enable booking
			enableBookingButton();

			int totalCabs = nearbyDrivers.size();

			AppUtils.logEvent("Total Partners: ", "" + totalCabs);

			for (Drivers nearbyCab : nearbyDrivers) {

				AppUtils.logEvent("Partner Name : ",
						"" + nearbyCab.getDriver().getFull_name());

				BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);

				LatLng cabCurLatLng = new LatLng(Double.parseDouble(nearbyCab
						.getDriver().getCurrent_lat()), Double.parseDouble(nearbyCab
						.getDriver().getCurrent_lng()));
				driverMarkers.add(googleMap.addMarker(new MarkerOptions().position(
						cabCurLatLng).icon(bmp)));
			}

			// Consume marker clicks
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					return true;
				}
			});
		} else { // No drivers found
			disableBookingButton();
		}

	}

	private void disableBookingButton() {

		if (activitySelection.equalsIgnoreCase("request")) {
			bookingBtn.setEnabled(false);
			bookingBtn.setBackground(
					ContextCompat.getDrawable(self, R.drawable.button_background_sqr_inactive));
		}
	}

	/**
	 * Clears the map, redraws the cars, drops the pick-up and drop-off pins, and builds bounds
	 * from both ends; after the map has loaded, the camera moves to the pick-up at zoom 12.
	 */
	private void showRouteBounds(LatLng curLatLng, LatLng destLatLng) {

		if (googleMap != null) {
			googleMap.clear();
			drawDriverMarkers();

			// Reset bounds
			routeBoundsBuilder = new LatLngBounds.Builder();
			routeBoundsBuilder.include(curLatLng);

			// Destination
			final MarkerOptions destMarker = new MarkerOptions();

			// Origin
			final MarkerOptions currentMarker = new MarkerOptions();

			currentMarker.position(curLatLng);
			currentMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
			googleMap.addMarker(currentMarker);

			destMarker.position(destLatLng);
			destMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pin));

			Marker cMarkerDest = googleMap.addMarker(destMarker);
			routeBoundsBuilder.include(cMarkerDest.getPosition());
			routeBounds = routeBoundsBuilder.build();

			routeCameraUpdate = CameraUpdateFactory.newLatLngBounds(routeBounds, 50);
			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

				@Override
				public void onMapLoaded() {
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
							pickUpPlace.getLatLng(), 12)));
				}
			});
		}

	}


	/**
	 * The camera moves over 1000 ms with all gestures turned off. Both onFinish and onCancel turn
	 * gestures back on and clear the flag, so a cancelled animation does not lock the map.
	 */
	public void animateCameraTo(double latitude, double longitude) {

		// Validate components
		if (googleMap != null && isCameraAnimating == false) {
			isCameraAnimating = true;

			googleMap.getUiSettings().setAllGesturesEnabled(false);

			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition
					.fromLatLngZoom(new LatLng(latitude, longitude), mapZoom)), 1000,
					new GoogleMap.CancelableCallback() {

						@Override
						public void onFinish() {

							googleMap.getUiSettings().setAllGesturesEnabled(true);

							isCameraAnimating = false;
						}

						@Override
						public void onCancel() {

							googleMap.getUiSettings().setAllGesturesEnabled(true);
							isCameraAnimating = false;
						}
					});
		}
	}

	/**
	 * Clears the whole map, car markers and route lines included, then draws the pick-up pin, the
	 * drop-off pin if there is one, and jumps the camera to the pick-up at zoom 16.
	 */
	public void showPickUpMarker(double latitude, double longitude) {

		if (googleMap != null) {
			googleMap.clear();

			// Pick up marker
			MarkerOptions pickUpMarker = new MarkerOptions();
			pickUpMarker.position(new LatLng(latitude, longitude));
			pickUpMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
			googleMap.addMarker(pickUpMarker);

			// Drop off marker if available
			if (dropOffPlace != null && dropOffPlace.getLatLng() != null) {
				MarkerOptions dropOffMarker = new MarkerOptions();
				dropOffMarker.position(dropOffPlace.getLatLng());
				dropOffMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pin));
				googleMap.addMarker(dropOffMarker);
			}

			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
					new LatLng(latitude, longitude), 16)));
		}
	}

	private void showPromoApplied() {
		promoCodeEt.setText("Promo Added");
		promoCodeEt.setTextColor(ContextCompat.getColor(self, R.color.colorAccent));
		ivPromo.setVisibility(View.VISIBLE);
		promoCodeEt.setEnabled(true);
	}

	/**
	 * Results from the pick-up picker (201), the drop-off confirmation (101) and the pick-up
	 * confirmation (102) are handled on the UI thread.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (self != null) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// A new pick-up redraws the route only when a drop-off exists and either end
					// has moved; otherwise only the pick-up pin is redrawn and the camera moves to
					// it.
					if (requestCode == 201
							&& resultCode == RESULT_OK) {

						// Mark flag
						isPickUpPending = false;
						isPickUpSet = true;

						// Extract place from intent
						pickUpPlace = data
								.getParcelableExtra("places_result");

						// Set address
						AppPreferences.setPickUpLocation(pickUpPlace);
						setPickUpAddress(pickUpPlace.name);

						// Set name flag
						isPickUpNamed = true;

						// Update route if needed
						if (dropOffPlace != null && dropOffPlace.getLatLng() != null
								&& isRouteChanged() == true) {
							routeStartLatLng = pickUpPlace.getLatLng();
							updateDropOffRoute();
						} else {

							// Save route start position
							routeStartLatLng = pickUpPlace.getLatLng();

							// Move camera to pick up point
							showPickUpMarker(pickUpPlace.latitude,
									pickUpPlace.longitude);
						}
						setTextsSelected();

					}
					// A confirmed drop-off redraws the route only when isRouteChanged reports a
					// change; the route start is taken from the current pick-up.
					if (requestCode == 101) {
						if (data != null) {

							if (resultCode == RESULT_OK) {

								dropOffPlace = data
										.getParcelableExtra("CONFIRM_DROPOFF_ADDRESS_RESULT");

								// Start route animation
								if (isRouteChanged() == true) {

									// Set pick up set flag
									isPickUpSet = true;

									// Set pick up name flag
									isPickUpNamed = true;

									// Set route start position
									routeStartLatLng = pickUpPlace.getLatLng();

									// Animate new route
									updateDropOffRoute();
								}

								setTextsSelected();
							}

						}
					}
					else if (requestCode == 102) {
						if (data != null) {

							if (resultCode == RESULT_OK) {

								pickUpPlace = data
										.getParcelableExtra("CONFIRM_DROPOFF_ADDRESS_RESULT");
								AppPreferences.setPickUpLocation(pickUpPlace);
								pickUpTv.setText(pickUpPlace.address);
								// Mark flag
								isPickUpSet = true;
								isPickUpNamed = true;
								// Update route if needed
								if (dropOffPlace != null
										&& dropOffPlace.getLatLng() != null
										&& isRouteChanged() == true) {
									routeStartLatLng = pickUpPlace.getLatLng();
									updateDropOffRoute();
								} else {

									// Save route start position
									routeStartLatLng = pickUpPlace.getLatLng();

									// Move camera to pick up point
									showPickUpMarker(pickUpPlace.latitude,
											pickUpPlace.longitude);
								}
								setTextsSelected();

							}

						}
					}
				}
			});
		}
	}

	/**
	 * Requires both places to have coordinates; it records the drop-off end for isRouteChanged,
	 * then requests the driving route and draws the pins.
	 */
	private void updateDropOffRoute() {

		// Save destination
		dropOffLatLng = dropOffPlace.getLatLng();
		dropOffTv.setText(dropOffPlace.address);

		// Check route
		drawRoute(pickUpPlace.getLatLng(), dropOffPlace.getLatLng());

		// Show bounds
		showRouteBounds(pickUpPlace.getLatLng(), dropOffPlace.getLatLng());
	}

	/**
	 * A routing failure only records in preferences that a Directions key is required.
	 */
	@Override
	public void onRoutingFailure(RouteException exp) {

		AppPreferences.setDirectionsApiKeyRequired(true);
	}

	@Override
	public void onRoutingStart() {
		// Nothing to do
	}

	/**
	 * Draws the returned route, fits the bounds to its points and starts the fare request; it does
	 * nothing before the map is ready.
	 */
	@Override
	public void onRoutingSuccess(final ArrayList<Route> routeDataArray,
			final int routeIndex) {

		if (self != null && googleMap != null) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Clear old route if needed
					if (routePolylines.size() > 0) {
						for (Polyline polyline : routePolylines) {
							polyline.remove();
						}
					}

					// Build polylines
					Route routeData;

					routePolylines = new ArrayList<Polyline>();
					for (int nCounter = 0; nCounter < routeDataArray.size(); nCounter++) {

						PolylineOptions polylineOptions = new PolylineOptions();
						polylineOptions.color(ContextCompat.getColor(self,
								R.color.colorAccent));
						polylineOptions.width(AppUtils.dpToPx(self, 4));
						polylineOptions.addAll(routeDataArray.get(routeIndex).getPoints());

						Polyline polyline = googleMap
								.addPolyline(polylineOptions);
						routePolylines.add(polyline);

					}

					// Expand route bounds
					routeBoundsBuilder = new LatLngBounds.Builder();

					routeData = routeDataArray.get(routeIndex);
					for (LatLng routePoint : routeData.getPoints()) {
						routeBoundsBuilder.include(routePoint);
					}

					routeBounds = routeBoundsBuilder.build();

					// Define camera update
					routeCameraUpdate = CameraUpdateFactory.newLatLngBounds(routeBounds,
							50);

					// Fetch fare if needed
					routeDistanceKm = Math.ceil(routeDataArray.get(0).getDistanceValue() / 1000);
					routeDurationMin = Math.ceil(routeDataArray.get(0).getDurationValue() / 60);
					loader.setVisibility(View.VISIBLE);
					llRates.setVisibility(View.INVISIBLE);

					if (pickUpPlace != null && dropOffPlace != null) {
						cabApi.fetchFareEstimation(self, "" + pickUpPlace.latitude, "" + pickUpPlace.longitude, "" + dropOffPlace
								.latitude, "" + dropOffPlace.longitude, "" + routeDistanceKm, "" + routeDurationMin, fareCallback);
					}
				}
			});
		}
	}

	@Override
	public void onRoutingCancelled() {
		// Nothing to do
	}

	/**
	 * A driving route between the two points; the Directions key is added only when AppUtils
	 * returns a non-empty one.
	 */
	private void drawRoute(LatLng start, LatLng end) {

		// Define route direction builder
		Routing.Builder routeControllerBuilder = new Routing.Builder();

		// Check api key
		if (StringUtils.isNotEmpty(AppUtils.getDirectionsApiKey())) {
			routeControllerBuilder.key(AppUtils
					.getDirectionsApiKey());
		}

		// Fetch driving route
		routeControllerBuilder
				.travelMode(AbstractRouting.TravelMode.DRIVING)
				.withListener(this)
				.waypoints(start, end);

		routeControllerBuilder.build().execute();
	}



	/**
	 * Members see only the member range; everyone else also sees the non-member range. A null
	 * result shows the currency symbol followed by "0".
	 */
	private void showFareEstimate(FareEstimationResponse.FareEstimationData data) {

		if (data != null && data.isMemberShipActive()) {
			estimationFareNonTV.setVisibility(View.GONE);
		} else {

			estimationFareNonTV.setVisibility(View.VISIBLE);

			if (data != null) {

				estimationFareNonTV.setText(AppPreferences.getCurrencySymbol() + data.getNonmemberLowerLimit() + " - " + data.getNonmemberUpperLimit());

			} else {

				estimationFareNonTV.setText(AppPreferences.getCurrencySymbol() + "0");
			}

		}

		if (data != null) {

			estimationFareTV.setText(AppPreferences.getCurrencySymbol() + data.getLowerLimit() + " - " + data.getUpperLimit());

		} else {

			estimationFareTV.setText(AppPreferences.getCurrencySymbol() + "0");
		}
	}

	/**
	 * Example: "Main St;Lahore" becomes "Main St, Lahore" with city "Lahore"; "Main St;" splits to
	 * one part, so it becomes "Main St" with city "Unknown".
	 */
	public void setPickUpAddress(String pickUpName) {

		if (pickUpName.contains(";")) {

			if (pickUpName.split(";").length > 1
					&& StringUtils.isNotEmpty(pickUpName.split(";")[1])) {
				pickUpTv.setText(pickUpName.replace(";", ", "));
				AppPreferences.setNearByRequestCity(pickUpName.split(";")[1].trim());
			} else {
				pickUpTv.setText(pickUpName.replace(";", ""));
				AppPreferences.setNearByRequestCity("Unknown");
			}
		} else {
			pickUpTv.setText(pickUpName);
		}

		// Fetch nearby drivers if moved
		fetchFareIfMoved();

	}

	/**
	 * Fetches nearby drivers when the pick-up has moved from the last fetched position; otherwise
	 * it only stops the loader and tries to enable booking.
	 */
	private void fetchFareIfMoved() {

		// Validate
		if (AppUtils.isNetworkAvailable(self, false) == false
				|| pickUpPlace == null) {
			return;
		}

		// Fetch drivers if location moved
		if (isPickUpMoved() == true) {

			// Save new location
			pickUpLatLng = new LatLng(pickUpPlace.latitude, pickUpPlace.longitude);

			rideApi.getNearByDriversWithCih(rideCallback, self,
					pickUpPlace.latitude + "", pickUpPlace.longitude + "",
					"");


		} else {

			// Just stop loading
			stopLoaderAnimation();

			// Enable booking
			enableBookingButton();
		}
	}

	/**
	 * True before the first fetch, or when AppUtils.distanceBetween reports more than 100 between
	 * the last fetch point and the current pick-up.
	 */
	private boolean isPickUpMoved() {

		return ((pickUpLatLng == null)
				|| (AppUtils.distanceBetween(pickUpLatLng.latitude,
				pickUpLatLng.longitude, pickUpPlace.latitude,
				pickUpPlace.longitude) > 100));
	}

	/**
	 * True when either end of the route was never recorded or has moved more than 100 by
	 * AppUtils.distanceBetween.
	 */
	private boolean isRouteChanged() {

		return ((dropOffLatLng == null)
				|| (AppUtils.distanceBetween(dropOffLatLng.latitude,
				dropOffLatLng.longitude, dropOffPlace.latitude,
				dropOffPlace.longitude) > 100))

				|| ((routeStartLatLng == null)
				|| (AppUtils.distanceBetween(routeStartLatLng.latitude,
				routeStartLatLng.longitude, pickUpPlace.latitude,
				pickUpPlace.longitude) > 100));

	}

	/**
	 * Adds the given minutes to the current time and formats the result.
	 */
	public String formatArrivalTime(int minutesToAdd) {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutesToAdd);

		SimpleDateFormat format = new SimpleDateFormat("");
		return format.format(cal.getTime());
	}

	/**
	 * Pairs with onPause: driver and removed-driver subscriptions and the connectivity and GPS
	 * receiver are set up on every resume.
	 */
	@Override
	protected void onResume() {

		// Resume map view
		mapView.onResume();

		super.onResume();

		// Register call listeners
		rideApi.subscribeDriverReceiver(rideCallback);
		rideApi.subscribeRemovedDrivers(rideCallback);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.location.GPS_ENABLED_CHANGE");

		// Register to connectivity and gps changes
		registerReceiver(gpsReceiver, filter);
		navigator.onActivityResumed(self);

	}

	/**
	 * Unregistering has to match the registration in onResume; unregistering a receiver that was
	 * never registered throws IllegalArgumentException.
	 */
	@Override
	protected void onPause() {

		// Pause map view
		mapView.onPause();

		super.onPause();

		// Unregister call listeners
		rideApi.unsubscribeRemovedDrivers(rideCallback);

		unregisterReceiver(gpsReceiver);
	}

	/**
	 * Every timer is stopped before the map view is destroyed so that no onFinish runs against a
	 * dead activity.
	 */
	@Override
	protected void onDestroy() {

		// Stop frequent timers
		cancelTimers();

		// Stop the timers of a driver call still pending
		stopCallTimers();
		cancelRetryTimer();

		// Destroy map view
		mapView.onDestroy();

		super.onDestroy();
	}

	private void cancelTimers() {

		// Stop frequent timers
		if (driverPollTimer != null) {
			driverPollTimer.cancel();
		}

		// Stop long term timer
		if (driverRefreshTimer != null) {
			driverRefreshTimer.cancel();
		}
	}

	@Override
	public void onLowMemory() {

		mapView.onLowMemory();

		super.onLowMemory();
	}

	private void removeDriverMarkers() {
		if (driverMarkers.size() > 0) {
			for (Marker driverMapMarker : driverMarkers) {
				driverMapMarker.remove();
			}
			driverMarkers.clear();
		}
	}

	/**
	 * An empty message falls back to the generic no-driver text; booking is re-enabled and the
	 * call timers stop.
	 */
	void showCallError(String errorMessage) {
		isBookingEnabled = true;

		if (!StringUtils.isNotEmpty(errorMessage)) {
			errorMessage = getString(R.string.ride_category_nodrivererror);
		}

		AppUtils.showToast(self, errorMessage);

		DialogManager.INSTANCE.dismissDialog();
		stopCallTimers();

	}

	/**
	 * Same as showCallError, but it also reloads the nearby drivers so the screen shows current
	 * availability.
	 */
	private void showError(String errorMessage) {

		DialogManager.INSTANCE.dismissDialog();
		stopCallTimers();

		AppUtils.showToast(self, errorMessage);

		isBookingEnabled = true;

		requestNearbyDrivers();
	}

	/**
	 * A driver refresh without the loader animation, so booking stays enabled and live location
	 * pushes keep being processed.
	 */
	private void pollCallStatus() {

		// Validate
		if (AppUtils.isNetworkAvailable(self, false) == false
				|| pickUpPlace == null) {
			return;
		}

		// Perform data refresh operation
		rideApi.getNearByDriversWithCih(rideCallback, self, pickUpPlace.latitude + "",
				pickUpPlace.longitude + "", "");

	}

	/**
	 * Replaces any existing timeout with a new single-shot timer of the given length; the caller
	 * has to start it.
	 */
	private void startCallTimer(long delayMillis) {

		AppUtils.logEvent("initCallTimer", "" + delayMillis);

		if (callTimeoutTimer != null) {
			callTimeoutTimer.cancel();
		}
		callTimeoutTimer = null;
		callTimeoutTimer = new CountDownTimer(delayMillis, delayMillis) {
			@Override
			public void onTick(long millis) {
				// Nothing to do
			}

			@Override
			public void onFinish() {

				onCallTimerFinished();
			}
		};
	}

	/**
	 * Runs when a call times out. While the calling dialog is showing and the network is
	 * available, it asks the next driver under a fresh retry timer. Otherwise it ends the request
	 * and lets the rider book again.
	 */
	void onCallTimerFinished() {
		AppUtils.logEvent("NextCall", "onCallTimerFinish");
		if (DialogManager.INSTANCE.isDialogShowing()) {
			// Call the next driver while the calling dialog is shown
			if (AppUtils.isNetworkAvailable(self, true)) {

				startRetryTimer();
				rideApi.callNextDriver(rideCallback, self, pickUpPlace.latitude + "", pickUpPlace.longitude + "", tripId);
			} else {

				stopCallTimers();
				isBookingEnabled = true;

				DialogManager.INSTANCE.dismissDialog();

			}
		} else {

			stopCallTimers();

			isBookingEnabled = true;
			requestNearbyDrivers();
		}
	}

	/**
	 * Setting isCallRejected to true and callDelay to 0 leaves no pending delay for a later
	 * callStatusTimer run; the promo flag in preferences is cleared too.
	 */
	private void stopCallTimers() {

		try {
			isCallRejected = true;
			callDelay = 0;
			if (callTimeoutTimer != null) {
				callTimeoutTimer.cancel();
				callTimeoutTimer = null;
			}
			if (callStatusTimer != null) {
				callStatusTimer.cancel();
			}
			AppPreferences.setFromPromoActivity(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelRetryTimer() {

		if (retryTimer != null) {
			retryTimer.cancel();
		}
	}

	/**
	 * Cancelling first makes every start a full 15 seconds, even if the timer was already running.
	 */
	private void startRetryTimer() {

		cancelRetryTimer();
		retryTimer.start();
	}

	/**
	 * Spins the loader once every 700 ms without end, disables booking, and makes live driver
	 * pushes be ignored until the result arrives.
	 */
	private void startLoaderAnimation() {

		// Define animation
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// Set animation properties
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(700);

		// Apply animation
		loaderIv.startAnimation(rotateAnimation);

		// Disable booking button
		disableBookingButton();

		// Change flag
		isLoaderAnimating = true;
	}

	/**
	 * Clearing the view's animation stops the spin; any exception from the view is ignored.
	 */
	private void stopLoaderAnimation() {

		// Change flag
		isLoaderAnimating = false;

		// Stop animation
		try {
			loaderIv.setAnimation(null);
		} catch (Exception e) {
			// Do nothing
		}

	}

	/**
	 * Refreshes drivers at the current pick-up with the loader spinning; it does nothing while
	 * offline or before a pick-up exists.
	 */
	private void requestNearbyDrivers() {

		// Validate
		if (AppUtils.isNetworkAvailable(self, false) == false
				|| pickUpPlace == null) {
			return;
		}

		startLoaderAnimation();

		// Make request
		rideApi.getNearByDriversWithCih(rideCallback, self,
				pickUpPlace.latitude + "", pickUpPlace.longitude + "", "");

	}

	/**
	 * Like requestNearbyDrivers, but for an explicit position; null or zero coordinates skip the
	 * request.
	 */
	private void requestDriversAt(LatLng position) {

		// Validate
		if (AppUtils.isNetworkAvailable(self, false) == false || position == null
				|| position.latitude == 0 || position.longitude == 0) {
			return;
		}

		startLoaderAnimation();

		// Make request
		rideApi.getNearByDriversWithCih(rideCallback, self, position.latitude + "", position.longitude
				+ "", "");
	}

	/**
	 * Clears any reject state and restarts the 8 second status timer from the beginning.
	 */
	private void startCallTimeout() {

		isCallRejected = false;
		callDelay = 0;
		if (callStatusTimer != null) {
			callStatusTimer.cancel();
			callStatusTimer.start();
		}
	}

	/**
	 * Sent only when the network is available and both the trip id and the driver id are known;
	 * the driver list is refreshed afterwards.
	 */
	private void cancelBooking() {

		// Cancel booking
		if (AppUtils.isNetworkAvailable(self, true) && StringUtils.isNotEmpty(tripId) && StringUtils.isNotEmpty(driverId)) {
			rideApi.cancelTrip(rideCallback, self, tripId, driverId, "");
			requestNearbyDrivers();
		}
	}

	/**
	 * Trip status from the socket subscription; it is dropped after a user cancel, and a null
	 * response does nothing beyond closing the dialog.
	 */
	public void onTripStatusReceived(final TripStatusResponse response) {
		self.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogManager2.INSTANCE.dismissDialog();
				if (!isCallCancelledByUser) {
					if (response == null) {
						return;
					}

					handleTripStatus(response);
				}
			}
		});

	}

	/**
	 * "accepted" opens the booking screen and counts one more running trip. Any other status
	 * except cancelled or completed opens the booking screen too, unless the trip data status is
	 * feedback or finished, which opens the feedback screen.
	 */
	private void handleTripStatus(final TripStatusResponse response) {
		if (response.getStatus().equalsIgnoreCase("accepted")) {
			AppPreferences.recordJobAcceptTime();
			DialogManager.INSTANCE.dismissDialog();
			finishTrip(response);
			AppPreferences.setRunningTripCount(AppPreferences.getRunningTripCount() + 1);
		} else if (!response.getStatus().equalsIgnoreCase("cancelled")
				&& !response.getStatus().equalsIgnoreCase("completed")) {
			if (!response.getData().getStatus().equalsIgnoreCase("feedback")
					&& !response.getData().getStatus().equalsIgnoreCase("finished")) {
				finishTrip(response);
			} else {
				AppPreferences.setTripStatus(response);
				navigator.openFeedbackScreen(self);
				self.finish();
			}
		}
	}

	/**
	 * Stores the status for the next screen and stops every timer before starting that screen and
	 * finishing this one.
	 */
	private void finishTrip(TripStatusResponse response) {
		AppPreferences.setTripStatus(response);
		stopCallTimers();
		cancelTimers();
		navigator.openBookingScreen(self);
		self.finish();
	}

	/**
	 * Places the pick-up pin from the first usable location update, but only while no pick-up has
	 * been set and no DialogManager dialog is showing.
	 */
	@Override
	public void onEvent(final String event) {

		super.onEvent(event);

		if (self != null) {

			self.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (event.equalsIgnoreCase("location_updated")
							&& isPickUpPending && !DialogManager.INSTANCE.isDialogShowing()) {

						double pickUpLat = AppPreferences.getLatitude();
						double pickUpLng = AppPreferences.getLongitude();
						if (pickUpLat != 0 && pickUpLng != 0) {
							showPickUpMarker(pickUpLat, pickUpLng);

							isPickUpPending = false;
						}
					}

				}
			});
		}
	}

	/**
	 * The poll and refresh timers are stopped before leaving; the call timers are stopped later in
	 * onDestroy.
	 */
	@Override
	public void onBackPressed() {

		// Stop timers
		cancelTimers();
		super.onBackPressed();
	}
}
