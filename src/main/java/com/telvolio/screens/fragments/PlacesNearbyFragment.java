/*
 * Shows a paged list of places near the stored location and hands the one the user taps back to
 * the host activity. When the view is created, the list and adapter are built and the first page
 * is requested. Each response appends its places, each with a formatted distance, and records the
 * token for the next page. Scrolling to the last row requests that page. A tap looks up the
 * place's postal code in the background, then returns a PlacesResult with RESULT_OK and closes the
 * activity.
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

public class PlacesNearbyFragment extends Fragment {
    /**
     * Backing list handed to the adapter; each response is appended both here and to the adapter.
     */
    private ArrayList<Place> places;

    /**
     * Token for the next page; empty means either no further page is known or a request is already
     * out, which keeps the scroll listener from asking again.
     */
    private String nextPageToken;

    private ListView listView;
    private PlacesAdapter placesAdapter;
    private Activity activity;

    public PlacesNearbyFragment() {
        // Starts empty so the first request asks for the first page.
        nextPageToken = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Recreated with each view, so a recreated view starts from an empty list and page one.
        places = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_places_nearby, container, false);
        listView = (ListView) view.findViewById(R.id.listViewNearbyPlaces);
        setupList();
        // setupList must run first because the response callback writes into placesAdapter.
        loadNextPage();
        return view;
    }

    private void setupList() {
        placesAdapter = new PlacesAdapter(activity, places);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                // getActivity() is null once the fragment is detached, so a tap then does nothing.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Looks up the postal code for the tapped place's coordinates on the
                            // thread pool; onResult then builds the reply from the same adapter
                            // position.
                            new PostalCodeTask(activity, new StringCallback() {
                                @Override
                                public void onResult(String postalCode) {

                                    Place place = placesAdapter.getPlace(position);
                                    AppPreferences.addRecentPlaceDetail(place);

                                    // isNotEmpty is false for both null and "", so a missing code
                                    // is stored as an empty string, never null.
                                    if (org.apache.commons.lang.StringUtils.isNotEmpty(postalCode)) {

                                        place.postalCode = postalCode;
                                    } else {

                                        place.postalCode = "";
                                    }


                                    PlacesResult result = new PlacesResult(
                                            place.name,
                                            place.vicinity,
                                            place.postalCode,
                                            place.geometry.location.lat,
                                            place.geometry.location.lng);

                                    // The host reads the reply under the "places_result" key;
                                    // finishing the activity closes this list.
                                    Intent intent = new Intent();
                                    intent.putExtra("places_result", result);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LatLng(
                                    placesAdapter.getPlace(position).geometry.location.lat,
                                    placesAdapter.getPlace(position).geometry.location.lng));
                        }
                    });
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when a next token is known, the list is non-empty and the last row is
                // on screen: with 5 rows visible from index 15 of 20, 15 + 5 = 20 reaches the
                // total, so the next page loads.
                if (!nextPageToken.isEmpty() && totalItemCount != 0 &&
                        (totalItemCount <= (firstVisibleItem + visibleItemCount))) {
                    loadNextPage();
                }
            }
        });
        listView.setAdapter(placesAdapter);
    }

    private ApiCallbackAdapter responseCallback = new ApiCallbackAdapter() {
        public void onPlacesLoaded(PlacesList result) {

            // A missing token leaves nextPageToken empty, which stops further loads on scroll.
            if (result.next_page_token != null) {
                nextPageToken = result.next_page_token;
            } else {
                nextPageToken = "";
            }

            for (int i = 0; i < result.results.size(); i++) {
                new Place();
                Place place = result.results.get(i);

                // The quotient of distanceBetween by 1000 is turned to text and parsed back as a
                // float; the next line prints it with two decimals, so 1.5 becomes "1.50 km".
                String distanceStr = "" + (AppUtils.distanceBetween(
                        new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()),
                        new LatLng(result.results.get(i).geometry.location.lat, result.results.get(i).geometry.location.lng)) / 1000);

                // Locale.US keeps the decimal separator a dot whatever the device locale.
                place.distance = String.format(Locale.US,"%.2f", Float.parseFloat(distanceStr)) + " km";

                result.results.set(i, place);
            }

            places.addAll(result.results);
            placesAdapter.addAll(result.results);
            placesAdapter.notifyDataSetChanged();
        }

        public void onFailure(String message) {

        }
    };

    private void loadNextPage() {
        // Sends the stored location as "lat,lng" together with the current token.
        new CabApi().searchAirports(activity,
                responseCallback, AppPreferences.getLatitude() + "," + AppPreferences.getLongitude(), nextPageToken);
        // Cleared right after the request so scroll events during the wait do not resend the same
        // token; the response sets the next one.
        nextPageToken = "";
    }
}
