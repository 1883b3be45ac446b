/*
 * Shows a map centred on a place passed in the launching intent, lets the user pan it, and hands
 * back the camera target as the confirmed place. onCreate binds the views and starts the MapView.
 * When the map is ready, showDestination fills the two labels from the intent's address and
 * animates the camera there. When that animation ends or is cancelled, the idle listener is
 * attached; after that, each idle reverse-geocodes the new camera target into the labels and shows
 * its distance from the stored preference location. The skipAddressLookup flag is shared by the
 * animation callback and the idle listener, and confirming returns a new PlacesResult under the
 * same extra key it was given.
 */
package com.telvolio.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.distance.DistanceCallback;
import com.telvolio.distance.DistanceCallbackAdapter;
import com.telvolio.distance.DistanceController;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.apache.commons.lang.StringUtils;

public class ConfirmDestinationActivity extends BaseActivity {

    private MapView mapView;
    private GoogleMap map;
    /**
     * Starts true so the first idle after the opening animation keeps the intent's address. It is
     * cleared after every idle and when the animation is cancelled.
     */
    private boolean skipAddressLookup = true;

    @BindView(R.id.tvFromName)
    FontTextView addressTv;

    @BindView(R.id.tvFromAddress)
    FontTextView tvFromAddress;

    @BindView(R.id.confirmBtn)
    FontTextView confirmBtn;

    @BindView(R.id.timeTv)
    TextView timeTv;

    private PlacesResult destination;

    /**
     * Set in onCreate. The map, camera and geocoding callbacks use it for resources, the UI thread
     * and the snackbar.
     */
    private ConfirmDestinationActivity activity;


    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            if (activity != null) {
                map = googleMap;
                AppUtils.disableMapUi(map);

                // Bottom padding shrinks the area the camera centres in, so the target sits above
                // the bottom-padding strip.
                map.setPadding(0, 0, 0, (int)activity.getResources().getDimension(R.dimen.map_padding_bottom));

                // Must run after map is assigned, because animateCameraTo calls methods on it.
                showDestination();
            }
        }
    };

    private GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            // Skipped on the first idle after the move to the intent's place, because the labels
            // already hold its address.
            if (skipAddressLookup == false) {
                reverseGeocode(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
            }

            LatLng cameraLatLng = map.getCameraPosition().target;
            // The distance is divided by 1000 and labelled km, so it is treated as metres: 2345
            // gives 2.345 before rounding to one decimal.
            timeTv.setText(AppUtils.round1Decimal(AppUtils.distanceBetween(cameraLatLng.latitude, cameraLatLng.longitude,
                    AppPreferences.getLatitude(), AppPreferences.getLongitude()) / 1000.0F) + "\nkm");

            skipAddressLookup = false;
        }
    };

    private DistanceCallback addressCallback = new DistanceCallbackAdapter() {
        @Override
        public void onSuccess(final String address) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String fullAddress = address;
                    if(StringUtils.isNotEmpty(fullAddress)){

                        // Semicolons become ", " so they split the text like commas in the parsing
                        // below.
                        if(fullAddress.contains(";")){
                            fullAddress = fullAddress.replace(";",", ");
                        }
                        // Everything after the last comma is the area, and the rest, with all
                        // commas removed, is the street. "12 Main St, Springfield" gives "12 Main
                        // St" and "Springfield". With no comma, lastIndexOf is -1, so the area is
                        // the whole string and the street is empty.
                        String street = fullAddress.replace(fullAddress.substring(fullAddress.lastIndexOf(',') + 1), "").replace(",", "");
                        String area = fullAddress.substring(fullAddress.lastIndexOf(',') + 1).trim();
                        addressTv.setText(street);
                        tvFromAddress.setText(area);

                    }
                }
            });
        }

        @Override
        public void onFailure(String message) {
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null on.
            AppUtils.logEvent("Address error", ""+message);
            DialogManager2.INSTANCE.showSnackbar(activity,confirmBtn,""+message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_destination);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        ButterKnife.bind(this);
        activity = this;

        initMapView(savedInstanceState);
    }

    private void showDestination(){
        if(getIntent() == null || getIntent().getExtras() == null){
            return;
        }

        // Read with the same key that onClick uses for the returned result.
        destination =getIntent().getParcelableExtra("CONFIRM_PLACES_RESULT");

        // parse the destination address
        String destinationAddress = destination.address;
        String street = destinationAddress.replace(destinationAddress.substring(destinationAddress.lastIndexOf(',') + 1), "").replace(",","");
        String area = destinationAddress.substring(destinationAddress.lastIndexOf(',') + 1).trim();
        addressTv.setText(street);
        tvFromAddress.setText(area);

        animateCameraTo(destination.latitude, destination.longitude);
    }

    private void animateCameraTo(double latitude, double longitude){
        // Zoom 16. The idle listener is attached only in these callbacks, so idles during the
        // opening animation trigger no lookup.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                map.setOnCameraIdleListener(cameraIdleListener);
            }

            @Override
            public void onCancel() {
                // A gesture stopped the move, so its idle event is the first to look up.
                skipAddressLookup = false;
                map.setOnCameraIdleListener(cameraIdleListener);
            }
        });
    }

    // looks up the address at the given coordinates
    private void reverseGeocode(double latitude, double longitude){
        // The coordinates are turned into decimal strings by concatenation; the result arrives in
        // addressCallback.
        new DistanceController().requestAddress(addressCallback, ""+latitude,""+longitude, activity);
    }

    private void initMapView(Bundle savedInstanceState){
        // Gets the MapView from the XML layout and creates it
        mapView = findViewById(R.id.confirmMapFragment);
        // MapView needs the activity's lifecycle forwarded to it. It starts here with the saved
        // state, and the overrides below pass on the rest.
        mapView.onCreate(savedInstanceState);

        // Gets to GoogleMap from the MapView and does initialization stuff
        try {
            // A failure is only printed; getMapAsync still runs afterwards.
            MapsInitializer.initialize(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.getMapAsync(mapReadyCallback);
    }

    @OnClick(R.id.confirmBtn)
    public void onClick() {
        // Case is ignored, so "your location" also blocks confirming, as does a map not yet
        // loaded.
        if(map != null && !addressTv.getText().toString().equalsIgnoreCase("Your Location")) {
            // Keeps the intent's name but takes the coordinates from the current camera target,
            // not the original place, and joins the labels back as "street, area".
            PlacesResult result = new PlacesResult(destination.name, addressTv.getText().toString() + ", " + tvFromAddress.getText().toString(),
                    map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);

            // send data back to previous activity
            Intent intent = new Intent();
            intent.putExtra("CONFIRM_PLACES_RESULT", result);
            // The result is set before finish so the calling activity receives RESULT_OK with the
            // extra.
            setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * With this empty, back does nothing, so the only way to leave is by confirming.
     */
    @Override
    public void onBackPressed() {
        // back press is ignored
    }

    /*
       ---- Life cycle of mapView ----
     */

    @Override
    protected void onResume() {
        // Each lifecycle override calls the MapView before the superclass.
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
