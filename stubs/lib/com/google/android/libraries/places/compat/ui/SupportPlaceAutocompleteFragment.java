// Stand-in for Places compat SupportPlaceAutocompleteFragment (not served here): a search field; its search action
// asks GeoDataClient for predictions and selects the place of the first one.
package com.google.android.libraries.places.compat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

public class SupportPlaceAutocompleteFragment extends Fragment {
    private static final int NETWORK_ERROR = 7;
    private EditText searchField;
    private CharSequence hint;
    private LatLngBounds boundsBias;
    private AutocompleteFilter filter;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchField = new EditText(inflater.getContext());
        searchField.setSingleLine();
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setHint(hint);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action runs the query and the first prediction is chosen at once with
                // no list shown, whereas the real fragment opens an autocomplete screen where the
                // user picks a place.
                search(view.getText().toString());
                return true;
            }
        });
        return searchField;
    }

    public void setBoundsBias(LatLngBounds bounds) {
        // Passed on to GeoDataClient, which in these stubs ignores it.
        boundsBias = bounds;
    }

    public void setFilter(AutocompleteFilter filter) {
        this.filter = filter;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (searchField != null) {
            searchField.setHint(hint);
        }
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String query) {
        final GeoDataClient client = Places.getGeoDataClient(searchField.getContext());
        client.getAutocompletePredictions(query, boundsBias, filter).addOnCompleteListener(
                new OnCompleteListener<AutocompletePredictionBufferResponse>() {
                    @Override
                    public void onComplete(Task<AutocompletePredictionBufferResponse> task) {
                        if (!task.isSuccessful()) {
                            failed(task);
                        } else if (task.getResult().getCount() > 0) {
                            String placeId = task.getResult().get(0).getPlaceId();
                            task.getResult().release();
                            client.getPlaceById(placeId).addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                                @Override
                                public void onComplete(Task<PlaceBufferResponse> task) {
                                    if (!task.isSuccessful()) {
                                        failed(task);
                                    } else if (listener != null) {
                                        Place place = task.getResult().get(0);
                                        searchField.setText(place.getName());
                                        listener.onPlaceSelected(place);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void failed(Task<?> task) {
        if (listener != null) {
            listener.onError(new Status(NETWORK_ERROR, String.valueOf(task.getException().getMessage())));
        }
    }
}
