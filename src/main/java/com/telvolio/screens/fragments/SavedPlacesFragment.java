/*
 * Lists the recent places kept in AppPreferences and returns the tapped one to the host activity.
 * getInstance keeps one static fragment and replaces it only when the "PLACES_TAG" argument
 * changes. onCreateView only inflates the list, so rows appear after loadPlaces runs
 * PlacesLoadTask, whose result builds the adapter and click handler in setupList. A tap sends back
 * the stored postal code without a new lookup, as "places_result" with RESULT_OK, then finishes
 * the activity.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvolio.R;
import com.telvolio.models.data.Place;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.PlacesAdapter;

import java.util.ArrayList;

public class SavedPlacesFragment extends Fragment {
    /**
     * Static across the process; getInstance keeps the last fragment it built here, together with
     * its arguments.
     */
    public static SavedPlacesFragment instance = null;
    private Activity activity;

    private ListView placesListView;
    private PlacesAdapter adapter;
    private ArrayList<Place> places;

    /**
     * An existing instance is returned unchanged for null arguments. Otherwise a case-insensitive
     * mismatch of "PLACES_TAG", such as "home" against "work", builds a new fragment, while "Home"
     * against "home" reuses the old one.
     */
    public static Fragment getInstance(Bundle arguments) {
        if (instance == null) {
            instance = new SavedPlacesFragment();
            instance.setArguments(arguments);

        } else if (arguments != null) {
            String oldTag = instance.getArguments().getString("PLACES_TAG");
            String newTag = arguments.getString("PLACES_TAG");

            if (!oldTag.equalsIgnoreCase(newTag)) {
                instance = new SavedPlacesFragment();
                instance.setArguments(arguments);
            }
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        places = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_places_nearby, container, false);
        placesListView = (ListView) view.findViewById(R.id.listViewNearbyPlaces);

        // No adapter is attached here, so the list shows nothing until loadPlaces has run.
        return view;
    }

    private void setupList() {
        adapter = new PlacesAdapter(activity, places);

        placesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Place place = adapter.getPlace(position);
                AppPreferences.addRecentPlaceDetail(place);

                PlacesResult result;

                // The stored postal code is sent only when StringUtils.isNotEmpty holds for it. Otherwise an empty
                // string is sent.
                if (org.apache.commons.lang.StringUtils.isNotEmpty(place.postalCode)) {
                    result = new PlacesResult(place.name, place.vicinity, place.postalCode, place.geometry.location.lat, place.geometry.location.lng);

                } else {
                    result = new PlacesResult(place.name, place.vicinity, "", place.geometry.location.lat, place.geometry.location.lng);
                }

                Intent intent = new Intent();
                intent.putExtra("places_result", result);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

        placesListView.setAdapter(adapter);
    }

    public void loadPlaces() {
        new PlacesLoadTask().execute();
    }

    private class PlacesLoadTask extends AsyncTask<Void, Void, ArrayList<Place>> {

        @Override
        protected ArrayList<Place> doInBackground(Void... params) {
            // The recent-places list is read on the AsyncTask's background thread, and
            // onPostExecute then hands it to the main thread, where the views are changed.
            return loadSavedPlaces(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Place> result) {
            onPlacesLoaded(result);
        }

        protected ArrayList<Place> loadSavedPlaces(Void... params) {
            return AppPreferences.getRecentPlacesList();
        }

        protected void onPlacesLoaded(ArrayList<Place> list) {
            super.onPostExecute(list);

            // A null or empty list leaves the current rows and adapter as they are; a non-empty
            // one replaces places and calls setupList, which builds a new adapter on each load.
            if (list != null && list.size() > 0) {
                places.clear();
                places = new ArrayList<>();

                places.addAll(list);
                setupList();
            }
        }
    }
}
