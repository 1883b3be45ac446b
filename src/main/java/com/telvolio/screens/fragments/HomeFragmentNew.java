/*
 * Runs the passenger home screen: a map whose centre sets the pick-up point, a horizontal list of
 * vehicle types, and car markers for nearby drivers. setupViews builds the services and the list,
 * then initMap loads the map and asks for a running trip and for settings; onMapReady, when
 * location permission is granted, moves to the saved location and fetches drivers. While the
 * camera moves a spinner shows; when it stops, the centre becomes selectedPlace, is turned into an
 * address, and drivers are fetched again once it lies more than searchRadius from the last fetch.
 * Replies reach vehicleListCallback, promoCallback and addressCallback, most of which post their
 * UI work through runOnUiThread; drivers, markers, errorCode and loading are shared among them and
 * decide whether live driver positions are drawn. Driver polling runs on CountDownTimers that
 * restart themselves; onResume starts them and onPause and onDestroy cancel them.
 */
package com.telvolio.screens.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.distance.DistanceCallback;
import com.telvolio.distance.DistanceCallbackAdapter;
import com.telvolio.distance.DistanceController;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.api2.ApiClient;
import com.telvolio.api2.ApiListener;
import com.telvolio.api2.EmptyApiListener;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.models.data.VehicleListData;
import com.telvolio.models.response.Driver;
import com.telvolio.models.response.Drivers;
import com.telvolio.models.response.GetPromoResponse;
import com.telvolio.models.response.NearByDriversResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.VehicleListResponse;
import com.telvolio.socket.SocketManager;
import com.telvolio.socket.SocketService;
import com.telvolio.screens.activities.BaseActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.PlacesMainActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.adapters.VehicleListAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.ChangeListener;
import com.telvolio.screens.helpers.widgets.CustomMapView;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.telvolio.util.NotificationHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wang.avi.AVLoadingIndicatorView;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class HomeFragmentNew extends Fragment implements OnMapReadyCallback {
    /**
     * Observer of the pin view, used once in setupViews to size the pin's padding after its first
     * layout.
     */
    ViewTreeObserver pinTreeObserver;
    LinearLayoutManager vehicleLayoutManager;
    VehicleListAdapter vehicleAdapter;
    /**
     * Camera target at the last idle; addressCallback places the geocoded address at this point
     * rather than at the camera's current target.
     */
    LatLng currentLatLng;
    /**
     * Point of the last driver fetch made by updateAddressFromCamera; null means no such fetch has
     * run yet, so the next idle always fetches.
     */
    LatLng lastFetchLatLng;
    GoogleMap googleMap;
    /**
     * Used only to turn the camera centre into an address, with the reply going to
     * addressCallback.
     */
    DistanceController geocoder;
    @BindView(R.id.homeMapFragment)
    CustomMapView homeMapFragment;
    /**
     * Holds the last non-empty estimated time from a nearby-drivers reply; a reply without one
     * changes the label but leaves this value as it was.
     */
    String estimatedTime;
    @BindView(R.id.imgLoader)
    ImageView imgLoader;
    @BindView(R.id.imgMyLocation)
    ImageView imgMyLocation;
    @BindView(R.id.imgPen)
    ImageView imgPen;
    @BindView(R.id.loaderDynamicVehicle)
    AVLoadingIndicatorView loaderDynamicVehicle;
    /**
     * Host activity, cast in onCreateView; the callbacks use it to post work to the UI thread and
     * to navigate.
     */
    private MainActivity activity;
    private boolean noConnection;
    private boolean resumed;
    /**
     * Set while a moveCamera animation runs; moveCamera drops any request made while it is true.
     */
    private boolean cameraMoving;
    @BindView(R.id.pin)
    ImageView pin;
    /**
     * Gate checked by both poll timers before they fetch drivers; onViewCreated and onErrorCode
     * set it to true.
     */
    private boolean driverPollingEnabled;
    @BindView(R.id.rlAddressPin)
    RelativeLayout rlAddressPin;
    @BindView(R.id.rlDriverAvailable)
    RelativeLayout rlDriverAvailable;
    @BindView(R.id.rlNoDriverAvailable)
    RelativeLayout rlNoDriverAvailable;
    @BindView(R.id.rvVehicleTypes)
    RecyclerView rvVehicleTypes;
    /**
     * Set by onPlaceSelected so that the next camera idle keeps the searched place and its text
     * instead of geocoding the centre; that idle clears it.
     */
    private boolean placeSelected;
    @BindView(R.id.tvAddress)
    AutoFitFontTextView tvAddress;
    @BindView(R.id.tvEstimatedTime)
    FontTextView tvEstimatedTime;
    @BindView(R.id.tvFenceError)
    FontTextView tvFenceError;
    @BindView(R.id.tvPickNow)
    FontTextView tvPickNow;
    @BindView(R.id.tvRideLater)
    FontTextView tvRideLater;
    /**
     * Current pick-up point. It is rebuilt from the saved location, the camera centre, a search
     * result or a geocoded address, and is null until one of these sets it.
     */
    private PlacesResult selectedPlace;
    private ApiClient vehicleService;
    @BindView(R.id.viewSchadule)
    View viewSchadule;

    private CabApi promoService;

    /**
     * Backing list of the vehicle-type adapter; replies clear and refill this same list object so
     * the adapter's data follows.
     */
    private ArrayList<VehicleListData> vehicles = new ArrayList<>();
    private String storeVersion = "", currentVersion = "";
    /**
     * True while the rotating loader spins; onDriverLocation ignores live driver positions until a
     * reply stops the loader.
     */
    private boolean loading = true;
    /**
     * Zoom used by moveCamera; each camera idle copies the user's zoom here and moveToLastLocation
     * resets it to 16.
     */
    private float zoomLevel = 16;
    public boolean autoRefresh = true;
    /**
     * Last error code from a driver request, 0 after a successful reply; 800 blocks live driver
     * updates and shows the fence message.
     */
    private int errorCode = 0;
    /**
     * Distance the pick-up point must move from lastFetchLatLng before a camera idle fetches
     * drivers again, compared with the value from AppUtils.distanceBetween.
     */
    private final int searchRadius = 100;
    /**
     * Markers currently on the map, kept so each redraw can remove all of the old cars first.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Drivers shown as markers; nearby-drivers replies replace it and onDriverLocation edits
     * single entries by driver id.
     */
    private ArrayList<Drivers> drivers = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding the views must come before anything else touches the @BindView fields.
        View view = inflater.inflate(R.layout.home_fragment_new, container, false);
        ButterKnife.bind(this, view);
        // Keeps this fragment instance, and so its timers, callbacks and lists, across a
        // configuration change of the host.
        setRetainInstance(true);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setToolbarTitle(AppPreferences.getToolbarTitle());
        // setupViews must run before initMap: it creates vehicleService and promoService, which
        // loadPromos and onMapReady call.
        setupViews();
        // Lets both poll timers fetch from the start.
        driverPollingEnabled = true;
        initMap(savedInstanceState);
        AppUtils.hideKeyboard(activity);
    }


    /**
     * Prepares the services, the vehicle list (filled from the cached list when there is one) and
     * the pin, then asks for vehicle types. The list stays hidden behind loaderDynamicVehicle
     * until the adapter reports that enough icons have loaded.
     */
    private void setupViews() {
        imgLoader.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.ic_half_circle_blue));
        geocoder = new DistanceController();
        vehicleService = new ApiClient();
        promoService = new CabApi();
        pinTreeObserver = pin.getViewTreeObserver();
        vehicleLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvVehicleTypes.setLayoutManager(vehicleLayoutManager);
        // Cached list from preferences; a null list becomes empty so the adapter always has a list
        // to work on.
        vehicles = AppPreferences.getVehicleList().getData();
        if (vehicles == null)
            vehicles = new ArrayList<>();
        loaderDynamicVehicle.setVisibility(View.VISIBLE);
        rvVehicleTypes.setVisibility(View.INVISIBLE);
        vehicleAdapter = new VehicleListAdapter(vehicles, activity, new ChangeListener() {
            @Override
            public void onValueChanged(int iconCount) {
                AppUtils.logEvent("ImageCounts", "iconCount-> " + iconCount + ", rvChild-> " + vehicleAdapter.getItemCount());
                // Shows the list once every icon has loaded or four have, whichever comes first;
                // with 6 vehicles it appears after the 4th icon, with 2 vehicles after the 2nd.
                if (iconCount == vehicleAdapter.getItemCount() || iconCount == 4) {
                    loaderDynamicVehicle.setVisibility(View.GONE);
                    rvVehicleTypes.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChanged() {
                // A change reported by the adapter refetches drivers at the camera centre, and
                // does nothing while the map is not ready.
                if (googleMap != null)
                    fetchDriversAt(googleMap.getCameraPosition().target);
            }
        });
        rvVehicleTypes.setAdapter(vehicleAdapter);
        pinTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run only once, on the first layout that
                // gives the pin a height.
                pin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int pinHeightDp = AppUtils.convertPixelsToDp(getResources(), pin.getHeight());
                // Pads the pin's bottom by half of the value convertPixelsToDp returns for the
                // pin's height, shifting its image within the view.
                pin.setPadding(0, 0, 0, pinHeightDp / 2);
            }
        });
        fetchVehicleTypes();

    }

    /**
     * Forwards create and resume to the map view, which needs these lifecycle calls before it
     * draws; getMapAsync then calls onMapReady on this fragment.
     */
    public void initMap(Bundle savedInstanceState) {
        homeMapFragment.onCreate(savedInstanceState);
        homeMapFragment.onResume();
        try {
            // A failure here is only printed; getMapAsync still runs.
            MapsInitializer.initialize(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeMapFragment.getMapAsync(this);
        // Loading promos asks for a running trip and for settings, both answered in promoCallback.
        loadPromos();
    }

    /**
     * Saves the current pick-up point and opens the place search. Because the activity starts it
     * with request code 201, the result goes to the activity's onActivityResult, not to this
     * fragment.
     */
    private void openPlacesSearch() {
        Intent intent = new Intent(activity, PlacesMainActivity.class);
        intent.putExtra("places_title", "Pick Up Point");
        intent.putExtra("PLACES_TAG", getResources().getString(R.string.placesscreen_pick_place_source));
        intent.putExtra("places_type", true);
        AppPreferences.setPickUpLocation(selectedPlace);
        activity.startActivityForResult(intent, 201);
    }

    @OnClick({R.id.imgMyLocation, R.id.rlNoDriverAvailable, R.id.tvAddress, R.id.tvRideLater, R.id.tvPickNow, R.id.imgPen})
    public void onClick(View view) {
        // The pen, the no-driver panel and the address text all open the same place search;
        // selectedPlace may still be null when Pick Now or Ride Later is tapped before any
        // location was set.
        switch (view.getId()) {
            case R.id.imgMyLocation:
                moveToLastLocation();

                break;
            case R.id.imgPen:
            case R.id.rlNoDriverAvailable:
            case R.id.tvAddress:
                openPlacesSearch();

                break;
            case R.id.tvPickNow:
               ActivityNavigator.getInstance().openRideCategory(activity,selectedPlace,"request");
                break;

            case R.id.tvRideLater:
                ActivityNavigator.getInstance().openRideCategory(activity,selectedPlace,"ride_later");
                break;

        }
    }

    @Override
    public void onResume() {
        // Forwards resume to the map view and fetches drivers for the current pick-up point at
        // once, before any timer fires.
        homeMapFragment.onResume();
        fetchNearbyDrivers();
        // Polling that onPause stopped goes on once the 10 second timer has taken it over.
        if (driverPollTimer == null)
            longPollTimer.start();
        super.onResume();
        resumed = true;
        // Registers vehicleListCallback for removed-driver events while the screen is in front.
        vehicleService.subscribeRemovedDrivers(vehicleListCallback);
        NotificationHelper.clearAllNotifications(activity);
        refreshState();
    }

    private void refreshState() {

    }

    /**
     * Tracks connectivity only for the CONNECTIVITY_CONNECTED event: noConnection becomes true
     * when AppUtils reports no network and false when it reports one. Events are ignored once the
     * view is gone.
     */
    public void onConnectivityEvent(final String event) {
        if(activity!=null && getView()!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(event.equalsIgnoreCase("checkNotification")){

                    }
                    if (event.equalsIgnoreCase("CONNECTIVITY_CONNECTED")){
                        if(AppUtils.isNetworkAvailable(activity,true)){
                            if(noConnection){
                                noConnection = false;
                            }
                        }else{
                            noConnection=true;
                        }
                    }
                }
            });
        }
    }



    /**
     * Both timers are null-checked because replies set driverPollTimer to null once polling moves
     * to the 10 second timer.
     */
    private void cancelTimers(){
        if(driverPollTimer!=null)
            driverPollTimer.cancel();
        if(longPollTimer!=null)
            longPollTimer.cancel();
    }

    @Override
    public void onDestroy() {
        cancelTimers();
        homeMapFragment.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the toolbar line on the host when this view goes away.
        activity.showToolbarLine();
    }

    @Override
    public void onLowMemory() {
        homeMapFragment.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // Forwards pause to the map view and stops polling so no fetch runs while paused.
        homeMapFragment.onPause();
        cancelTimers();
        super.onPause();
        // Paired with subscribeRemovedDrivers in onResume, so callbacks stop while paused.
        vehicleService.unsubscribeRemovedDrivers(vehicleListCallback);
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map on this fragment and in CustomMapView; the googleMap field is the null
        // check every other method uses.
        homeMapFragment.attachMap(googleMap);
        this.googleMap = googleMap;
        // With neither fine nor coarse location granted, the map stays bare: no camera listeners,
        // no move to the saved location and no driver fetch.
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        { /* do nothing */ }
        else{
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.getUiSettings().setCompassEnabled(false);
            // The built-in location button is off because imgMyLocation provides the same action
            // through moveToLastLocation.
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            this.googleMap.setOnCameraIdleListener(cameraIdleListener);
            this.googleMap.setOnCameraMoveStartedListener(cameraMoveStartedListener);
            moveToLastLocation();
            // Fetches at the camera target as it stands at this call, which moveToLastLocation may
            // still be animating away from.
            fetchDriversAt(this.googleMap.getCameraPosition().target);
        }
    }

    /**
     * Moves to the saved location and makes it the pick-up point with empty name and address. A
     * latitude or longitude of exactly 0 counts as no saved location and leaves everything
     * unchanged.
     */
    private void moveToLastLocation() {
        double lat = AppPreferences.getLatitude();
        double lon = AppPreferences.getLongitude();
        if (lat != 0 && lon != 0) {
            zoomLevel = 16;
            // Clearing the flag first keeps the guard in moveCamera from dropping this move.
            cameraMoving = false;
            selectedPlace = new PlacesResult("", "", lat, lon);
            moveCamera(lat, lon);
        }
    }

    /**
     * Shows the selected pick-up place and moves the camera to it.
     */
    public void onPlaceSelected(PlacesResult place) {
        // Saves the place as the pick-up point before its name is changed below.
        AppPreferences.setPickUpLocation(place);
        selectedPlace = place;
        // Tells the next camera idle not to geocode over this place.
        placeSelected = true;
        // Joins name and address on the place object itself; with name "Park" and address "Main
        // St" the label reads "Park, Main St".
        selectedPlace.name = selectedPlace.name+", "+selectedPlace.address;
        tvAddress.setText(selectedPlace.name);
        moveCamera(selectedPlace.latitude, selectedPlace.longitude);
    }


    /**
     * Move the google map to given coordinates along with a animation.
     */
    public void moveCamera(double latitude, double longitude) {

        // Only one animation at a time: a call while cameraMoving is set is dropped, not queued.
        if (googleMap != null && !cameraMoving) {
            cameraMoving = true;
            // Gestures stay off for the 1000 ms animation; both onFinish and onCancel turn them
            // back on and clear the flag, so an interrupted move does not leave the map locked.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), zoomLevel)), 1000,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            googleMap.getUiSettings().setAllGesturesEnabled(true);
                            cameraMoving = false;
                        }

                        @Override
                        public void onCancel() {
                            googleMap.getUiSettings().setAllGesturesEnabled(true);
                            cameraMoving = false;
                        }
                    });
        }
    }


    /**
     * Polls drivers around selectedPlace without the loader spinner; it does nothing offline or
     * before any pick-up point exists.
     */
    private void fetchNearbyDrivers() {
        if (AppUtils.isNetworkAvailable(activity, false) && selectedPlace!=null) {
            vehicleService.getNearByDriversWithCih(vehicleListCallback, activity, "" + selectedPlace.latitude, "" + selectedPlace.longitude, "");
        }
    }



    private void startLoaderAnimation() {
        // One turn about the image centre every 700 ms at constant speed, repeating until
        // stopLoaderAnimation.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(700);
        imgLoader.startAnimation(rotate);
        // While loading is true, live driver positions are ignored in onDriverLocation.
        loading = true;
    }

    private void stopLoaderAnimation() {
        try {
            // Clearing the view's animation stops the spin; loading drops so live positions are
            // drawn again.
            imgLoader.setAnimation(null);
            loading = false;
        } catch (Exception e) {
        }
    }

    /**
     * Called on camera idle: fetches drivers at selectedPlace only when it has moved beyond
     * searchRadius from the last fetch, recording that point first; otherwise it just stops the
     * spinner the move started.
     */
    private void updateAddressFromCamera() {
        if (AppUtils.isNetworkAvailable(activity, false) && selectedPlace != null) {
            if (isFarFromLastLocation()) {
                lastFetchLatLng = new LatLng(selectedPlace.latitude, selectedPlace.longitude);
                vehicleService.getNearByDriversWithCih(vehicleListCallback, activity, "" + selectedPlace.latitude, "" + selectedPlace.longitude, "");
            } else {
                stopLoaderAnimation();
            }
        }
    }



    private boolean isFarFromLastLocation() {
        // True for the first fetch (lastFetchLatLng null) or when the distance exceeds 100; a
        // distance of exactly 100 counts as near.
        return lastFetchLatLng==null || AppUtils.distanceBetween(lastFetchLatLng.latitude, lastFetchLatLng.longitude, selectedPlace.latitude, selectedPlace.longitude) > searchRadius;
    }

    /**
     * Fetches drivers at the given point and starts the spinner; a null point or one with latitude
     * or longitude exactly 0 is skipped, as is an offline device.
     */
    private void fetchDriversAt(LatLng latLng) {
        if (AppUtils.isNetworkAvailable(activity, false) && latLng!=null && latLng.latitude!=0 && latLng.longitude!=0) {
            startLoaderAnimation();
            vehicleService.getNearByDriversWithCih(vehicleListCallback, activity, "" + latLng.latitude, "" + latLng.longitude, "10");
        }
    }

    /**
     * Removes every marker from the map and empties the list, so markers and the map stay in step.
     */
    private void clearMarkers() {
        if (markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    /**
     * Redraws all driver markers from drivers: old markers are removed first, then one car icon
     * per driver. Each driver's current_lat and current_lng must parse as doubles, or
     * Double.parseDouble throws.
     */
    private void drawDriverMarkers() {
        if (googleMap != null) {
            clearMarkers();
            if(drivers!=null && drivers.size()>0) {
                AppUtils.logEvent("Total Partners: ", "" + drivers.size());
                for (Drivers partner : drivers) {
                    AppUtils.logEvent("Partner Name : ", "" + partner.getDriver().getFull_name());
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
                    LatLng latLng = new LatLng(Double.parseDouble(partner.getDriver().getCurrent_lat()), Double.parseDouble(partner.getDriver().getCurrent_lng()));
                    markers.add(googleMap.addMarker(new MarkerOptions().position(latLng).icon(carIcon)));
                }
            }
        }
    }

    /**
     * With a non-empty cached list that has not expired no request is made, and the socket service
     * is unbound when the socket is not connected; otherwise vehicle types are requested for the
     * saved location.
     */
    private void fetchVehicleTypes() {
        if (vehicles != null && vehicles.size() != 0 && !AppUtils.isVehicleListExpired()) {
            if (!SocketManager.getInstance().isConnected())
                SocketService.getInstance().unbind();

        } else {
            vehicleService.getVehicleList(vehicleListCallback, activity, "" + AppPreferences.getLatitude(), "" + AppPreferences.getLongitude());
        }
    }

    /**
     * Both requests share promoCallback; the running-trip reply arrives as onTripStatusLoaded.
     */
    private void loadPromos() {
        promoService.fetchPassengerRunningTrip(promoCallback, activity);
        // The settings answer reaches promoCallback as onSettingsLoaded, which shows Ride Later.
        promoService.fetchSettings(activity, promoCallback);
    }

    /**
     * Pick Now is enabled with the green background and disabled with the inactive square one, so
     * its look always matches its state.
     */
    private void enablePickNow() {
        tvPickNow.setEnabled(true);
        tvPickNow.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_green));
    }

    private void disablePickNow() {
        tvPickNow.setEnabled(false);
        tvPickNow.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_background_sqr_inactive));
    }

    /**
     * Routes to the right screen for a running trip and finishes the host activity. An accepted
     * trip is saved, marked accepted and opens the trip screen; a top-level cancelled or completed
     * status causes no navigation; any other status is decided by the data status.
     */
    private void handleTripStatus(TripStatusResponse tripStatusResponse) {
        ActivityNavigator navigator = ActivityNavigator.getInstance();

        if (tripStatusResponse.getStatus().equalsIgnoreCase("accepted")) {
            AppPreferences.saveTripStatus(tripStatusResponse);
            AppPreferences.markTripAccepted();
            DialogManager.INSTANCE.dismissDialog();
            navigator.openTripScreen(activity);
            activity.finish();

        } else if (tripStatusResponse.getStatus().equalsIgnoreCase("cancelled") || tripStatusResponse.getStatus().equalsIgnoreCase("completed")) {

        } else {
            // A data status of feedback or finished, in any case, opens the feedback screen; every
            // other data status opens the trip screen.
            if (tripStatusResponse.getData().getStatus().equalsIgnoreCase("feedback") || tripStatusResponse.getData().getStatus().equalsIgnoreCase("finished")) {
                AppPreferences.saveTripStatus(tripStatusResponse);
                navigator.openFeedbackScreen(activity);
                activity.finish();
            } else {
                AppPreferences.saveTripStatus(tripStatusResponse);
                navigator.openTripScreen(activity);
                activity.finish();
            }
        }
    }

    /**
     * Reads the installed version name and the store version from the app config and shows the
     * update dialog when the installed one is older. The check is skipped when either value is
     * empty or a dialog is already showing.
     */
    private void checkAppVersion() {
        if (activity != null) {
            final PackageManager pm = activity.getPackageManager();
            PackageInfo pInfo;
            try {
                pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
                currentVersion = pInfo.versionName;
                if (AppPreferences.getAppConfig() != null && AppPreferences.getAppConfig().getSettings() != null)
                    storeVersion = AppPreferences.getAppConfig().getSettings().getApp_version();
                if (StringUtils.isNotEmpty(storeVersion) && StringUtils.isNotEmpty(currentVersion)) {
                    AppUtils.logEvent("VERSION", "Current: "+currentVersion+" Play Store: "+storeVersion);
                    // Version names are compared part by part, so "1.10" is newer than "1.9" and
                    // "1.2" equals "1.2.0".
                    if (isOlderVersion(currentVersion, storeVersion) && !DialogManager.INSTANCE.isDialogShowing()) {
                        DialogManager.INSTANCE.showUpdateDialog(activity);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Compares dotted version names numerically part by part, treating missing parts as 0: "1.9"
     * against "1.10" gives 9 < 10 and so true, and "1.2" against "1.2.0" runs out equal and
     * returns false. Each part must be a plain integer for Integer.parseInt.
     */
    private static boolean isOlderVersion(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (part != otherPart)
                return part < otherPart;
        }
        return false;
    }

    /**
     * Any camera move shows the loading text and spinner, except the move that follows a place
     * picked in search.
     */
    private GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener = new GoogleMap.OnCameraMoveStartedListener() {
        @Override
        public void onCameraMoveStarted(int reason) {
            if(!placeSelected) {
                tvAddress.setText(getString(R.string.home_activity_loading));
                startLoaderAnimation();
            }
        }
    };
    /**
     * When the camera stops, the centre becomes the pick-up point and is sent for geocoding,
     * unless the move came from onPlaceSelected. Either way the user's zoom is kept and drivers
     * are fetched if the point moved far enough.
     */
    private GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            try{
                if (googleMap != null) {
                    if(placeSelected)
                        placeSelected = false;
                    else {
                        // With no saved location there is no place yet; the camera's centre becomes one.
                        if (selectedPlace == null)
                            selectedPlace = new PlacesResult("", "", 0, 0);
                        // Updates the existing place in place; its name and address stay until
                        // addressCallback replaces the whole object.
                        selectedPlace.setLatLng(googleMap.getCameraPosition().target);
                        geocoder.requestAddress(addressCallback, "" + googleMap.getCameraPosition().target.latitude, "" + googleMap.getCameraPosition().target.longitude, activity);
                    }
                    // Recorded here so addressCallback uses the point this idle saw, even if the
                    // camera has moved since.
                    currentLatLng = selectedPlace.getLatLng();
                    zoomLevel = googleMap.getCameraPosition().zoom;
                    updateAddressFromCamera();
                }
            }catch (Exception e){
                // Any exception in this listener is only logged.
                e.printStackTrace();
            }
        }
    };


    /**
     * Five second timer that fires once and restarts itself in onFinish, so it repeats until
     * cancelled. It is set to null the first time a nearby-drivers reply or error arrives.
     */
    private CountDownTimer driverPollTimer = new CountDownTimer(5000, 5000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Skips the fetch, but keeps the timer running, when polling is off or preferences
            // report coming from the promo activity.
            if (driverPollingEnabled && !AppPreferences.isFromPromoActivity()) {
                fetchNearbyDrivers();
            }
            driverPollTimer.start();
        }
    };
    /**
     * Ten second timer with the same self-restarting loop; it takes over driver polling once a
     * nearby-drivers reply or error has arrived.
     */
    private CountDownTimer longPollTimer = new CountDownTimer(10000, 10000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (driverPollingEnabled) {
                fetchNearbyDrivers();
            }
            longPollTimer.start();
        }
    };
    /**
     * Handles replies from ApiClient: vehicle types, nearby drivers, errors, 401 and live driver
     * positions, each running its UI work on the main thread.
     */
    private ApiListener vehicleListCallback = new EmptyApiListener() {
        @Override
        public void onVehicleListResponse(final VehicleListResponse response) {
            if (activity != null && getView() != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or failed reply keeps the current list and only hides the
                        // loader and any dialog.
                        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                            Collections.sort(response.getData(), VehicleListData.SortOrder);
                            // The cache is cleared and replaced with the sorted reply, so
                            // preferences hold the same order as the list.
                            if (vehicles.size() > 0) {
                                vehicles.clear();
                                AppPreferences.clearVehicleList();
                            }
                            AppPreferences.saveVehicleList(response);
                            vehicles.addAll(response.getData());
                            // Restores the saved selection when it still fits; a saved index of 5
                            // with 3 vehicles falls back to 0.
                            int selectedIndex = AppPreferences.getSelectedVehicleIndex() < vehicles.size() ?
                                    AppPreferences.getSelectedVehicleIndex() : 0;
                            vehicles.get(selectedIndex).setSelected(true);
                            AppPreferences.setSelectedVehicle(vehicles.get(selectedIndex).getName());
                            // Resetting the logo count makes the list stay hidden until icons for
                            // the new data report in again.
                            vehicleAdapter.resetLogoCount();
                            vehicleAdapter.notifyDataSetChanged();
                        } else {
                            DialogManager2.INSTANCE.dismissDialog();
                            loaderDynamicVehicle.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onNearByDrivers(final NearByDriversResponse response) {
            // Unlike the vehicle-list handler, this does not check that the view still exists
            // before posting.
            super.onNearByDrivers(response);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A successful reply clears any fence error, which lets onDriverLocation draw
                    // live positions again.
                    errorCode = 0;
                    tvFenceError.setVisibility(View.INVISIBLE);
                    if (StringUtils.isNotEmpty(response.getEst_time())) {
                        tvEstimatedTime.setText(response.getEst_time());
                        estimatedTime = response.getEst_time();
                    }
                    else {
                        // Without an estimate the label shows the plain text ETA.
                        tvEstimatedTime.setText("ETA");
                    }
                    if (drivers != null && drivers.size() > 0) {
                        drivers.clear();
                        drivers = new ArrayList<>();
                    }
                    // The reply's drivers replace the old ones, then markers are redrawn and the
                    // available panel and Pick Now are shown.
                    drivers.addAll(response.getDrivers());
                    drawDriverMarkers();
                    stopLoaderAnimation();
                    rlNoDriverAvailable.setVisibility(View.GONE);
                    rlDriverAvailable.setVisibility(View.VISIBLE);
                    enablePickNow();
                    // On the first reply the 5 second timer is dropped for good and the 10 second
                    // timer starts; later replies skip this.
                    if(driverPollTimer!=null){
                        driverPollTimer.cancel();
                        driverPollTimer = null;
                        longPollTimer.start();
                    }
                }
            });
        }

        @Override
        public void onErrorCode(final int errorCode, final String errorMessage) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Drivers are cleared only when the map exists, so the list and the markers
                    // drawn from it are emptied together.
                    if (googleMap != null) {
                        clearMarkers();
                        drivers.clear();
                    }
                    rlNoDriverAvailable.setVisibility(View.VISIBLE);
                    rlDriverAvailable.setVisibility(View.GONE);
                    disablePickNow();
                    driverPollingEnabled = true;
                    // The parameter hides the field of the same name, so the outer instance is
                    // named to store it.
                    HomeFragmentNew.this.errorCode = errorCode;
                    // Code 800 shows the server's message in tvFenceError; every other code hides
                    // it.
                    if (errorCode == 800) {
                        tvFenceError.setText(errorMessage);
                        tvFenceError.setVisibility(View.VISIBLE);
                    } else {
                        tvFenceError.setVisibility(View.INVISIBLE);
                    }
                    stopLoaderAnimation();
                    // The first error moves polling to the 10 second timer, like the first
                    // successful reply.
                    if(driverPollTimer!=null) {
                        driverPollTimer.cancel();
                        driverPollTimer = null;
                        longPollTimer.start();
                        AppUtils.logEvent("Timer started > ", "20 Sec Started > Nearby Error");
                    }
                    // The 10 second timer is started again so polling goes on after any error.
                    if (longPollTimer != null) {
                        longPollTimer.start();
                    }
                }
            });
        }

        @Override
        public void onUnauthorized() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.logout(activity);
                }
            });
        }

        @Override
        public synchronized void onDriverLocation(final LatLng position, final Driver driver) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!(errorCode == 800) && !loading) {

                        if (driver != null && StringUtils.isNotEmpty(driver.get_id()) &&
                                driver.getSt().equalsIgnoreCase(AppPreferences.getSelectedVehicle())) {

                            //Update Driver to receiving position
                            boolean isActive = driver.isActive();
                            // The received position is written into the driver before it is
                            // stored, since markers read these string fields.
                            driver.setCurrent_lat("" + position.latitude);
                            driver.setCurrent_lng("" + position.longitude);
                            if(drivers!=null && drivers.size()>0) {

                                // Removes only the first entry with the same id, compared ignoring
                                // case, so an update never duplicates a driver.
                                for (int i = 0; i < drivers.size(); i++) {

                                    if (drivers.get(i).getDriver().get_id().equalsIgnoreCase(driver.get_id())) {

                                        drivers.remove(i);
                                        break;
                                    }
                                }
                            }

                            // Only active drivers go back in: with A and B listed, an inactive
                            // update for B leaves only A, and an inactive update for the sole
                            // driver empties the list.
                            if (isActive) {
                                AppUtils.logEvent("onDriverStatusChanged", "Active");
                                Drivers nearbyDriver= new Drivers();
                                nearbyDriver.setDriver(driver);
                                drivers.add(nearbyDriver);
                            } else {
                                AppUtils.logEvent("onDriverStatusChanged", "Inactive");
                            }
                            // Panels and Pick Now follow the new count: none shows the no-driver
                            // panel and disables Pick Now, one or more does the reverse.
                            if (drivers.size() < 1) {
                                rlNoDriverAvailable.setVisibility(View.VISIBLE);
                                rlDriverAvailable.setVisibility(View.GONE);
                                disablePickNow();
                            } else {
                                rlNoDriverAvailable.setVisibility(View.GONE);
                                rlDriverAvailable.setVisibility(View.VISIBLE);
                                enablePickNow();
                            }

                            drawDriverMarkers();
                        }


                    }
                }
            });
        }

    };
    /**
     * Handles promo, running-trip and settings replies from CabApi, plus 401 and failure.
     */
    private ApiCallback promoCallback = new ApiCallbackAdapter() {
        @Override
        public void onPromoLoaded(final GetPromoResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    // A successful promo shows its value and value type in a dialog; otherwise the
                    // server message appears as a toast.
                    if (response.isSuccess())
                        DialogManager2.INSTANCE.showPromoSuccessDialog(activity, response.getData().getValue(), response.getData().getValue_type());
                    else
                        AppUtils.showToast(activity, response.getMessage());
                }
            });
        }

        @Override
        public void onTripStatusLoaded(final TripStatusResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A reply without data means no running trip, and the home screen stays.
                    if (response.getData() != null) {

                        if (!SocketManager.getInstance().isConnected()) {
                            // When the socket is not connected it is bound first, and the trip is
                            // handled when the bind callback fires, whatever error string it
                            // gives.
                            SocketService.getInstance().bind(new TimerCallback() {
                                @Override
                                public void onTimerFinished(String error) {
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
            // Ignored once the view is gone; otherwise vehicle types are checked again, the
            // version checked, and Ride Later shown.
            if(activity!=null && getView()!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fetchVehicleTypes();

                        checkAppVersion();
                        // Ride Later and its divider are only ever shown here, when
                        // isScheduleEnable is yes in any case; a different value leaves them as
                        // the layout set them.
                        if (AppPreferences.getAppConfig().getSettings().getIsScheduleEnable().equalsIgnoreCase("yes")){
                            tvRideLater.setVisibility(View.VISIBLE);
                            viewSchadule.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        @Override
        public void onUnauthorized() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A 401 reply logs the user out.
                    AppUtils.logout(activity);
                }
            });
        }

        @Override
        public void onFailure(String errorMessage) {
            // Runs on the calling thread: it logs the error and dismisses any open dialog.
            AppUtils.logEvent("onPendingTripError", errorMessage + "");
            DialogManager2.INSTANCE.dismissDialog();
        }
    };
    /**
     * Receives the reverse-geocoded address of the camera centre.
     */
    private DistanceCallback addressCallback = new DistanceCallbackAdapter() {
        @Override
        public void onSuccess(final String address) {
            if(activity!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty address leaves the loading text in place.
                        if (StringUtils.isNotEmpty(address)) {
                            AppUtils.logEvent("Place: ",address);
                            // Semicolons become commas only in the shown text; the stored place
                            // keeps the raw address as its name.
                            tvAddress.setText(address.replace(";", ", "));
                            // The place is rebuilt at currentLatLng, the point captured on the
                            // idle that asked for this address.
                            selectedPlace = new PlacesResult(address, "", currentLatLng.latitude, currentLatLng.longitude);
                            AppPreferences.setPickUpLocation(selectedPlace);
                        }
                    }
                });
            }
        }

        @Override
        public void onFailure(String error) {
            // Failures replace the loading text with the no-address message.
            tvAddress.setText(getString(R.string.no_address_found));
            AppUtils.logEvent("Address error",error+"");
        }
    };

}
