/*
 * The trip is read from the intent once in onCreate, and the bound text views are filled from it;
 * nothing is fetched, so the screen shows only what the caller packed into the extra. A missing
 * address, driver, driver name or cancel time shows the common n/a string, the service type is
 * left blank, and a missing fee counts as 0. The cancel time is converted from the ISO pattern to
 * the stored date format plus a 12-hour time.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.models.data.TripHistoryData;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.DashedLine;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Shows one cancelled trip, read from the serializable "TRIP_DETAILS" extra: route, driver,
 * cancel time and cancellation fee. Reporting a problem opens customer support.
 */
public class HistoryCancelDetailsActivity extends BaseActivity {
    @BindView(R.id.startAddressTv)
    FontTextView startAddressTv;
    @BindView(R.id.endAddressTv)
    FontTextView endAddressTv;
    @BindView(R.id.nameTv)
    FontTextView nameTv;
    @BindView(R.id.timeTv)
    FontTextView timeTv;
    @BindView(R.id.totalAmountTv)
    FontTextView totalAmountTv;
    @BindView(R.id.btnProblem)
    FontTextView btnProblem;
    @BindView(R.id.serviceTypeTv)
    FontTextView serviceTypeTv;
    @BindView(R.id.tvCancelBy)
    FontTextView tvCancelBy;
    @BindView(R.id.tvCancelFee)
    FontTextView tvCancelFee;
    @BindView(R.id.dotted_line)
    DashedLine dotted_line;
    @BindView(R.id.ic_pin)
    ImageView ic_pin;
    @BindView(R.id.centerLine)
    View centerLine;
    @BindView(R.id.lastLine)
    View lastLine;
    @BindView(R.id.tvCancelFeeLabel)
    FontTextView tvCancelFeeLabel;
    @BindView(R.id.tvTotalLabel)
    FontTextView tvTotalLabel;

    /**
     * In date-pattern syntax the quoted T and Z are literal letters, so the Z is matched as text
     * and not read as a zone offset.
     */
    private final String isoDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_cancel_details);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        // Callers must put a TripHistoryData under "TRIP_DETAILS", as
        // ActivityNavigator.openHistoryDetail does; the lines below dereference it without a null
        // check.
        TripHistoryData trip = (TripHistoryData) getIntent().getSerializableExtra("TRIP_DETAILS");

        // The trip number is upper-cased and appended to the label, so getTripNo must return a
        // value here.
        setupToolbar(getString(R.string.history_main_tripid) + trip.getTripNo().toUpperCase(), true);
        startAddressTv.setText(valueOrNa(trip.getStartAddress()));
        endAddressTv.setText(valueOrNa(trip.getEndAddress()));
        // The driver object itself may be absent; n/a is then shown without reading a name.
        nameTv.setText(trip.getDriver() != null ? valueOrNa(trip.getDriver().getName()) : getString(R.string.common_na));
        // capitalize raises only the first letter, e.g. "sedan" shows as "Sedan".
        serviceTypeTv.setText(StringUtils.isNotEmpty(trip.getTrip_type()) ? StringUtils.capitalize(trip.getTrip_type()) : "");
        // e.g. with a stored format of dd/MM/yyyy the target pattern is "dd/MM/yyyy hh:mm a",
        // where hh is the 12-hour clock and a the AM/PM marker.
        timeTv.setText(StringUtils.isNotEmpty(trip.getCancelTime())
                ? AppUtils.reformatDate(trip.getCancelTime(), isoDatePattern, AppPreferences.getDateFormat() + " hh:mm a")
                : getString(R.string.common_na));
        // The cancelling party is not read from the trip; this view always gets the same string.
        tvCancelBy.setText(getString(R.string.history_main_cancelled));
        // A cancelled trip has no fare, so its total is the cancellation fee.
        String fee = AppPreferences.getCurrencySymbol() + (StringUtils.isNotEmpty(trip.getCancel_fee()) ? trip.getCancel_fee() : "0");
        // e.g. symbol "$" with an empty cancel_fee gives "$0"; the fee and total views get the
        // same text.
        tvCancelFee.setText(fee);
        totalAmountTv.setText(fee);
    }

    private String valueOrNa(String value) {
        return StringUtils.isNotEmpty(value) ? value : getString(R.string.common_na);
    }

    @OnClick(R.id.btnProblem)
    public void onClick(View view) {
        // Support opens on top of this screen, so Back returns here.
        ActivityNavigator.getInstance().openCustomerSupport(this);
    }
}
