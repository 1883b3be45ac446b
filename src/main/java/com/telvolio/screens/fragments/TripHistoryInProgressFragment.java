/*
 * Lists the user's trips that are still running and opens the live trip screen for the one tapped.
 * It reuses the trip history layout. After the view exists, setupRecyclerView builds the list and
 * a single responseCallback, then fetches the running trips once, with no paging. A tap shows a
 * loading dialog and asks for that trip's details through the same callback, whose status handler
 * stores the status and opens the trip screen. Failures hide the spinner and dialog and show a
 * snackbar, and an unauthorized reply logs the user out.
 */
package com.telvolio.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvolio.R;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.TripHistoryInProgressData;
import com.telvolio.models.response.TripHistoryInProgressResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.screens.activities.TripHistoryActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.HistoryInProgressAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

public class TripHistoryInProgressFragment extends Fragment {

    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    @BindView(R.id.loader)
    ProgressBar loader;

    private TripHistoryActivity activity;
    private Unbinder unbinder;
    private RecyclerView recyclerView;
    private HistoryInProgressAdapter adapter;
    private CabApi tripApi;
    private LinearLayoutManager layoutManager;
    private ArrayList<TripHistoryInProgressData> trips;
    /**
     * Shared by the list request and the per-trip detail request; it is assigned in
     * setupRecyclerView before either request can be sent.
     */
    private ApiCallbackAdapter responseCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the trip history list, so the same ids bind here.
        View view = inflater.inflate(R.layout.fragment_trip_history, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (TripHistoryActivity) getActivity();
        // The cast fails for any host other than TripHistoryActivity.
        activity.setToolbarTitle(getString(R.string.title_in_progress));
        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {

        tripApi = new CabApi();
        recyclerView = (RecyclerView) view.findViewById(R.id.historyRV);

        trips = new ArrayList<>();
        adapter = new HistoryInProgressAdapter(activity, trips);

        adapter.setListener(new HistoryInProgressAdapter.OnInProgressItemClickListener() {
            @Override
            public void onItemClick(int position, View v, TripHistoryInProgressData trip) {

                // Only the trip id goes to the detail request; its result arrives in
                // onTripStatusLoaded.
                loadTripDetails(trip.get_id());
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Built before loadTrips below, because loadTrips passes this callback to the request.
        responseCallback = new ApiCallbackAdapter() {

            @Override
            public void onUnauthorized() {
                // Each handler acts only while the host and this fragment's view exist, and does
                // its view work on the UI thread.
                if (activity != null && getView() != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AppUtils.logout(activity);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final String message) {
                if (activity != null && getView() != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            loader.setVisibility(View.GONE);
                            // Dismisses the loading dialog in case the failure came from a detail
                            // request started by a tap.
                            DialogManager2.INSTANCE.dismissDialog();
                            DialogManager2.INSTANCE.showSnackbar(activity, noDataIv, message);
                        }
                    });
                }
            }

            @Override
            public void onTripHistoryInProgressLoaded(final TripHistoryInProgressResponse response) {
                if (activity != null && getView() != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            loader.setVisibility(View.GONE);
                            // Rows are appended, not replaced; an unsuccessful or empty reply
                            // shows the no-data view.
                            if (response.isSuccess() && response.getData().size() > 0) {
                                noDataIv.setVisibility(View.GONE);
                                trips.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                noDataIv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onTripStatusLoaded(final TripStatusResponse response) {
                if (activity != null && getView() != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The tapped trip opens on the trip screen, which reads the stored
                            // status.
                            DialogManager2.INSTANCE.dismissDialog();
                            AppPreferences.setTripStatus(response);
                            ActivityNavigator.getInstance().openTripScreen(activity);
                        }
                    });
                }
            }
        };

        loadTrips();
    }

    private void loadTrips() {


        // loader is null once the view is unbound.
        if(loader != null)
            loader.setVisibility(View.VISIBLE);

        tripApi.fetchRunningTrips(activity, responseCallback);
    }

    private void loadTripDetails(String id) {

        // The dialog stays up until onTripStatusLoaded or onFailure dismisses it.
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        tripApi.fetchRunningTripDetails(responseCallback, activity, id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the callbacks check getView() first.
        unbinder.unbind();
    }
}
