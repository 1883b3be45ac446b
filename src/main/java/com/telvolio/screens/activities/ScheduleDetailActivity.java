/*
 * Shows one scheduled trip: its service type, pickup address, a header with the scheduled time,
 * and a map pinned at the pickup point. onCreate reads the trip from the launching intent, fills
 * the text views, and calls initMap, which starts the embedded map view and asks for the map
 * asynchronously. onMapReady stores the map, and only when a location permission is held does it
 * set up the map controls and call showPickupLocation, which hands valid coordinates to
 * placeMarker. The lifecycle overrides pass each event on to the map view so it can draw, pause
 * and release its resources.
 */
package com.telvolio.screens.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.CustomMapView;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.models.data.ScheduleTripsData;
import com.telvolio.util.AppUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ScheduleDetailActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Kept as the Context for permission checks and map initialisation.
     */
    private ScheduleDetailActivity activity;
    /**
     * Filled from the intent in onCreate; showPickupLocation reads its pickup coordinates again
     * after the map is ready.
     */
    private ScheduleTripsData tripDetails;
    /**
     * Stays null until onMapReady runs, which is why placeMarker checks it first.
     */
    private GoogleMap googleMap;

    /**
     * Appended to the user's stored date format so the header also shows a 12-hour time with an
     * AM/PM marker: a format of "dd/MM/yyyy" becomes "dd/MM/yyyy hh:mm a".
     */
    final private String timeFormatSuffix = " hh:mm a";
    /**
     * Layout of the incoming schedule timestamp, with milliseconds; the Z is quoted, so it is
     * matched as a literal letter and not read as a time-zone offset.
     */
    final private String isoDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    @BindView(R.id.startAddressTv)
    FontTextView startAddressTv;
    @BindView(R.id.tvServiceType)
    FontTextView tvServiceType;
    @BindView(R.id.homeMapFragment)
    CustomMapView homeMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Must run after setContentView and before the setText calls below, because it is what
        // fills the view fields.
        ButterKnife.bind(this);
        activity = this;

        if (getIntent() != null) {
            // The extra must have been put as a Serializable ScheduleTripsData, or the cast fails.
            tripDetails = (ScheduleTripsData) getIntent().getSerializableExtra("SCHEDULE_TRIP_DETAILS");
            if (tripDetails != null) {
                tvServiceType.setText(tripDetails.getVType());
                startAddressTv.setText(tripDetails.getPAddr());
            }
        }
        // The schedule date is parsed with isoDatePattern and written back out in the preferred
        // date format plus timeFormatSuffix.
        setHeaderTitle(AppUtils.reformatDate(tripDetails.getScDate(), isoDatePattern, AppPreferences.getDateFormat() + timeFormatSuffix));
        // Passes the saved state on so the map view can restore itself.
        initMap(savedInstanceState);
        AppUtils.showSystemUi(activity);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        homeMapFragment.attachMap(map);
        googleMap = map;
        // Either fine or coarse permission is enough; setMyLocationEnabled needs one of them. When
        // neither is granted, the map keeps its default controls and no pickup marker is placed.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            googleMap.setMyLocationEnabled(true);
            // The built-in compass, my-location button and map toolbar are all hidden.
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            showPickupLocation();
        }
    }

    public void initMap(Bundle savedInstanceState) {
        // The map view needs its lifecycle calls passed on by hand: onCreate here, then onResume
        // straight away so it starts drawing as the screen is built.
        homeMapFragment .onCreate(savedInstanceState);
        homeMapFragment .onResume();
        try {
            // Maps must be initialised before BitmapDescriptorFactory is used in placeMarker; a
            // failure is only printed, and the setup carries on.
            MapsInitializer.initialize(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map arrives later in onMapReady.
        homeMapFragment .getMapAsync(this);
    }

    private void showPickupLocation() {
        // The coordinates are stored as strings; a value that is not a number makes parseDouble
        // throw.
        double lat = Double.parseDouble(tripDetails.getPLat());
        double lng = Double.parseDouble(tripDetails.getPLng());
        // A value of exactly 0.0 counts as missing: latitude 12.5 with longitude 0.0 places no
        // marker.
        if (lat != 0.0 && lng != 0.0)
            placeMarker(lat, lng);
    }

    /**
     * Does nothing until the map is ready. Otherwise it adds a pin using the app's own icon and
     * moves the camera at once, with no animation, to zoom level 12.
     */
    public void placeMarker(double latitude, double longitude) {
        if (googleMap != null) {
            BitmapDescriptor pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_main);
            LatLng pickLatLng = new LatLng(latitude, longitude);

            googleMap.addMarker(new MarkerOptions().position(pickLatLng).icon(pinIcon));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickLatLng, 12.0f));
        }
    }

    @Override
    protected void onResume() {
        // The map view is resumed before super; the pause and low-memory overrides follow the same
        // pattern.
        homeMapFragment.onResume();
        super.onResume();
    }

    @Override
    public void onLowMemory() {
        homeMapFragment.onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        homeMapFragment.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed along with the activity, which frees its resources.
        homeMapFragment.onDestroy();
        super.onDestroy();
    }
}
