/*
 * Lists the user's past trips page by page and opens a trip's details on tap. Once the view
 * exists, setupRecyclerView builds the list, adapter and scroll listener, then asks for page 1.
 * responseCallback fills the list on the UI thread, records the page count, and shows a no-data
 * view when a page is empty or unsuccessful. Near the end of the list the scroll listener asks for
 * the next page, and loading, previousTotalItemCount and currentPage keep only one request in
 * flight. A failed page is rolled back so it can be asked for again, and an unauthorized reply
 * logs the user out.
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
import com.telvolio.models.data.TripHistoryData;
import com.telvolio.models.response.TripHistoryResponse;
import com.telvolio.screens.activities.TripHistoryActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.adapters.HistoryAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

public class TripHistoryFragment extends Fragment {

    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    @BindView(R.id.loader)
    ProgressBar loader;

    private TripHistoryActivity activity;
    private Unbinder unbinder;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    private CabApi tripApi;
    private LinearLayoutManager layoutManager;
    private ArrayList<TripHistoryData> trips;
    /**
     * Page last requested, starting at 1; it moves up before each next request and back down when
     * that request fails.
     */
    private int currentPage = 1;
    /**
     * Page count from the last non-empty response; while it is 0, no further page is requested.
     */
    private int totalPages;

    /**
     * Item count recorded when loading was last cleared; a larger count means the requested page
     * has arrived.
     */
    private int previousTotalItemCount = 0;
    /**
     * Starts true so the first page counts as in flight; it is cleared once the item count grows
     * past previousTotalItemCount, or when a next page fails.
     */
    private boolean loading = true;
    /**
     * Number of rows left below the visible ones at which the next page is requested.
     */
    private int visibleThreshold = 10;
    /**
     * Scroll values refreshed by each onScrolled call.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_history, container, false);
        // Binds noDataIv and loader to views in this layout; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast fails for any host other than TripHistoryActivity.
        activity = (TripHistoryActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.triphistoryfragment_toolbar_title));
        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {

        tripApi = new CabApi();
        recyclerView = (RecyclerView) view.findViewById(R.id.historyRV);

        trips = new ArrayList<>();
        adapter = new HistoryAdapter(activity, trips);

        adapter.setListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, TripHistoryData data) {

                // Cancelled trips open their details directly; any other trip opens only when it
                // carries an invoice, so a tap on one without an invoice does nothing.
                if(! data.getStatus().equalsIgnoreCase("cancelled")) {
                    //cancelled trips have no invoice

                    if(data.getInvoice() != null) {
                        //show trip detail only if trip has invoice
                        ActivityNavigator.getInstance().openHistoryDetail(activity, data);
                    }
                } else {
                    ActivityNavigator.getInstance().openHistoryDetail(activity, data);
                }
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
                    if (totalItemCount > previousTotalItemCount) {
                        loading = false;
                        previousTotalItemCount = totalItemCount;
                    }
                }
                // With 30 items, 8 rows on screen and the first visible at 13, 30 - 8 = 22 is
                // within 13 + 10 = 23, so the next page is fetched if currentPage is below
                // totalPages.
                if (! loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
                    if (currentPage < totalPages) {
                        currentPage++;
                        loadTrips();
                        // loadTrips only starts the request, so this flag blocks a second request
                        // until the item count changes or the request fails.
                        loading = true;
                    }
                }
            }
        });

        // Requests page 1; loading already starts true for it.
        loadTrips();
    }

    private void loadTrips() {


        // loader is null once the view is unbound, so the spinner is shown only while the view
        // exists.
        if(loader != null)
            loader.setVisibility(View.VISIBLE);
        // The page number is sent as text.
        tripApi.fetchTripHistory(activity, responseCallback, "" + currentPage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the callbacks check getView() before touching them.
        unbinder.unbind();
    }


    private void showNoData() {

        noDataIv.setVisibility(View.VISIBLE);
    }


    /**
     * Each handler acts only while the host and this fragment's view exist, and does its view work
     * on the UI thread.
     */
    private ApiCallbackAdapter responseCallback = new ApiCallbackAdapter() {

        @Override
        public void onUnauthorized() {

            if(activity != null  &&  getView() != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        AppUtils.logout(activity);
                    }
                });
            }
        }

        @Override
        public void onFailure(final String message) {

            if(activity != null  &&  getView() != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        loader.setVisibility(View.GONE);
                        // A failed next page is asked for again on the next scroll.
                        if (currentPage > 1) {
                            currentPage--;
                            loading = false;
                        }

                        // The message appears in a snackbar anchored on noDataIv.
                        DialogManager2.INSTANCE.showSnackbar(activity,noDataIv,message);
                    }
                });
            }
        }

        @Override
        public void onTripHistoryLoaded(final TripHistoryResponse response) {

            if(activity != null  &&  getView() != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        loader.setVisibility(View.GONE);

                        // An unsuccessful or empty response shows the no-data view; trips already
                        // listed stay in place.
                        if (response.isSuccess()) {


                            if (response.getData().size() > 0) {


                                // totalPages is set only from pages with data, so an empty first
                                // page leaves it at 0 and no more pages are requested.
                                totalPages = response.getPages();

                                noDataIv.setVisibility(View.GONE);
                                trips.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            } else {

                                showNoData();
                            }

                        } else {

                            showNoData();
                        }
                    }
                });
            }
        }
    };
}
