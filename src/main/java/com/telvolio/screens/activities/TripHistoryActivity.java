/*
 * Hosts the trip lists in contentFrame. It opens with the history list, and three tab views each
 * swap in a new history, in-progress or scheduled list. Clicks reach onClick through the listeners
 * that the view binding attaches.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.screens.fragments.ScheduleTripFragment;
import com.telvolio.screens.fragments.TripHistoryFragment;
import com.telvolio.screens.fragments.TripHistoryInProgressFragment;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class TripHistoryActivity extends BaseActivity {
    private TripHistoryActivity activity;

    @BindView(R.id.tvHistory)
    FontTextView tvHistory;
    @BindView(R.id.tvInProgress)
    FontTextView tvInProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_trip_history_main);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // butterKnife usage
        ButterKnife.bind(this);

        // The same title is used when the history tab or the schedule tab is chosen.
        setHeaderTitle(getString(R.string.title_my_rides));

        // The first list is added when the screen is created; tab clicks later replace whatever is
        // in contentFrame.
        addFragment(new TripHistoryFragment(), getString(R.string.title_my_rides), R.id.contentFrame);

        if (AppPreferences.isPendingApiCallRequired()) {
        }


    }

    /**
     * One handler serves all three ids; tvSchedule has no field and is bound only for clicks.
     */
    @OnClick({R.id.tvHistory, R.id.tvInProgress, R.id.tvSchedule})
    public void onClick(View view) {

        // Each tab swaps in a fresh instance of its list.
        switch (view.getId()) {
            case R.id.tvHistory:
                activity.replaceFragment(new TripHistoryFragment(), getString(R.string.title_my_rides), R.id.contentFrame);
                break;
            case R.id.tvInProgress:
                activity.replaceFragment(new TripHistoryInProgressFragment(), getString(R.string.title_in_progress), R.id.contentFrame);
                break;
            case R.id.tvSchedule:
                // The schedule tab reuses the my-rides title and does not have one of its own.
                activity.replaceFragment(new ScheduleTripFragment(), getString(R.string.title_my_rides), R.id.contentFrame);
                break;

            default:
                break;
        }
    }

}
