/*
 * Shows a vehicle's details and its tariff on the same layout as TarrifVehicle. The name,
 * capacities and policies are copied from the intent extras. The four price fields each get the
 * stored currency symbol in front of the string sent in the extras. The price title is built from
 * a string resource and the distance unit in the cached app settings.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class TarrifVehicleActivity extends BaseActivity {

    @BindView(R.id.tvVehName)
    FontTextView tvVehName;
    @BindView(R.id.tvNoPassengers)
    FontTextView tvNoPassengers;
    @BindView(R.id.tvNoLuggage)
    FontTextView tvNoLuggage;
    @BindView(R.id.tvCancelationPlicy)
    FontTextView tvCancelationPlicy;
    @BindView(R.id.tvSmokingPolicy)
    FontTextView tvSmokingPolicy;

    private TarrifVehicleActivity activity;

    @BindView(R.id.tvBaseFare)
    FontTextView tvBaseFare;
    @BindView(R.id.tvPricePerKM)
    FontTextView tvPricePerKM;
    @BindView(R.id.tvPriceTitle)
    FontTextView tvPriceTitle;

    @BindView(R.id.tvPricePerMin)
    FontTextView tvPricePerMin;
    @BindView(R.id.tvMinFee)
    FontTextView tvMinFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarrif_vehicle);
        activity = this;

        setToolbarTitle(getString(R.string.tariff_activity_title), false);
        setToolbarAction(getString(R.string.common_done), true);

        // Must follow setContentView and come before any of the setText calls below.
        ButterKnife.bind(activity);

        Bundle bundle = getIntent().getExtras();
        // The cached settings must be present here. For example, a string of "Price per" and a
        // unit of "km" give "Price per km : ".
        tvPriceTitle.setText(getString(R.string.tariff_activity_priceperkm) + " " + AppPreferences.getSettings().getSettings().getApp_distance_unit() + " : ");

        tvVehName.setText(bundle.getString("vehName"));
        tvNoPassengers.setText(bundle.getString("vehPassengers"));
        tvNoLuggage.setText(bundle.getString("vehLuggage"));
        tvCancelationPlicy.setText(bundle.getString("vehCancelInfo"));
        tvSmokingPolicy.setText(bundle.getString("vehSmokingInfo"));
        // The symbol is joined with no space and the amount is shown exactly as sent: "$" and
        // "5.00" give "$5.00".
        tvBaseFare.setText(AppPreferences.getCurrencySymbol() + bundle.getString("vehBaseFare"));
        tvPricePerKM.setText(AppPreferences.getCurrencySymbol() + bundle.getString("vehPricePerKM"));

        // The per-minute price and minimum fee follow the same symbol-plus-string pattern.
        tvPricePerMin.setText(AppPreferences.getCurrencySymbol() + bundle.getString("vehPricePerMin"));
        tvMinFee.setText(AppPreferences.getCurrencySymbol() + bundle.getString("vehMinFee"));


    }


}
