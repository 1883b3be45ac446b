/*
 * Shows a place picker: the saved home and office addresses with their distance from the stored
 * pick-up location, a list of recent places, and an autocomplete box biased toward the nearest
 * city. The chosen PlacesResult goes back to the caller under "places_result" with RESULT_OK, and
 * the screen finishes. onCreate binds the views and reads the caller's title before loadData fills
 * them. An autocomplete pick goes through an asynchronous place-details lookup that also records
 * the place as recent. Editing home or office opens a second screen, whose result is saved and
 * redrawn in onActivityResult.
 */
package com.telvolio.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.util.AppUtils;
import com.telvolio.util.CountryCodes;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.PlaceAutocompleteAdapter;
import com.telvolio.screens.helpers.adapters.PlacesResultAdapter;
import com.telvolio.screens.helpers.widgets.FontTextView;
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

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;

/**
 * Lets the user pick a trip place from saved home or office addresses, recent places, or
 * autocomplete suggestions, then returns it to the caller as "places_result" with RESULT_OK.
 */
public class PlacesActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; eight of these views also route their clicks to
     * onClick.
     */
    @BindView(R.id.ivEditHome) ImageView ivEditHome;
    @BindView(R.id.ivEditOffice) ImageView ivEditOffice;
    @BindView(R.id.ivPlaceHome) ImageView ivPlaceHome;
    @BindView(R.id.ivPlaceOffice) ImageView ivPlaceOffice;
    @BindView(R.id.clearBtn) ImageView clearSearchBtn;

    @BindView(R.id.tvHomeLabel) FontTextView tvHomeLabel;
    @BindView(R.id.tvHome) FontTextView tvHome;
    @BindView(R.id.tvHomeDist) FontTextView tvHomeDist;

    @BindView(R.id.tvOfficeLabel) FontTextView tvOfficeLabel;
    @BindView(R.id.tvOffice) FontTextView tvOffice;
    @BindView(R.id.tvOfficeDist) FontTextView tvOfficeDist;
    @BindView(R.id.tvCitiesSingle) FontTextView tvCitiesSingle;
    @BindView(R.id.tvCities) Spinner tvCities;

    @BindView(R.id.autocomplete_places) AutoCompleteTextView mAutocompleteView;

    /**
     * Full text of the last tapped suggestion with the country suffix removed; itemClickListener
     * sets it and the place-details callbacks read it.
     */
    private String selectedAddress;
    private String placeTitle;
    /**
     * Alias of this, used inside anonymous listeners where this would mean the listener itself.
     */
    private PlacesActivity activity;
    /**
     * The two request codes let onActivityResult tell whether a home search or an office search
     * returned.
     */
    private int homeRequestCode = 1111;
    private int officeRequestCode = 1112;
    /**
     * City list from AppUtils.getPlacesWithDefaults; getNearestCityIndex picks the entry used for
     * the city label and for the autocomplete bias.
     */
    private ArrayList<PlacesResult> savedPlaces;
    private PlacesResultAdapter recentPlacesAdapter;
    /**
     * Current home and office choices; null means none is saved, and tapping that row then shows a
     * toast instead of returning a place.
     */
    private PlacesResult homeResult;
    private PlacesResult officeResult;
    /**
     * Looked up with findViewById in onCreate rather than bound, so it must be assigned before
     * loadData runs setupRecentPlaces.
     */
    private ListView recentPlacesList;
    private PlaceAutocompleteAdapter placesAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
        // Binding must come before loadData, which writes into the bound views.
        ButterKnife.bind(activity);

        recentPlacesList = findViewById(R.id.lvRecentPlaces);
        //For getting caller activity's title for current operation display
        placeTitle = getIntent().getStringExtra("places_title");

        // The title must be read before this call because loadData passes it to setScreenTitle.
        loadData();
        setupListeners();
    }

    private void loadData() {
        setScreenTitle(placeTitle);
        initHeader();

        savedPlaces = new ArrayList<>();
        // Both updateCityViews and setupAutocomplete index into this list, so it must be loaded
        // before they run.
        savedPlaces = AppUtils.getPlacesWithDefaults();

        setupRecentPlaces();

        homeResult = AppPreferences.getHomeAddress();
        if(homeResult != null) {
            tvHome.setText(homeResult.address);
            // Rounds the distance to one decimal place: divide by 1000, multiply by 10, round,
            // then divide by 10. For example, 12345 becomes 12.345, then 123.45, then 123, and is
            // shown as "12.3 km".
            String distance = ""+(Math.round(AppUtils.distanceBetween(homeResult.latitude, homeResult.longitude,
                    AppPreferences.getPickUpLocation().latitude, AppPreferences.getPickUpLocation().longitude)/1000f*10.0)/10d);
            tvHomeDist.setText(StringUtils.isNotEmpty(distance) ? distance+" km" : "N/A");
        }

        officeResult = AppPreferences.getOfficeAddress();
        if(officeResult != null) {
            tvOffice.setText(officeResult.address);
            // Same one-decimal rounding as for home, measured against the same pick-up location.
            String distance = ""+(Math.round(AppUtils.distanceBetween(officeResult.latitude, officeResult.longitude,
                    AppPreferences.getPickUpLocation().latitude, AppPreferences.getPickUpLocation().longitude)/1000f*10.0)/10d);
            tvOfficeDist.setText(StringUtils.isNotEmpty(distance) ? distance+" km" : "N/A");
        }
        updateCityViews();
        //set currently nearest city center as the default city being searched
        setupAutocomplete(savedPlaces.get(AppUtils.getNearestCityIndex()));
    }

    /**
     * Clears the search box and attaches a new PlaceAutocompleteAdapter that limits suggestions to
     * the user's country and biases them toward the given city; the clear button only empties the
     * text.
     */
    private void setupAutocomplete(final PlacesResult place) {

        mAutocompleteView.setText("");
        mAutocompleteView.setOnItemClickListener(itemClickListener);

        // Derive the country code for the filter from the user's phone dialling prefix
        String countryCode = AppPreferences.getUser().getActualPhone();
        // Takes the dialling prefix: one digit when the number starts with 1, otherwise two. For
        // example, a number beginning 4420 yields 44. A number shorter than two digits that does
        // not start with 1 throws here.
        countryCode = countryCode.startsWith("1")? countryCode.substring(0, 1) : countryCode.substring(0, 2);
        countryCode = CountryCodes.getCountryCode(countryCode);
        // Numbers starting with 92 are set to PK, whatever the lookup returned.
        countryCode = AppPreferences.getUser().getActualPhone().startsWith("92") ? "PK" : countryCode;

        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
          .setCountry(countryCode)
          .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
          .build();

        // The bounds hold a single point, the city's coordinates, which the adapter receives
        // together with the city name.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(new LatLng(place.latitude, place.longitude));

        placesAdapter = new PlaceAutocompleteAdapter(this, null,
                bounds.build(), autocompleteFilter, place.name, true);

        mAutocompleteView.setAdapter(placesAdapter);
        // Makes the suggestion drop-down as wide as the screen.
        mAutocompleteView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        clearSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutocompleteView.setText("");
            }
        });
    }

    private void setupListeners() {
    }

    /**
     * The city spinner is always hidden; only the single label showing the nearest city's name is
     * visible.
     */
    private void updateCityViews() {
        tvCities.setVisibility(View.GONE);
        tvCitiesSingle.setVisibility(View.VISIBLE);
        tvCitiesSingle.setText(savedPlaces.get(AppUtils.getNearestCityIndex()).name);
    }

    /**
     * Tapping the label, text or icon of a row returns that saved address, while each edit icon
     * opens a search for a new one.
     */
    @OnClick({R.id.ivEditHome, R.id.ivEditOffice, R.id.ivPlaceHome, R.id.tvHome, R.id.tvHomeLabel, R.id.ivPlaceOffice, R.id.tvOffice, R.id.tvOfficeLabel})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHomeLabel:
            case R.id.tvHome:
            case R.id.ivPlaceHome:
                if(homeResult != null) {
                    saveSelectedPlace(homeResult);
                } else {
                    AppUtils.showToast(activity, getString(R.string.home_address_not_selected));
                }
                break;
            case R.id.tvOfficeLabel:
            case R.id.tvOffice:
            case R.id.ivPlaceOffice:
                if(officeResult != null) {
                    saveSelectedPlace(officeResult);
                } else {
                    AppUtils.showToast(activity, getString(R.string.office_address_not_selected));}
                break;
            case R.id.ivEditHome:
                // The request code is passed along so onActivityResult knows which address to
                // update.
                startAddressSearch(getString(R.string.search_home_address), homeRequestCode);
                break;
            case R.id.ivEditOffice:
                startAddressSearch(getString(R.string.search_office_address), officeRequestCode);
                break;
        }
    }

    /**
     * Returns a saved address to the caller, first rewriting its name as "<text before the last
     * comma>;<text after it>". For example, "5 Elm Rd, Lakeside" becomes "5 Elm Rd; Lakeside",
     * keeping the space after the comma. With no comma, the first replace removes the whole
     * address, giving ";" followed by the full address. Because replace removes every occurrence
     * of the tail, any copy of that text earlier in the address is removed too.
     */
    private void saveSelectedPlace(PlacesResult p) {
        final String name = p.address;
        // Turns the address into "<text before last comma>;<text after last comma>"
        p.name = name.replace(name.substring(name.lastIndexOf(',') + 1), "").replace(",", "")+";"+name.substring(name.lastIndexOf(',') + 1);
        Intent intent = new Intent();
        intent.putExtra("places_result", p);
        setResult(RESULT_OK, intent);
        activity.finish();

    }

    /**
     * These searches set places_type to true; the result comes back to onActivityResult under
     * "places_result".
     */
    private void startAddressSearch(String title, int requestCode) {
        Intent intent = new Intent(activity, PlacesSetHomeOfficeActivity.class);
        intent.putExtra("places_title", title);
        intent.putExtra("places_type", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Fills the recent list from preferences; tapping an entry formats its name the same way as
     * saveSelectedPlace and returns it. When there are no recent places (null or empty), the card
     * and its label are made INVISIBLE, which keeps their space in the layout.
     */
    private void setupRecentPlaces() {
        ArrayList<PlacesResult> recentPlaces = AppPreferences.getRecentPlaces();
        if (recentPlaces != null && recentPlaces.size() > 0) {
            recentPlacesAdapter = new PlacesResultAdapter(activity, recentPlaces);
            recentPlacesList.setAdapter(recentPlacesAdapter);
            recentPlacesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PlacesResult p = (PlacesResult) recentPlacesAdapter.getItem(position);
                    if (p != null) {
                        final String name = p.address;
                        p.name = name.replace(name.substring(name.lastIndexOf(',') + 1), "").replace(",", "") + ";" + name.substring(name.lastIndexOf(',') + 1);
                        Intent intent = new Intent();
                        intent.putExtra("places_result", p);
                        setResult(RESULT_OK, intent);
                        activity.finish();
                    }
                }
            });
        } else {
            findViewById(R.id.cvRecentPlaces).setVisibility(View.INVISIBLE);
            findViewById(R.id.tvRecentPlacesLabel).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Listener that handles selections from suggestions from the AutoCompleteTextView that
     * displays Place suggestions.
     * Gets the place id of the selected item and issues a request to the Places Geo Data API
     * to retrieve more details about the place.
     *
     * @see com.google.android.libraries.places.compat.GeoDataClient#getPlaceById(String...)
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Runs when a suggestion is tapped. The result is sent later from the success listener, so
        // the screen stays open until the lookup returns.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            mAutocompleteView.setFocusable(false); //Stops the AutoCompleteTextView from receiving focus.

            AppUtils.hideKeyboard(activity, mAutocompleteView);

            // A position at or past the adapter's current count does nothing.
            if (position < placesAdapter.getCount()) {
                final AutocompletePrediction item = placesAdapter.getPrediction(position);
                final String placeId = item.getPlaceId();
                selectedAddress = item.getFullText(null).toString();
                // The stripped text is kept in selectedAddress so the success listener can use it
                // instead of rebuilding it from the Place.
                selectedAddress = AppUtils.removeCountrySuffix(selectedAddress);
                AppUtils.logEvent("Auto", "Autocomplete item selected: " + selectedAddress);

                /*
                 Issue a request to the Places Geo Data API to retrieve a Place object with additional
                 details about the place.
                 */
                Task<PlaceBufferResponse> placeResult = Places.getGeoDataClient(activity).getPlaceById(placeId);

                // Only a success listener is attached; on success, the first place in the buffer
                // becomes the result.
                placeResult.addOnSuccessListener(new OnSuccessListener<PlaceBufferResponse>() {
                    @Override
                    public void onSuccess(PlaceBufferResponse places) {
                        handlePlaceResponse(places);
                    }

                    // If selectedAddress is empty, the text is rebuilt as "name, address", or as
                    // just the address when it already contains the name, and the country suffix
                    // is removed. The caller gets a PlacesResult whose name has the "<before last
                    // comma>;<after last comma>" form and whose address is empty. The recent entry
                    // stores the place name with the full text.
                    void handlePlaceResponse(PlaceBufferResponse places) {
                        if (places.get(0) != null) {
                            Place place = places.get(0);
                            String finalPlace = selectedAddress;
                            if (!StringUtils.isNotEmpty(selectedAddress)) {
                                finalPlace = (!place.getAddress().toString().contains(place.getName().toString()) ? (place.getName() + ", " + place.getAddress().toString()) : place.getAddress().toString());
                                finalPlace = AppUtils.removeCountrySuffix(finalPlace);
                            }
                            // The tail is trimmed here, so "5 Elm Rd, Lakeside" becomes "5 Elm
                            // Rd;Lakeside".
                            String formatted = finalPlace.replace(finalPlace.substring(finalPlace.lastIndexOf(',') + 1), "").replace(",", "") + ";" + finalPlace.substring(finalPlace.lastIndexOf(',') + 1).trim();
                            PlacesResult chosenPlace = new PlacesResult(formatted, "", place.getLatLng().latitude, place.getLatLng().longitude);
                            PlacesResult recentPlace = new PlacesResult(place.getName().toString(), finalPlace, place.getLatLng().latitude, place.getLatLng().longitude);
                            AppUtils.logEvent("csncloud", "Place details received: " + place.toString());
                            // Saved before finishing, so the place appears in the recent list the
                            // next time this screen opens.
                            AppPreferences.addRecentPlace(recentPlace);
                            Intent intent = new Intent();
                            intent.putExtra("places_result", chosenPlace);
                            setResult(RESULT_OK, intent);

                            activity.finish();
                            // finish only schedules the close, so this release still runs.
                            places.release();
                        }
                    }
                });

                AppUtils.logEvent("csncloud", "Called getPlaceById to get Place details for " + placeId);
            }
        }
    };

    /**
     * Callback for results from a Places Geo Data API query that returns the first place result
     * to the calling screen.
     */
    private ResultCallback<PlaceBuffer> placeBufferCallback = new ResultCallback<PlaceBuffer>() {
        // Handles a PlaceBuffer result the same way as the success listener above. The difference
        // is that a failed status is logged and the buffer released before returning.
        @Override
        public void onResult(PlaceBuffer places) {

            if (!places.getStatus().isSuccess()) {
                AppUtils.logEvent("csncloud", "Place query did not complete. Error: "  + places.getStatus().toString());
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            if (places.get(0) != null) {
                Place place = places.get(0);
                String finalPlace = selectedAddress;

                if (!StringUtils.isNotEmpty(selectedAddress)) {
                    finalPlace = (!place.getAddress().toString().contains(place.getName().toString()) ? (place.getName() + ", " + place.getAddress().toString()) : place.getAddress().toString());
                    finalPlace = AppUtils.removeCountrySuffix(finalPlace);
                }
                String formatted = finalPlace.replace(finalPlace.substring(finalPlace.lastIndexOf(',') + 1), "").replace(",", "") + ";" + finalPlace.substring(finalPlace.lastIndexOf(',') + 1).trim();
                PlacesResult chosenPlace = new PlacesResult(formatted, "", place.getLatLng().latitude, place.getLatLng().longitude);
                PlacesResult recentPlace = new PlacesResult(place.getName().toString(), finalPlace, place.getLatLng().latitude, place.getLatLng().longitude);
                AppUtils.logEvent("csncloud", "Place details received: " + place.toString());
                AppPreferences.addRecentPlace(recentPlace);
                Intent intent = new Intent();
                intent.putExtra("places_result", chosenPlace);
                setResult(RESULT_OK, intent);

                activity.finish();
                places.release();
            }

        }
    };

    /**
     * Applies the address returned by the home or office search. It updates the row text and
     * distance, the field that onClick reads, and the saved preference that loadData reads on
     * later visits. A result other than RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == homeRequestCode) {
            if (resultCode == RESULT_OK) {
                PlacesResult p = data.getParcelableExtra("places_result");
                tvHome.setText(p.address);
                // One-decimal distance to the pick-up location, rounded the same way as in
                // loadData.
                String distance = ""+(Math.round(AppUtils.distanceBetween(p.latitude, p.longitude,
                        AppPreferences.getPickUpLocation().latitude, AppPreferences.getPickUpLocation().longitude)/1000f*10.0)/10d);
                tvHomeDist.setText(StringUtils.isNotEmpty(distance) ? distance+" km" : "N/A");
                homeResult = p;
                AppPreferences.setHomeAddress(p);
            }
        } else if (requestCode == officeRequestCode) {
            if (resultCode == RESULT_OK) {
                PlacesResult p = data.getParcelableExtra("places_result");
                tvOffice.setText(p.address);
                String distance = ""+(Math.round(AppUtils.distanceBetween(p.latitude, p.longitude,
                        AppPreferences.getPickUpLocation().latitude, AppPreferences.getPickUpLocation().longitude)/1000f*10.0)/10d);
                tvOfficeDist.setText(StringUtils.isNotEmpty(distance) ? distance+" km" : "N/A");
                officeResult = p;
                AppPreferences.setOfficeAddress(p);
            }
        }
    }
}
