/*
 * Shows a paged list of places near the position saved in AppPreferences, requested through
 * CabApi.searchRestaurants, and returns the tapped one to the host activity. onCreateView sets up
 * the list and requests page one. The scroll listener requests the next page when the last row
 * comes into view, and placesCallback appends the rows and stores the returned token. A tap
 * resolves a postal code for the place's coordinates in a PostalCodeTask, then sends a
 * PlacesResult as "places_result" with RESULT_OK and finishes the activity.
 */
package com.telvolio.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvolio.R;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.Place;
import com.telvolio.models.data.PlacesList;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.PostalCodeTask;
import com.telvolio.screens.helpers.StringCallback;
import com.telvolio.screens.helpers.adapters.PlacesAdapter;
import com.telvolio.util.AppUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Locale;

public class NearbyPlacesLoaderFragment extends Fragment {

    private Activity activity;

    private ListView placesListView;
    private PlacesAdapter adapter;
    private ArrayList<Place> places;
    /**
     * Token for the next page, read by the scroll listener, passed to the API by loadNextPage and
     * set by placesCallback; an empty string means scrolling will not request anything.
     */
    private String nextPageToken = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        places = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_places_nearby, container, false);
        placesListView = (ListView) view.findViewById(R.id.listViewNearbyPlaces);

        setupList();
        // The first page is requested with an empty token; if there is no network at this point,
        // the token remains empty and no later scroll loads a page.
        loadNextPage();

        return view;
    }

    private void setupList() {

        adapter = new PlacesAdapter(activity, places);

        placesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // The postal-code lookup runs on the thread pool with the tapped
                            // place's latitude and longitude; its callback fetches the place from
                            // the adapter again by position.
                            new PostalCodeTask(activity, new StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    Place place = adapter.getPlace(position);
                                    AppPreferences.addRecentPlaceDetail(place);

                                    // The lookup value is kept only when StringUtils.isNotEmpty(result) holds.
                                    // Otherwise an empty string is stored.
                                    if (org.apache.commons.lang.StringUtils.isNotEmpty(result)) {
                                        place.postalCode = result;
                                    } else {
                                        place.postalCode = "";
                                    }

                                    // The returned result combines name, vicinity, the postal code
                                    // picked above and the coordinates.
                                    PlacesResult placesResult = new PlacesResult(place.name, place.vicinity, place.postalCode, place.geometry.location.lat, place.geometry.location.lng);

                                    Intent intent = new Intent();
                                    intent.putExtra("places_result", placesResult);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new LatLng[]{new LatLng(adapter.getPlace(position).geometry.location.lat,
                                    adapter.getPlace(position).geometry.location.lng)});
                        }
                    });
                }

            }
        });

        placesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only load new if next page is available
                if (!nextPageToken.isEmpty() && totalItemCount != 0) {
                    // Holds when the last row is showing: 30 rows, firstVisibleItem 25 and 5
                    // visible give 30 <= 30, so a page is requested.
                    if (totalItemCount <= firstVisibleItem + visibleItemCount) {
                        loadNextPage();
                    }
                }

            }
        });

        placesListView.setAdapter(adapter);
    }

    private void loadNextPage() {

        // An early return here leaves the token untouched, so the same page can be requested on
        // the next scroll.
        if (!AppUtils.isNetworkAvailable(getActivity(), false))
            return;

        // Get user location
        LatLng latLng = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
        // Latitude and longitude are joined with a comma, for example "48.85,2.35".
        String location = latLng.latitude + "," + latLng.longitude;

        CabApi api = new CabApi();
        api.searchRestaurants(activity, placesCallback, location, nextPageToken);

        // just in case two pages are loaded parallely, this will ensure it loads only once
        nextPageToken = "";
    }

    private ApiCallbackAdapter placesCallback = new ApiCallbackAdapter() {

        @Override
        public void onPlacesLoaded(PlacesList result) {

            if (adapter.getCount() != 0) {

            }

            // Without a token in the response, paging stops, since the scroll check needs a
            // non-empty value.
            if (result.next_page_token != null) {
                nextPageToken = result.next_page_token;

            } else {
                nextPageToken = "";
            }

            for (int i = 0; i< result.results.size();i++){
                Place place = new Place();
                place = result.results.get(i);
                // The distance from the saved position is divided by 1000 and made into a string;
                // 2500.0 gives "2.5".
                String km=""+ AppUtils.distanceBetween(new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()), new LatLng(result.results.get(i).geometry.location.lat,result.results.get(i).geometry.location.lng))/1000.0;
                // Formatted with two decimals in the US locale, so "2.5" becomes "2.50 km" with a
                // dot as separator.
                place.distance=String.format(Locale.US, "%.2f", Float.parseFloat(km) ) +" km";
                result.results.set(i,place);
            }
            // Rows from each page are added to the fragment's list and to the adapter, then the
            // list is redrawn; earlier rows are kept.
            places.addAll(result.results);
            adapter.addAll(result.results);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            // A failed request clears the token, so scrolling loads no more pages here.
            nextPageToken = "";
        }
    };
}
