/*
 * Lists the passenger's scheduled trips inside TripHistoryActivity and opens a trip's detail
 * screen when a row is tapped. Setup builds the list, adapter, scroll listener and API callback,
 * then requests the first batch. A successful non-empty reply is appended to the shared trips list
 * and the adapter is refreshed; an empty or unsuccessful reply shows the no-data panel. A failure
 * shows a snackbar and an unauthorized reply logs out. The scroll listener keeps the paging state
 * (currentPage, totalPages, loading, previousTotal) and calls loadTrips when the list nears its
 * end.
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
import com.telvolio.models.data.ScheduleTripsData;
import com.telvolio.models.response.ScheduleTripsResponse;
import com.telvolio.screens.activities.TripHistoryActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.adapters.ScheduleAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

public class ScheduleTripFragment extends Fragment {
    private Unbinder unbinder;

    int firstVisibleItem, visibleItemCount, totalItemCount;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    private ScheduleAdapter adapter;
    private TripHistoryActivity activity;
    private CabApi tripService;
    private ArrayList<ScheduleTripsData> trips;
    private RecyclerView recyclerView;
    /**
     * previousTotal is the item count when the last load finished. loading stays true from a
     * request until the adapter's count grows past it.
     */
    private int previousTotal = 0;
    private boolean loading;
    private int currentPage;
    private int totalPages;
    /**
     * Number of rows before the end at which the next page is requested.
     */
    private int visibleThreshold;
    private LinearLayoutManager layoutManager;
    private ApiCallbackAdapter tripCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule_trip, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment works only when hosted in TripHistoryActivity; any other host fails at this
        // cast.
        activity = (TripHistoryActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.triphistoryfragment_toolbar_title));
        initViews(view);
    }

    private void initViews(View view) {
        tripService = new CabApi();
        recyclerView = (RecyclerView) view.findViewById(R.id.historyRV);
        trips = new ArrayList<>();
        // The adapter holds the same trips list that the callback appends to, which is why
        // notifyDataSetChanged is enough to show new rows.
        adapter = new ScheduleAdapter(activity, trips);
        adapter.setItemClickListener(new ScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ScheduleTripsData trip) {
                ActivityNavigator.getInstance().openScheduleDetail(activity, trip);
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // A growing item count means a page's rows have arrived, which ends the load.
                    // If a reply adds no rows, loading stays true and no further page is
                    // requested.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: 20 items, 5 on screen, first visible at 15 and a threshold of 0 gives
                // 20 - 5 = 15 <= 15, so the next page is requested, provided currentPage is below
                // totalPages.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold) && currentPage < totalPages) {
                    currentPage++;
                    loadTrips();
                    // Set after the call so that later scroll events wait until the new rows raise
                    // the item count.
                    loading = true;
                }
            }
        });
        // Results are handled only while the view exists, on the UI thread.
        tripCallback = new ApiCallbackAdapter() {
            @Override
            public void onUnauthorized() {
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
                            // A failure hides the loader, then shows the message in a snackbar
                            // anchored to the no-data panel.
                            loader.setVisibility(View.GONE);
                            DialogManager2.INSTANCE.showSnackbar(activity, noDataIv, message);
                        }
                    });
                }
            }

            @Override
            public void onScheduleTripsLoaded(final ScheduleTripsResponse response) {
                if (activity != null && getView() != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            loader.setVisibility(View.GONE);
                            // Rows are added only when the reply succeeded and holds data.
                            // Otherwise the no-data panel is shown and the list keeps the rows it
                            // already has.
                            if (response.isSuccess() && response.getData().size() > 0) {
                                noDataIv.setVisibility(View.GONE);
                                // Appending rather than replacing lets pages accumulate in order
                                // of arrival.
                                trips.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                noDataIv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        };
        // The first fetch starts only here, after tripCallback exists, because loadTrips passes it
        // to the service.
        loadTrips();
    }

    private void loadTrips() {
        // loader is null once the views are unbound, so this check keeps a late scroll-triggered
        // call from failing.
        if (loader != null) loader.setVisibility(View.VISIBLE);
        tripService.fetchScheduleTrips(activity,tripCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null. The callbacks rely on their getView() check
        // to skip work at that point.
        unbinder.unbind();
    }
}
