package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.util.AppUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Adapter that handles Autocomplete requests from the Places Geo Data API.
 * Results are encoded as AutocompletePrediction objects.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {
    private String logTag = "PlaceAutocompleteAdapter";
    private Context context;
    private CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    private ArrayList<AutocompletePrediction> predictions;
    private ArrayList<String> predictionTexts = new ArrayList<>();
    private GoogleApiClient apiClient;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;
    private String typeFilter;
    private boolean strictBounds;

    /**
     * Constructor
     * @param context Context
     * @param bounds Used to specify the search bounds
     * @param filter Used to specify place types
     */
    public PlaceAutocompleteAdapter(Context context, GoogleApiClient apiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter, String typeFilter, boolean strictBounds) {
        // The layout id -1 is never inflated by the superclass, because getView below builds each
        // row from its own layout.
        super(context, -1, android.R.id.text1);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.filter = filter;
        this.typeFilter = typeFilter;
        this.strictBounds = strictBounds;
        this.context = context;
    }

    /**
     * Returns the number of results received in the last autocomplete query.
     */
    @Override
    public int getCount() {
        // Reports 0 until the first query with results; after that it keeps the last non-empty
        // result set.
        return predictions != null ? predictions.size() : 0;
    }

    /**
     * Returns an item from the last autocomplete query.
     */
    public AutocompletePrediction getPrediction(int position) {
        return predictions.get(position);
    }

    /**
     * Returns the item associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set
     * of the item whose id we want.
     *
     * @return The item associated with the specified position in the list.
     */
    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_places, null);
        ((TextView) view
                .findViewById(R.id.placeNameTv)).setText(getPrediction(position).getPrimaryText(null));
        ((TextView) view
                .findViewById(R.id.placeAddressTv)).setText(AppUtils.removeCountrySuffix(getPrediction(position).getFullText(null).toString()));
        return view;
    }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call, but every instance writes to the same predictions
        // field.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    ArrayList<AutocompletePrediction> predictions = queryPredictions(constraint);
                    // An empty or failed query leaves the previous predictions untouched, and
                    // results.count stays 0.
                    if (predictions != null && predictions.size() > 0) {
                        // The API successfully returned results; publishResults takes them on the
                        // UI thread.
                        results.values = predictions;
                        results.count = predictions.size();

                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A count of 0 invalidates the list even though the predictions field still holds
                // the older list.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    predictions = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Override this method to display a readable result in the AutocompleteTextView
                // when clicked.
                if (resultValue instanceof AutocompletePrediction) {
                    // Puts the full prediction text into the text box when a row is picked, not
                    // the object's toString.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    /**
     * Submits an autocomplete query to the Places Geo Data API.
     * Returns the results as a list of AutocompletePrediction objects.
     */
    private ArrayList<AutocompletePrediction> queryPredictions(CharSequence constraint) {
            AppUtils.logEvent(logTag, "Starting autocomplete query for: " + constraint);

            // Submit the query to the autocomplete API and retrieve a Task that will
            // contain the results when the query completes.
            Task<AutocompletePredictionBufferResponse>
                    results = Places.getGeoDataClient(context).getAutocompletePredictions(constraint.toString(),
                    bounds, filter);

            try {
                // Wait for the result for 60 seconds.
                Tasks.await(results, 60, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                // Wait errors are only logged, and the task is still read below.
                e.printStackTrace();
            }

            try {
                AutocompletePredictionBufferResponse autocompletePredictions = results.getResult();
                if (autocompletePredictions != null) {
                    // Copies the predictions into a list of frozen objects and releases the
                    // buffer, so the list stays usable after the response is closed.
                    return DataBufferUtils.freezeAndClose(autocompletePredictions);
                }
            } catch (RuntimeExecutionException | IllegalStateException e) {
                // IllegalStateException: the wait above timed out or was interrupted, so the task
                // is not complete.
                AppUtils.logEvent(logTag, "Error getting autocomplete prediction API call: " + e.getMessage());
            }
        // Reached when the task yielded no buffer or getResult threw; callers treat null as "no
        // results".
        AppUtils.logEvent(logTag, "Google API client is not connected for autocomplete query.");
        return null;
    }
}
