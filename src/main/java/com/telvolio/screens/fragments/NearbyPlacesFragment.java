/*
 * Shows a paged list of places around the position stored in AppPreferences, fetched with
 * CabApi.searchLodging, and returns the one the user taps to the host activity. onCreateView
 * builds the list and asks for the first page. The scroll listener asks for later pages once the
 * last row is on screen, and placesCallback appends each page and keeps the token for the next
 * one. A tap first looks up a postal code for the place's coordinates in a PostalCodeTask, then
 * returns a PlacesResult as "places_result" with RESULT_OK and finishes the activity.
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

public class NearbyPlacesFragment extends Fragment {

    private Activity activity;

    private ListView placesListView;
    private PlacesAdapter adapter;
    private ArrayList<Place> places;
    /**
     * Paging token shared by the scroll listener, loadNextPage and placesCallback; while it is
     * empty scrolling requests nothing, so only a non-empty token from the last response lets
     * another page load.
     */
    private String nextPageToken = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        places = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_places_nearby, container, false);
        placesListView = (ListView) view.findViewById(R.id.listViewNearbyPlaces);

        setupList();
        // The first request goes out with the empty initial token; if the network check fails
        // here, the token stays empty and scrolling never asks for a page.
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
                            // The lookup runs on the thread pool with the tapped row's
                            // coordinates; when the postal code arrives, the place is read again
                            // from the adapter by the same position.
                            new PostalCodeTask(activity, new StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    Place place = adapter.getPlace(position);
                                    AppPreferences.addRecentPlaceDetail(place);

                                    // The looked-up value is kept only when StringUtils.isNotEmpty(result) holds.
                                    // Otherwise an empty postal code is stored.
                                    if (org.apache.commons.lang.StringUtils.isNotEmpty(result)) {
                                        place.postalCode = result;
                                    } else {
                                        place.postalCode = "";
                                    }

                                    // Name, vicinity, the postal code chosen above and the raw
                                    // coordinates go into the result sent back in the intent.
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
                    // True once the last row is visible: with 20 rows, firstVisibleItem 12 and 8
                    // rows visible, 20 <= 20 starts a load.
                    if (totalItemCount <= firstVisibleItem + visibleItemCount) {
                        loadNextPage();
                    }
                }

            }
        });

        placesListView.setAdapter(adapter);
    }

    private void loadNextPage() {

        // Without network the method returns before the token is cleared, so a later scroll can
        // try the same page again.
        if (!AppUtils.isNetworkAvailable(getActivity(), false))
            return;

        // Get user location
        LatLng latLng = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
        // The coordinates are joined as "lat,lng", so 51.5 and -0.12 give "51.5,-0.12".
        String location = latLng.latitude + "," + latLng.longitude;

        CabApi api = new CabApi();
        api.searchLodging(activity, placesCallback, location, nextPageToken);

        // just in case two pages are loaded parallely, this will ensure it loads only once
        nextPageToken = "";
    }

    private ApiCallbackAdapter placesCallback = new ApiCallbackAdapter() {

        @Override
        public void onPlacesLoaded(PlacesList result) {

            if (adapter.getCount() != 0) {

            }

            // A response without a token ends paging, because the scroll listener needs a
            // non-empty value.
            if (result.next_page_token != null) {
                nextPageToken = result.next_page_token;

            } else {
                nextPageToken = "";
            }

            for (int i = 0; i< result.results.size();i++){
                Place place = new Place();
                place = result.results.get(i);
                // The distance from the stored position is divided by 1000 and turned into a
                // string, so 1234.5 gives "1.2345".
                String km=""+ AppUtils.distanceBetween(new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()), new LatLng(result.results.get(i).geometry.location.lat,result.results.get(i).geometry.location.lng))/1000.0;
                // Two decimals in the US locale keep a dot as the decimal mark: "1.2345" becomes
                // "1.23 km".
                place.distance=String.format(Locale.US, "%.2f", Float.parseFloat(km) ) +" km";
                result.results.set(i,place);
            }
            // Each page is added to both the fragment's list and the adapter before the redraw, so
            // earlier rows keep their positions.
            places.addAll(result.results);
            adapter.addAll(result.results);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            // Clearing the token on failure stops any further loads from scrolling in this
            // fragment.
            nextPageToken = "";
        }
    };
}
