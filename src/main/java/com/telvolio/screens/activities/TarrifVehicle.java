/*
 * Shows one vehicle's name, passenger and luggage counts, and cancellation and smoking policies,
 * each copied as a string from the launching intent's extras. It also sets the tariff toolbar
 * title and a done action.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class TarrifVehicle extends BaseActivity {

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

    private TarrifVehicle activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarrif_vehicle);
        activity = this;

        setToolbarTitle(getString(R.string.tariff_activity_title), false);
        setToolbarAction(getString(R.string.common_done), true);

        // Binding happens after setContentView, so the views exist, and before the setText calls
        // that need the fields.
        ButterKnife.bind(activity);

        // Each value is read with getString under a fixed key, such as "vehName"; an absent key
        // gives null.
        Bundle bundle = getIntent().getExtras();

        tvVehName.setText(bundle.getString("vehName"));
        tvNoPassengers.setText(bundle.getString("vehPassengers"));
        tvNoLuggage.setText(bundle.getString("vehLuggage"));
        tvCancelationPlicy.setText(bundle.getString("vehCancelInfo"));
        tvSmokingPolicy.setText(bundle.getString("vehSmokingInfo"));
    }
}
