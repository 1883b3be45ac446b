/*
 * Displays places near the stored AppPreferences position, requested page by page with
 * CabApi.searchNearbyPlaces, and sends the tapped place back to the host activity. onCreateView
 * sets up the list and calls loadNextPageSynchronized for the first page. The scroll listener
 * calls it again when the last row shows, and placesCallback appends results and keeps the next
 * token. A tap looks up the place's postal code in a PostalCodeTask, then returns a PlacesResult
 * as "places_result" with RESULT_OK and finishes the activity.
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

public class NearbyPlacesSyncFragment extends Fragment {

    private Activity activity;

    private ListView placesListView;
    private PlacesAdapter adapter;
    private ArrayList<Place> places;
    /**
     * Paging token used by the scroll listener, the synchronized loader and placesCallback; an
     * empty value stops scroll-driven loading.
     */
    private String nextPageToken = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        places = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_places_nearby, container, false);
        placesListView = (ListView) view.findViewById(R.id.listViewNearbyPlaces);

        setupList();
        // The first page goes out with an empty token; if there is no network here, the token
        // stays empty and scrolling never loads a page.
        loadNextPageSynchronized();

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
                            // The postal-code task runs on the thread pool using the tapped row's
                            // coordinates; its callback reads the place again from the adapter by
                            // position.
                            new PostalCodeTask(activity, new StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    Place place = adapter.getPlace(position);
                                    AppPreferences.addRecentPlaceDetail(place);

                                    // The looked-up value is used only when StringUtils.isNotEmpty(result) holds.
                                    // Otherwise the postal code becomes an empty string.
                                    if (org.apache.commons.lang.StringUtils.isNotEmpty(result)) {
                                        place.postalCode = result;
                                    } else {
                                        place.postalCode = "";
                                    }

                                    // Name, vicinity, the chosen postal code and the coordinates
                                    // make up the returned result.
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
                    // Fires once the last row is on screen: 15 rows, firstVisibleItem 9 and 6
                    // visible give 15 <= 15.
                    if (totalItemCount <= firstVisibleItem + visibleItemCount) {
                        loadNextPageSynchronized();
                    }
                }

            }
        });

        placesListView.setAdapter(adapter);
    }

    /**
     * Declared synchronized, so it holds this fragment's monitor for the whole network check,
     * request and token reset, and two callers cannot run these steps at the same time.
     */
    synchronized private void loadNextPageSynchronized() {

        // Returning without network leaves the token as it was, so a later scroll can retry.
        if (!AppUtils.isNetworkAvailable(getActivity(), false))
            return;

        // Get user location
        LatLng latLng = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
        // The location is sent as "lat,lng", e.g. "35.68,139.69".
        String location = latLng.latitude + "," + latLng.longitude;

        CabApi api = new CabApi();
        api.searchNearbyPlaces(activity, placesCallback, location, nextPageToken);

        // just in case two pages are loaded parallely, this will ensure it loads only once
        nextPageToken = "";
    }

    private ApiCallbackAdapter placesCallback = new ApiCallbackAdapter() {

        @Override
        public void onPlacesLoaded(PlacesList result) {

            if (adapter.getCount() != 0) {

            }

            // A response without a token ends paging, since the scroll check needs a non-empty
            // one.
            if (result.next_page_token != null) {
                nextPageToken = result.next_page_token;

            } else {
                nextPageToken = "";
            }

            for (int i = 0; i< result.results.size();i++){
                Place place = new Place();
                place = result.results.get(i);
                // The distance from the stored position is divided by 1000 and made into a string;
                // 12345.0 gives "12.345".
                String km=""+ AppUtils.distanceBetween(new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()), new LatLng(result.results.get(i).geometry.location.lat,result.results.get(i).geometry.location.lng))/1000.0;
                // Formatted to two places in the US locale with a dot: "12.345" becomes "12.35 km"
                // through the float conversion.
                place.distance=String.format(Locale.US, "%.2f", Float.parseFloat(km) ) +" km";
                result.results.set(i,place);
            }
            // Each page is appended to the fragment's list and the adapter before the redraw, so
            // earlier rows stay put.
            places.addAll(result.results);
            adapter.addAll(result.results);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            // A failure clears the token, so no further pages load when scrolling.
            nextPageToken = "";
        }
    };
}
