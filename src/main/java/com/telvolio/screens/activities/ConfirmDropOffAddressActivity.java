/*
 * Lets the user choose a location either by panning a map under a fixed pin or by picking a Places
 * autocomplete suggestion, shows the resulting address, and hands the point back to the caller.
 * The map is usable only after mapReadyCallback stores it and moveCameraTo attaches
 * cameraIdleListener. From then on, each camera stop calls fetchAddress, and geocodeCallback
 * splits the returned address across two text views. A picked suggestion goes through
 * applyPlaceResult, which animates the camera and sets ignoreCameraIdle so the next idle event
 * does not overwrite the chosen name. When the "from" extra is 102, address updates also query
 * nearby drivers, whose callback draws markers, sets the ETA and enables or disables the confirm
 * button that builds the result intent.
 */
package com.telvolio.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api2.ApiClient;
import com.telvolio.api2.ApiListener;
import com.telvolio.api2.EmptyApiListener;
import com.telvolio.distance.DistanceCallback;
import com.telvolio.distance.DistanceCallbackAdapter;
import com.telvolio.distance.DistanceController;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.PlaceAutocompleteAdapter;
import com.telvolio.util.AppUtils;
import com.telvolio.util.CountryCodes;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.models.response.Drivers;
import com.telvolio.models.response.GoogleDistanceMatrixApi;
import com.telvolio.models.response.NearByDriversResponse;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.CustomMapView;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBuffer;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;

/**
 * The OnConnectionFailedListener implementation further down has an empty body, so a reported
 * connection failure changes nothing on this screen.
 */
public class ConfirmDropOffAddressActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.tvFromName)
    AutoFitFontTextView addressTv;
    @BindView(R.id.autocomplete_places)
    AutoCompleteTextView mAutocompleteView;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.confirmBtn)
    FontTextView confirmBtn;
    @BindView(R.id.clearBtn)
    ImageView clearSearchBtn;
    @BindView(R.id.bg)
    View bgView;
    @BindView(R.id.rlNoDriverFound)
    RelativeLayout rlNoDriverFound;
    @BindView(R.id.tvFromAddress)
    FontTextView tvFromAddress;
    @BindView(R.id.tvCities)
    Spinner tvCities;
    @BindView(R.id.tvCitiesSingle)
    FontTextView tvCitiesSingle;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.rlFrom)
    RelativeLayout rlFrom;
    @BindView(R.id.tvFenceError)
    FontTextView tvFenceError;
    /**
     * Parcelable "point" extra from the starting intent; when present, its "point_latlng" entry
     * gives the initial camera position.
     */
    Bundle pointBundle;
    private GoogleMap googleMap;
    private ConfirmDropOffAddressActivity selfActivity;
    private CustomMapView mapView;
    /**
     * ignoreCameraIdle is raised by applyPlaceResult and lowered by the next idle event, so
     * exactly one camera stop after a programmatic move skips the reverse-geocode lookup.
     */
    private boolean ignoreCameraIdle, isFirstLoad = true;
    private PlaceAutocompleteAdapter placesAdapter;
    /**
     * Caller-supplied starting coordinate; it stays null when the intent has no "point" extra, and
     * onMapReady then falls back to the stored location.
     */
    private LatLng pointLatLng;
    /**
     * Value of the "from" extra, defaulting to 0; it chooses the title and hint, and 102
     * additionally turns on the driver lookups after each address update.
     */
    private int fromScreen = 0;
    /**
     * Starts as an empty string so the equalsIgnoreCase checks in onMapReady have a value when no
     * "name" extra was read.
     */
    private String pointName = "";
    /**
     * Full text of the last tapped suggestion with the country suffix removed; when non-empty it
     * takes precedence over the name built from Place details.
     */
    private String selectedPlaceName;
    /**
     * Camera target at the time of the last driver request; requestDriversIfMoved compares against
     * it to skip repeat queries for nearly the same spot.
     */
    private LatLng lastRequestLatLng;
    /**
     * False only for the 101 flow; it is passed to PlaceAutocompleteAdapter when the adapter is
     * built.
     */
    private boolean isDestinationFlow;
    /**
     * Only the 102 branch of onCreate assigns this client, and only the 102 flow calls
     * requestDriversIfMoved.
     */
    private ApiClient driversRequest;
    private ArrayList<PlacesResult> savedPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swaps the default window transition for a fade in and out when this screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_confirm_drop_off_address);
        ButterKnife.bind(this);
        selfActivity = this;
        bgView.setBackground(AppUtils.getBackgroundTintedDrawable(selfActivity, R.drawable.rectangle_1));
        // The map is requested before the intent extras are read; its callback reads pointLatLng
        // and pointName later, when the map is ready.
        initMap(savedInstanceState);
        fromScreen = getIntent().getIntExtra("from", 0);
        pointBundle = getIntent().getParcelableExtra("point");
        // Each of the three branches sets its own toolbar title and search hint; only the 101
        // branch reads pointLatLng when a "point" extra exists, and the ETA view stays visible
        // only for 102.
        if (fromScreen == 101) {
            setToolBarTitleWithBackBtn(getString(R.string.confirmdropoffaddressactivity_toolbar_title), true);
            if (getIntent().hasExtra("point")) {
                pointLatLng = pointBundle.getParcelable("point_latlng");
                pointName = getIntent().getStringExtra("name");
                mAutocompleteView.setHint(getString(R.string.search_drop_off));
            }
            timeTv.setVisibility(View.GONE);
        } else if (fromScreen == 102) {
            setToolBarTitleWithBackBtn(getString(R.string.confirm_pickup), true);
            mAutocompleteView.setHint(getString(R.string.search_pickup));
            isDestinationFlow = true;
            if (getIntent().hasExtra("point")) {
                pointLatLng = pointBundle.getParcelable("point_latlng");
                pointName = getIntent().getStringExtra("name");
            }
            driversRequest = new ApiClient();
        } else {
            setToolBarTitleWithBackBtn(getString(R.string.confirm_destination_title), true);
            isDestinationFlow = true;
            mAutocompleteView.setHint(getString(R.string.search_location));
            if (getIntent().hasExtra("point")) {
                pointLatLng = pointBundle.getParcelable("point_latlng");
                pointName = getIntent().getStringExtra("name");
            }
            timeTv.setVisibility(View.GONE);
        }
        // Installs the autocomplete listeners and adapter; this is the last step, after fromScreen
        // and isDestinationFlow are known.
        setupAutocomplete();
    }

    /**
     * Sends a nearby-driver query for the current camera target, but only when the network is up,
     * the map is ready, and the target has moved far enough since the last query.
     */
    private void requestDriversIfMoved() {
        if (AppUtils.isNetworkAvailable(selfActivity, false)) {
            if (googleMap != null && googleMap.getCameraPosition().target != null) {
                // The first call always passes because lastRequestLatLng is null; after that a
                // move of 100 or less, as measured by AppUtils.distanceBetween, sends nothing.
                if (lastRequestLatLng == null || AppUtils.distanceBetween(lastRequestLatLng.latitude, lastRequestLatLng.longitude, googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude) > 100.0F) {
                    // The position is recorded before the request goes out, so idle events that
                    // arrive while it is in flight compare against the new spot and do not send
                    // duplicates.
                    lastRequestLatLng = new LatLng(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
                    createRotateAnimation();
                    // When the selected vehicle is "Bring", the request variant is used that also
                    // forwards the "amount" extra from the starting intent.
                    if (StringUtils.equals(AppPreferences.getSelectedVehicle(), "Bring")) {
                        driversRequest.getNearByDriversWithCih(nearbyDriversCallback, selfActivity, "" + googleMap.getCameraPosition().target.latitude, "" + googleMap.getCameraPosition().target.longitude, getIntent().getStringExtra("amount"));
                    } else {
                        driversRequest.getNearByDrivers(nearbyDriversCallback, selfActivity, "" + googleMap.getCameraPosition().target.latitude, "" + googleMap.getCameraPosition().target.longitude);
                    }
                }
            }
        }
    }

    /**
     * Responses may arrive off the main thread, so each handler posts its view changes with
     * runOnUiThread.
     */
    private ApiListener nearbyDriversCallback = new EmptyApiListener() {

        @Override
        public void onNearByDrivers(final NearByDriversResponse response) {
            selfActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlNoDriverFound.setVisibility(View.INVISIBLE);
                    tvFenceError.setVisibility(View.INVISIBLE);
                    rlFrom.setVisibility(View.VISIBLE);
                    // A non-empty estimate such as "7" is shown on two lines as "7" over "min";
                    // otherwise the placeholder "ETA" is shown.
                    if (StringUtils.isNotEmpty(response.getEst_time()))
                        timeTv.setText(response.getEst_time() + "\nmin");
                    else timeTv.setText("ETA");

                    // Clears the old markers and draws one car icon per returned driver, then the
                    // confirm button is enabled with the active green background.
                    showDrivers(response.getDrivers());
                    confirmBtn.setEnabled(true);
                    confirmBtn.setBackground(ContextCompat.getDrawable(selfActivity, R.drawable.button_background_green_round));
                }
            });
        }

        // An unauthorized reply logs the user out on the main thread.
        @Override
        public void onUnauthorized() {
            if (selfActivity != null) {
                selfActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.logout(selfActivity);
                    }
                });
            }
        }

        // Any error clears driver markers, shows the no-driver panel, hides the address panel and
        // disables the confirm button with the inactive background.
        @Override
        public void onErrorCode(final int error, final String msg) {
            selfActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (googleMap != null) {
                        googleMap.clear();
                    }

                    timeTv.setText("ETA");
                    rlNoDriverFound.setVisibility(View.VISIBLE);
                    rlFrom.setVisibility(View.INVISIBLE);
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackground(ContextCompat.getDrawable(selfActivity, R.drawable.button_background_sqr_inactive));
                    // 800: pickup point is outside the service area
                    if (error == 800) {
                        tvFenceError.setText(msg);
                        tvFenceError.setVisibility(View.VISIBLE);
                    } else {
                        tvFenceError.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    };
    /**
     * Handles a tap on a suggestion by fetching that place's details and passing a PlacesResult to
     * applyPlaceResult; positions at or beyond the adapter count are ignored.
     */
    private AdapterView.OnItemClickListener autocompleteItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position < placesAdapter.getCount()) {
                        final AutocompletePrediction item = placesAdapter.getPrediction(position);
                        final String placeId = item.getPlaceId();
                        // Passing null as the style gives the plain full text of the prediction.
                        selectedPlaceName = item.getFullText(null).toString();
                        selectedPlaceName = AppUtils.removeCountrySuffix(selectedPlaceName);
                        AppUtils.logEvent("Auto", "Autocomplete item selected: " + selectedPlaceName);

                        // The lookup is asynchronous and only the success path is handled, so a
                        // failed lookup leaves the map and address unchanged.
                        Task<PlaceBufferResponse> placeResult = Places.getGeoDataClient(selfActivity)
                                .getPlaceById(placeId);
                        placeResult.addOnSuccessListener(new OnSuccessListener<PlaceBufferResponse>() {
                            @Override
                            public void onSuccess(PlaceBufferResponse places) {
                                if (places.get(0) != null) {
                                    final Place place = places.get(0);
                                    // The name comes from the suggestion text when that is
                                    // non-empty; otherwise the place name is prefixed to the
                                    // address unless the address already contains it. For example,
                                    // name "Central Park" with address "New York, NY, USA" gives
                                    // "Central Park, New York, NY, USA" before the country suffix
                                    // is stripped.
                                    String parsedName = StringUtils.isNotEmpty(selectedPlaceName) ? selectedPlaceName : AppUtils.removeCountrySuffix(
                                            !place.getAddress().toString().contains(place.getName().toString()) ?
                                                    place.getName() + ", " + place.getAddress().toString() :
                                                    place.getAddress().toString());
                                    applyPlaceResult(new PlacesResult(parsedName, "", place.getLatLng().latitude, place.getLatLng().longitude));
                                    // The response buffer is released once the result has been
                                    // copied into a PlacesResult.
                                    places.release();
                                }
                            }
                        });
                        AppUtils.logEvent("PlaceTag", "Called getPlaceById to get Place details for " + placeId);
                    }
                }
            };
    /**
     * Same name building as the autocomplete success handler, but for a PlaceBuffer result; an
     * unsuccessful status is logged and the buffer released before returning.
     */
    private ResultCallback<PlaceBuffer> placeBufferCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                AppUtils.logEvent("PlaceTag", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                places.release();
                return;
            }
            if (places.get(0) != null) {
                final Place place = places.get(0);
                String parsedName = StringUtils.isNotEmpty(selectedPlaceName) ? selectedPlaceName : AppUtils.removeCountrySuffix(
                        !place.getAddress().toString().contains(place.getName().toString()) ?
                                place.getName() + ", " + place.getAddress().toString() :
                                place.getAddress().toString());
                applyPlaceResult(new PlacesResult(parsedName, "", place.getLatLng().latitude, place.getLatLng().longitude));
                places.release();
            }
        }
    };
    /**
     * Stores the ready map, turns off its stock UI, attaches it to CustomMapView and positions the
     * camera, which in turn starts the idle listener.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {

        @Override
        public void onMapReady(GoogleMap googleMap) {
            if (selfActivity != null) {
                ConfirmDropOffAddressActivity.this.googleMap = googleMap;
                AppUtils.disableMapUi(ConfirmDropOffAddressActivity.this.googleMap);
                mapView.attachMap(ConfirmDropOffAddressActivity.this.googleMap);
                // Bottom padding shifts the map's visual center upward, so the camera target sits
                // above the bottom panel rather than behind it.
                ConfirmDropOffAddressActivity.this.googleMap.setPadding(0, 0, 0, (int) selfActivity.getResources().getDimension(R.dimen.map_padding_bottom));
                Double latitude, longitude;

                // When the caller's name is just the generic pickup or drop-off label, the stored
                // device location is used instead of pointLatLng.
                if (pointName.equalsIgnoreCase(getString(R.string.placesscreen_pickup)) || pointName.equalsIgnoreCase(getString(R.string.placesscreen_dropoff))) {
                    latitude = AppPreferences.getLatitude();
                    longitude = AppPreferences.getLongitude();
                } else {
                    if (pointLatLng != null) {
                        latitude = pointLatLng.latitude;
                        longitude = pointLatLng.longitude;
                    } else {
                        latitude = AppPreferences.getLatitude();
                        longitude = AppPreferences.getLongitude();
                    }
                }
                Log.e("mlattitude", String.valueOf(latitude));
                Log.e("logitude", String.valueOf(longitude));

                // Latitude and longitude are auto-unboxed into doubles here.
                moveCameraTo(latitude, longitude);

            }
        }
    };
    /**
     * On every camera stop the loader starts and the target is reverse-geocoded, unless the stop
     * came from applyPlaceResult, whose flag is consumed here.
     */
    private GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {

        @Override
        public void onCameraIdle() {
            if (!ignoreCameraIdle) {
                startLoading();
                fetchAddress(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
            } else {
                ignoreCameraIdle = false;
            }
        }
    };

    /**
     * Ends the indeterminate spinner and lets the confirm button take taps again; startLoading
     * below does the reverse while a lookup runs.
     */
    private void stopLoading() {
        loader.setIndeterminate(false);
        confirmBtn.setClickable(true);
    }

    private void startLoading() {
        loader.setIndeterminate(true);
        confirmBtn.setClickable(false);
    }

    /**
     * The field starts non-focusable so the keyboard stays hidden when the screen opens; the first
     * touch makes it focusable, and the focus listener then shows or hides the keyboard.
     */
    private void setupAutocomplete() {
        mAutocompleteView.setText("");
        mAutocompleteView.setOnItemClickListener(autocompleteItemClickListener);
        mAutocompleteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (selfActivity != null) {
                    if (hasFocus) {
                        selfActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    } else {
                        AppUtils.hideKeyboard(selfActivity, mAutocompleteView);
                    }
                }
            }
        });
        mAutocompleteView.setFocusable(false);
        AppUtils.hideKeyboard(selfActivity, mAutocompleteView);
        mAutocompleteView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mAutocompleteView.setFocusable(true);
                mAutocompleteView.setFocusableInTouchMode(true);
                // Returning false lets the normal touch handling run, so the same touch still
                // places the cursor and opens the drop-down.
                return false;
            }
        });
        savedPlaces = new ArrayList<>();

        // The list returned by getPlacesWithDefaults replaces the empty list made just above.
        savedPlaces = AppUtils.getPlacesWithDefaults();
        showCurrentCity();
        // The adapter is biased by the nearest city from that list, using the same index as
        // showCurrentCity.
        setupAdapter(savedPlaces.get(AppUtils.getNearestCityIndex()));
    }

    /**
     * Both city views stay hidden; the single-city label still receives the nearest city's name.
     */
    private void showCurrentCity() {
        tvCities.setVisibility(View.GONE);
        tvCitiesSingle.setVisibility(View.GONE);
        tvCitiesSingle.setText(savedPlaces.get(AppUtils.getNearestCityIndex()).name);
    }

    /**
     * Builds a country-restricted autocomplete adapter from the user's phone number and the stored
     * location, and wires the clear button to empty the search text.
     */
    private void setupAdapter(PlacesResult result) {
        mAutocompleteView.setText("");
        mAutocompleteView.setOnItemClickListener(autocompleteItemClickListener);
//string get mobile  number
        String mobileNumber = AppPreferences.getUser().getActualPhone();
        // A number starting with "1" yields a one-digit calling code; anything else takes two
        // digits, so "447700…" gives "44". A number shorter than two digits that does not start
        // with "1" makes substring throw.
        String callingCode = mobileNumber.startsWith("1") ? mobileNumber.substring(0, 1) : mobileNumber.substring(0, 2);
        String countryCode = CountryCodes.getCountryCode(callingCode);
        // Numbers starting with "92" always map to "PK", whatever the lookup returned.
        if (AppPreferences.getUser().getActualPhone().startsWith("92")) {
            countryCode = "PK";
        }

        AutocompleteFilter autoCompFilter = new AutocompleteFilter.Builder()
                .setCountry(countryCode)
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();
        // The bounds enclose just one point, the stored device location, which the adapter
        // receives as its search bias.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()));
        placesAdapter = new PlaceAutocompleteAdapter(selfActivity, null, boundsBuilder.build(), autoCompFilter, result.name, isDestinationFlow);
        mAutocompleteView.setAdapter(placesAdapter);
        // The suggestion drop-down spans the full screen width.
        mAutocompleteView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        clearSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutocompleteView.setText("");
            }
        });
    }

    /**
     * Shows a chosen place: it clears and defocuses the search field, splits the name into the two
     * address views and animates the camera to the place. It does nothing if the activity, the
     * result or the map is missing.
     */
    private void applyPlaceResult(final PlacesResult result) {
        if (selfActivity != null && result != null && googleMap != null) {
            selfActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideKeyboard(selfActivity, mAutocompleteView);
                    // Set before the camera animation so the idle event at its end does not
                    // re-geocode and replace the chosen name.
                    ignoreCameraIdle = true;
                    mAutocompleteView.setText("");
                    mAutocompleteView.clearFocus();
                    mAutocompleteView.setFocusable(false);
                    String resultName = result.name;
                    // Text after the last comma goes to tvFromAddress, and the rest, with every
                    // comma removed, goes to addressTv. "12 Main St, Springfield" gives "12 Main
                    // St" and "Springfield"; a name without a comma gives an empty first line and
                    // the whole name as the second.
                    String toAddress = resultName.replace(resultName.substring(resultName.lastIndexOf(',') + 1), "").replace(",", "");
                    String fromAddress = resultName.substring(resultName.lastIndexOf(',') + 1).trim();
                    addressTv.setText(toAddress);
                    tvFromAddress.setText(fromAddress);
                    // Gestures stay off during the 1000 ms move to the picked place, so the user
                    // cannot drag it away mid-flight. A finish or a cancel re-enables all gestures.
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    // Flies to zoom level 16 at the place over 1000 ms.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result.latitude, result.longitude), 16f), 1000, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            googleMap.getUiSettings().setAllGesturesEnabled(true);
                            // Drivers are looked up at the picked place once the camera is there;
                            // the idle event that follows is swallowed.
                            if (fromScreen == 102) {
                                requestDriversIfMoved();
                            }
                        }

                        @Override
                        public void onCancel() {
                            googleMap.getUiSettings().setAllGesturesEnabled(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * The MapView state is saved in its own bundle under "mapViewSaveState", which initMap reads
     * back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Creates the MapView with its saved state, initializes the Maps SDK, and asks for the map
     * asynchronously; mapReadyCallback receives it.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.confirmMapFragment);
        Bundle mapViewSaveState = (savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null);
        mapView.onCreate(mapViewSaveState);
        // An initialization failure is only printed; the async map request is still made.
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(mapReadyCallback);
    }

    /**
     * The idle listener is attached only here, after the first positioning, so address lookups
     * start only once the map exists and has been centered.
     */
    private void moveCameraTo(double latitude, double longitude) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16f));
        googleMap.setOnCameraIdleListener(cameraIdleListener);
    }

    /**
     * Coordinates are sent as strings, and the reply arrives through geocodeCallback.
     */
    private void fetchAddress(double lat, double lng) {
        new DistanceController().requestAddress(geocodeCallback, "" + lat, "" + lng, selfActivity);
    }

    /**
     * Receives reverse-geocode and distance-matrix replies from DistanceController.
     */
    private DistanceCallback geocodeCallback = new DistanceCallbackAdapter() {

        @Override
        public void onSuccess(final String address) {
            selfActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String resultName = address;
                    stopLoading();
                    if (StringUtils.isNotEmpty(resultName)) {
                        // Semicolon separators become ", " before the split, so "Street;City"
                        // shows "Street" and "City".
                        if (resultName.contains(";"))
                            resultName = resultName.replace(";", ", ");
                        // Same last-comma split as in applyPlaceResult; an empty address leaves
                        // both views unchanged but still stops the loader.
                        String toAddress = resultName.replace(resultName.substring(resultName.lastIndexOf(',') + 1), "").replace(",", "");
                        String fromAddress = resultName.substring(resultName.lastIndexOf(',') + 1).trim();
                        addressTv.setText(toAddress);
                        tvFromAddress.setText(fromAddress);
                    }
                    // In the 102 flow, every address update also checks whether drivers should be
                    // re-queried for the new spot.
                    if (fromScreen == 102) {
                        requestDriversIfMoved();
                    }
                }
            });
        }

        // Only the first row's first element is read, and only when both the overall and element
        // status are "OK". Distance and duration values are treated as meters and seconds: a
        // duration of "610" becomes 10.17 and rounds up to 11, shown as "11" over "min".
        @Override
        public void onDistanceMatrixLoaded(final GoogleDistanceMatrixApi matrix) {
            if (selfActivity != null && matrix != null && matrix.getStatus().equals("OK")) {
                selfActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();

                        if (matrix.getRows()[0].getElements()[0].getStatus().equals("OK")) {
                            // The distance is converted and rounded up, e.g. 2350 becomes 3, but
                            // only the time is displayed.
                            double distanceInKMs = Double.parseDouble(matrix.getRows()[0].getElements()[0].getDistance().getValue());
                            distanceInKMs /= 1000;
                            distanceInKMs = Math.ceil(distanceInKMs);
                            double timeInMins = Double.parseDouble(matrix.getRows()[0].getElements()[0].getDuration().getValue());
                            timeInMins /= 60;
                            timeInMins = Math.ceil(timeInMins);

                            timeTv.setText((int) timeInMins + "\nmin");
                        } else {
                            AppUtils.logEvent("Elements Status", matrix.getRows()[0].getElements()[0].getStatus());
                        }


                    }
                });
            }
        }

        // Stops the loader and logs and toasts the message; a null message shows as "null" through
        // string concatenation.
        @Override
        public void onFailure(String msg) {
            stopLoading();
            AppUtils.logEvent("Address error", msg + "");
            AppUtils.showToast(selfActivity, msg + "");
        }
    };

    /**
     * Removes every marker and overlay, then adds one car icon per driver; a null or empty list
     * leaves the map blank. Coordinates arrive as strings, so a non-numeric value makes
     * parseDouble throw.
     */
    private void showDrivers(ArrayList<Drivers> drivers) {
        if (googleMap != null) {
            googleMap.clear();
            if (drivers != null && drivers.size() > 0) {
                AppUtils.logEvent("Total Partners: ", drivers.size() + "");
                for (Drivers driver : drivers) {
                    AppUtils.logEvent("Partner Name : ", driver.getDriver().getFull_name() + "");
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
                    double latitude = Double.parseDouble(driver.getDriver().getCurrent_lat());
                    double longitude = Double.parseDouble(driver.getDriver().getCurrent_lng());
                    LatLng latLng = new LatLng(latitude, longitude);
                    googleMap.addMarker(new MarkerOptions().position(latLng).icon(icon));
                }
            }
        }
    }

    /**
     * Builds an endless linear 360-degree rotation around the view's center, one turn every 700
     * ms.
     */
    private void createRotateAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(700);

    }

    /**
     * The confirm button returns the camera target and the displayed address; a tap on the search
     * field asks it for focus.
     */
    @OnClick({R.id.confirmBtn, R.id.autocomplete_places})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.confirmBtn:
                // While the address view still shows the placeholder text, the activity finishes
                // without setting a result.
                if (!addressTv.getText().toString().equalsIgnoreCase(getString(R.string.confirm_dropoff_address))) {
                    // The coordinate is the current camera target, not the picked place's
                    // coordinate, so a pan after a pick is what gets returned. The two address
                    // lines are joined with ", ".
                    PlacesResult result = new PlacesResult("DropOffAddress", addressTv.getText().toString() + ", " + tvFromAddress.getText().toString(), googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
                    if (fromScreen == 102) {
                        // The 102 flow also saves the same address and point as the stored pickup
                        // location.
                        AppPreferences.setPickUpLocation(new PlacesResult(addressTv.getText().toString() + ", " + tvFromAddress.getText().toString(), "", googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude));
                    }
                    intent = new Intent();
                    intent.putExtra("CONFIRM_DROPOFF_ADDRESS_RESULT", result);
                    setResult(RESULT_OK, intent);
                }
                selfActivity.finish();
                break;
            case R.id.autocomplete_places:
                mAutocompleteView.requestFocus();
        }
    }

    /**
     * MapView needs its host to forward lifecycle events; this one and the three overrides below
     * forward resume, pause, destroy and low-memory events.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

}
