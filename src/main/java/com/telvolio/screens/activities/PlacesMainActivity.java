/*
 * Lets the user search for a place and returns it to the calling screen as a PlacesResult under
 * "places_result" with RESULT_OK. onCreate reads the PLACES_TAG extra first, because the pager
 * adapter, the saved-places reload and the choice of hint and toolbar title all depend on it. The
 * autocomplete fragment is biased to the stored location and filtered to a country derived from
 * the user's phone number. A picked place goes through PostalCodeTask, whose string result decides
 * the stored name and postal code, and is saved to recent places before the activity finishes.
 */
package com.telvolio.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.fragments.SavedPlacesFragment;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.PostalCodeTask;
import com.telvolio.screens.helpers.StringCallback;
import com.telvolio.screens.helpers.adapters.PlacesPagerAdapter;
import com.telvolio.util.AppUtils;
import com.telvolio.util.CountryCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceSelectionListener;
import com.google.android.libraries.places.compat.ui.SupportPlaceAutocompleteFragment;

public class PlacesMainActivity extends BaseActivity {

    private Activity activity;
    private String placesTag;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_places_main);
        activity = this;
        // placesTag is read here, before setupViewPager and setupAutocomplete run, since both use
        // it.
        placesTag = getIntent().getStringExtra("PLACES_TAG");
        initExtras();
        setupViewPager();

        findViewById(R.id.rlAutocompleteFrag).setVisibility(View.VISIBLE);
        setupAutocomplete();
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewPagerPlaces);
        final PlacesPagerAdapter adapter = new PlacesPagerAdapter(activity, getSupportFragmentManager(), placesTag);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so pages the adapter
        // creates are not destroyed and rebuilt while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentPage) {
                // When page 1 is selected, the saved-places list is reloaded through
                // the instance that SavedPlacesFragment.getInstance returns for the same
                // PLACES_TAG.
                if (currentPage == 1) {
                    Bundle args = new Bundle();
                    args.putString("PLACES_TAG", placesTag);
                    SavedPlacesFragment savedPlacesFragment = (SavedPlacesFragment) SavedPlacesFragment.getInstance(args);
                    savedPlacesFragment.loadPlaces();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout tabs = findViewById(R.id.tabsPlaces);

        {
            ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                    }
                }
            }
        }

        // Linking the tabs after the adapter is set makes TabLayout build one tab per adapter
        // page, titled from the adapter's page titles, and keeps tab taps and swipes in step.
        tabs.setupWithViewPager(viewPager);
    }

    private void initExtras() {

    }

    private void setupAutocomplete() {
        SupportPlaceAutocompleteFragment autocompleteFragment = (SupportPlaceAutocompleteFragment)
                getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        // Both corners of the bias bounds are the same stored latitude and longitude, so the
        // region is that single point.
        autocompleteFragment.setBoundsBias(new LatLngBounds(
                new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()), new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude())
        ));

        // Numbers beginning with "1" are looked up by that one digit and all others by their first
        // two digits, so a number starting "4420" is looked up as "44". A number beginning "92"
        // then gets "PK" whatever the lookup returned.
        String phone = AppPreferences.getUser().getActualPhone();
        String countryCode = CountryCodes.getCountryCode(phone.startsWith("1") ? phone.substring(0, 1) : phone.substring(0, 2));
        if (AppPreferences.getUser().getActualPhone().startsWith("92")) countryCode = "PK";

        // Set a filter
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setCountry(countryCode)
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();
        // Predictions are limited to the derived country, with no restriction on place type.
        autocompleteFragment.setFilter(typeFilter);

        // Only a tag equal to the pick-place-source string, ignoring case, gets the search hint
        // and pickup title; every other tag gets the destination hint and drop-off title.
        if (placesTag.equalsIgnoreCase(getResources().getString(R.string.placesscreen_pick_place_source))) {
            autocompleteFragment.setHint(getResources().getString(R.string.placesscreen_search_hint));
            setupToolbar(getString(R.string.placesscreen_pickup), true);
        } else {
            autocompleteFragment.setHint(getResources().getString(R.string.placesscreen_pick_place_destination));
            setupToolbar(getString(R.string.placesscreen_dropoff), true);
        }

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(final Place selectedPlace) {
                // The lookup runs on AsyncTask's thread pool rather than the default serial
                // executor, so it does not queue behind other AsyncTasks; its callback builds and
                // returns the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PostalCodeTask(activity, new StringCallback() {
                            @Override
                            public void onResult(String result) {
                                // The app's own Place model takes the id, the address as vicinity
                                // and the coordinates straight from the picked place; only name
                                // and postalCode depend on the task's result.
                                com.telvolio.models.data.Place detailedPlace = new com.telvolio.models.data.Place();
                                detailedPlace.geometry = new com.telvolio.models.data.Place.Geometry();
                                detailedPlace.geometry.location = new com.telvolio.models.data.Place.Location();

                                detailedPlace.id = selectedPlace.getId();

                                detailedPlace.vicinity = selectedPlace.getAddress().toString();
                                com.google.android.gms.maps.model.LatLng latLng = selectedPlace.getLatLng();
                                detailedPlace.geometry.location.lat = latLng.latitude;
                                detailedPlace.geometry.location.lng = latLng.longitude;

                                // When the result equals the place name, or both are longer than
                                // four characters and share their first three, the name is treated
                                // as the postal code and the address becomes the name. For
                                // example, name "SW1A 1AA" and result "SW1A 2BB" share "SW1",
                                // giving name = address and postalCode "SW1A 1AA". Otherwise the
                                // name stays and the result is the postal code. A null or empty
                                // result leaves postalCode empty.
                                if (org.apache.commons.lang.StringUtils.isNotEmpty(result)) {
                                    if (selectedPlace.getName().toString().trim().equalsIgnoreCase(result.trim())) {
                                        detailedPlace.name = selectedPlace.getAddress().toString();
                                        detailedPlace.postalCode = selectedPlace.getName().toString();
                                    } else if (selectedPlace.getName().toString().trim().length() > 4 && result.trim().length() > 4 &&
                                            selectedPlace.getName().toString().trim().substring(0, 3).equalsIgnoreCase(result.trim().substring(0, 3))) {
                                        detailedPlace.name = selectedPlace.getAddress().toString();
                                        detailedPlace.postalCode = selectedPlace.getName().toString();
                                    } else {
                                        detailedPlace.name = selectedPlace.getName().toString();
                                        detailedPlace.postalCode = result;
                                    }
                                } else {
                                    detailedPlace.name = selectedPlace.getName().toString();
                                    detailedPlace.postalCode = "";
                                }

                                // The place goes into recent places before the result is set, so
                                // it is stored even if the caller ignores the returned item.
                                AppPreferences.addRecentPlaceDetail(detailedPlace);
                                PlacesResult item = new PlacesResult(detailedPlace.name, detailedPlace.vicinity, detailedPlace.postalCode,
                                        detailedPlace.geometry.location.lat, detailedPlace.geometry.location.lng);
                                Intent output = new Intent();
                                output.putExtra("places_result", item);
                                setResult(RESULT_OK, output);
                                activity.finish();
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedPlace.getLatLng());
                    }
                });
            }

            @Override
            public void onError(Status status) {
                // Concatenating with "" turns a null status message into the text "null" instead
                // of passing null to the toast.
                AppUtils.showToast(activity, "" + status.getStatusMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up finishes without calling setResult, so the caller receives RESULT_CANCELED and no
            // result data.
            case android.R.id.home:
                activity.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
