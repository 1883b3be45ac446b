/*
 * Lets the user search for an address to save as home or office, confirm it on another screen, and
 * hand the confirmed PlacesResult back to the caller under "places_result". The title extra sets
 * the toolbar and also decides which saved address, if any, prefills the search field. Predictions
 * come from a PlaceAutocompleteAdapter biased to the nearest city from AppUtils. A pick fetches
 * the place's details by id, builds a PlacesResult and starts ConfirmDestinationActivity for a
 * result. Only a RESULT_OK from that screen stores the place as recent and finishes this activity.
 */
package com.telvolio.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.PlaceAutocompleteAdapter;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBuffer;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.util.ArrayList;

public class PlacesSetHomeOfficeActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * address holds the picked prediction's text without its country suffix. It is set before the
     * detail request is made and read when the details arrive, where it takes precedence over the
     * place's own address.
     */
    private String title, address;
    private ArrayList<PlacesResult> places;
    private PlacesSetHomeOfficeActivity activity;
    private PlaceAutocompleteAdapter adapter;
    /**
     * Request code for ConfirmDestinationActivity; onActivityResult acts only on results that
     * carry it.
     */
    private int confirmPlaceRequestCode = 1512;
    @BindView(R.id.autocomplete_places)
    AutoCompleteTextView mAutocompleteView;
    @BindView(R.id.clearBtn)
    ImageView clearSearchBtn;
    @BindView(R.id.tvCities)
    Spinner tvCities;
    @BindView(R.id.tvCitiesSingle)
    FontTextView tvCitiesSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
        // Binding must run after setContentView, because the generated binding looks up the four
        // annotated views in the inflated layout and fails if any is missing.
        ButterKnife.bind(activity);
        title = getIntent().getStringExtra("places_title");
        setupViews();
    }

    private void setupViews() {
        setToolbarTitle(title);
        initToolbar();
        places = new ArrayList<>();
        // The list returned here is indexed by AppUtils.getNearestCityIndex() for both the city
        // label and the search bias, so that index must lie inside it.
        places = AppUtils.getPlacesWithDefaults();
        updateCitySingle();

        setupAutocomplete(places.get(AppUtils.getNearestCityIndex()));
        // These three views are hidden on this screen; INVISIBLE keeps the space they take in the
        // layout.
        findViewById(R.id.cvRecentPlaces).setVisibility(View.INVISIBLE);
        findViewById(R.id.tvRecentPlacesLabel).setVisibility(View.INVISIBLE);
        findViewById(R.id.cvHomeOffice).setVisibility(View.INVISIBLE);

        // Titles are matched ignoring case. Either saved address, when present, fills the field
        // with the cursor at its end; any other title leaves the field empty, as setupAutocomplete
        // left it.
        if (title.equalsIgnoreCase("Search Home Address")) {
            PlacesResult home = AppPreferences.getHomeAddress();
            if (home != null) {
                mAutocompleteView.setText(home.address);
                mAutocompleteView.setSelection(mAutocompleteView.getText().length());
            }
        } else if (title.equalsIgnoreCase("Search Office Address")) {
            PlacesResult office = AppPreferences.getOfficeAddress();
            if (office != null) {
                mAutocompleteView.setText(office.address);
                mAutocompleteView.setSelection(mAutocompleteView.getText().length());
            }
        }
    }

    private void updateCitySingle() {
        // The city spinner is hidden and only the nearest city's name is shown as plain text.
        tvCities.setVisibility(View.GONE);
        tvCitiesSingle.setVisibility(View.VISIBLE);
        tvCitiesSingle.setText(places.get(AppUtils.getNearestCityIndex()).name);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mAutocompleteView.setFocusable(false);
            AppUtils.hideKeyboard(activity, mAutocompleteView);
            // Only positions within the adapter's current count are looked up; any other position
            // does nothing beyond dropping focus and hiding the keyboard.
            if (position < adapter.getCount()) {
                AutocompletePrediction selectedPrediction = adapter.getPrediction(position);
                final String placeId = selectedPrediction.getPlaceId();
                address = AppUtils.removeCountrySuffix(selectedPrediction.getFullText(null).toString());
                AppUtils.logEvent("Auto", "Autocomplete item selected: " + address);

                // Details are fetched asynchronously by place id and are handled only in the
                // success listener.
                Task<PlaceBufferResponse> placeResult = Places.getGeoDataClient(activity).getPlaceById(placeId);
                placeResult.addOnSuccessListener(new OnSuccessListener<PlaceBufferResponse>() {
                    @Override
                    public void onSuccess(PlaceBufferResponse places) {
                        handlePlaceResponse(places);
                    }

                    public void handlePlaceResponse(PlaceBufferResponse places) {
                        // Only the first entry of the response is used.
                        if (places.get(0) != null) {
                            Place place = places.get(0);
                            // If address is empty, the place's own address is used, prefixed with
                            // "name, " when it does not already contain the name, and then
                            // stripped of its country suffix. For example, name "City Museum" and
                            // address "12 High St" give "City Museum, 12 High St".
                            String address = org.apache.commons.lang.StringUtils.isNotEmpty(PlacesSetHomeOfficeActivity.this.address) ? PlacesSetHomeOfficeActivity.this.address
                                    : AppUtils.removeCountrySuffix(!place.getAddress().toString().contains(place.getName()
                                    .toString()) ? place.getName() + ", " + place.getAddress()
                                    .toString() : place.getAddress().toString());

                            PlacesResult result = new PlacesResult(place.getName().toString(), address,
                                    place.getLatLng().latitude, place.getLatLng().longitude);
                            AppUtils.logEvent("swiftride", "Place details received: " + place.toString());
                            Intent intent = new Intent(PlacesSetHomeOfficeActivity.this.activity, ConfirmDestinationActivity.class);
                            intent.putExtra("CONFIRM_PLACES_RESULT", result);
                            // The confirmed result comes back through onActivityResult under
                            // confirmPlaceRequestCode.
                            startActivityForResult(intent, confirmPlaceRequestCode);

                            // The buffer is released once its name, address and coordinates have
                            // been copied into the PlacesResult as strings and doubles.
                            places.release();
                        }
                    }
                });
                // This log runs as soon as the request is issued, before its listener fires.
                AppUtils.logEvent("swiftride", "Called getPlaceById to get Place details for " + placeId);
            }
        }
    };

    /**
     * Callback for results from a Places Geo Data API query that opens the confirmation screen
     * for the first place result.
     */
    private ResultCallback<PlaceBuffer> placeBufferCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                AppUtils.logEvent("swiftride", "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            if (places.get(0) != null) {
                final Place place = places.get(0);
                String address = org.apache.commons.lang.StringUtils.isNotEmpty(PlacesSetHomeOfficeActivity.this.address) ? PlacesSetHomeOfficeActivity.this.address
                        : AppUtils.removeCountrySuffix(!place.getAddress().toString().contains(place.getName().toString()) ?
                        place.getName() + ", " + place.getAddress().toString() : place.getAddress().toString());

                PlacesResult result = new PlacesResult(place.getName().toString(), address,
                        place.getLatLng().latitude, place.getLatLng().longitude);
                AppUtils.logEvent("swiftride", "Place details received: " + place.toString());

                Intent intent = new Intent(activity, ConfirmDestinationActivity.class);
                intent.putExtra("CONFIRM_PLACES_RESULT", result);
                startActivityForResult(intent, confirmPlaceRequestCode);


                places.release();
            }
        }
    };


    private void setupAutocomplete(PlacesResult city) {
        mAutocompleteView.setText("");
        mAutocompleteView.setOnItemClickListener(onItemClickListener);
        // A pick makes the field non-focusable; a touch lets the user edit and search again, as
        // after a failed place lookup, when the screen stays open.
        mAutocompleteView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mAutocompleteView.setFocusableInTouchMode(true);
                return false;
            }
        });
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();
        // The bias bounds hold a single point, the chosen city's coordinates, and are passed to
        // the adapter along with the city's name.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(city.latitude, city.longitude));
        adapter = new PlaceAutocompleteAdapter(activity, null,
                builder.build(), autocompleteFilter, city.name, true);
        mAutocompleteView.setAdapter(adapter);
        // The drop-down spans the full screen width in pixels.
        mAutocompleteView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);

        clearSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutocompleteView.setText("");
            }
        });
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure is shown as a toast: the app's error string followed by the
        // library's error message.
        AppUtils.showToast(activity, getString(R.string.google_api_client_error) + " " + connectionResult.getErrorMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK under this code, such as backing out of confirmation,
        // leaves this screen open for another search.
        if (requestCode == confirmPlaceRequestCode) {
            if (resultCode == RESULT_OK) {
                // The confirmation screen returns the place under the same key it was sent with.
                // The place is saved as recent before being passed on as "places_result".
                PlacesResult result = data.getParcelableExtra("CONFIRM_PLACES_RESULT");
                AppPreferences.addRecentPlace(result);
                Intent output = new Intent();
                output.putExtra("places_result", result);
                setResult(RESULT_OK, output);
                activity.finish();
            }
        }
    }
}
