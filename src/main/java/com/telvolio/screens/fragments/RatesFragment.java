/*
 * Fetches the vehicle types with their fares and shows them in a spinner, filling the fare labels
 * for the selected type. onViewCreated sets the title and calls loadRates. loadRates sends the
 * request and shows a loading dialog only when AppUtils.isNetworkAvailable allows it.
 * ratesListener dismisses the dialog on the UI thread, then either builds the spinner through
 * showRates or toasts the server message.
 */
package com.telvolio.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.VehicleListData;
import com.telvolio.models.response.RatesResponse;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

public class RatesFragment extends Fragment {
    @BindView(R.id.tvPricePerKM)
    FontTextView tvPricePerKM;
    @BindView(R.id.spinnerRates)
    Spinner spinnerRates;
    @BindView(R.id.llDescription)
    LinearLayout llDescription;
    @BindView(R.id.tvPricePerMin)
    FontTextView tvPricePerMin;
    @BindView(R.id.tvMinimumPriceRide)
    FontTextView tvMinimumPriceRide;
    @BindView(R.id.tvMinimumPriceParcel)
    FontTextView tvMinimumPriceParcel;
    @BindView(R.id.tvStartingPriceRide)
    FontTextView tvStartingPriceRide;

    /**
     * Assigned by a cast in onCreateView, so the host must be MainActivity or a ClassCastException
     * is thrown.
     */
    private MainActivity activity;
    /**
     * Both callbacks post their work with runOnUiThread before touching dialogs or views.
     */
    private ApiCallback ratesListener = new ApiCallbackAdapter() {
        @Override
        public void onRatesLoaded(final RatesResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    // Rates are shown only when the response reports success and carries a
                    // non-null list; otherwise the server message is toasted.
                    if (response.isSuccess() && response.getData() != null) {
                        showRates(response.getData());
                    } else {
                        AppUtils.showToast(activity, response.getMessage());
                    }
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, message);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rates, container, false);
        // The Unbinder returned here is not kept, so the bound views are not cleared when the view
        // is destroyed.
        ButterKnife.bind(this, v);
        activity = (MainActivity) getActivity();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setScreenTitle("Rates");
        loadRates();
    }

    private void loadRates() {
        if (AppUtils.isNetworkAvailable(activity, true)) {
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            new CabApi().fetchRates(activity, ratesListener);
        }
    }

    /**
     * The spinner lists the vehicle types; the chosen one's fares fill the description.
     */
    private void showRates(final ArrayList<VehicleListData> rates) {
        ArrayList<String> names = new ArrayList<>();
        // Names are added in the same order as rates, so a spinner position indexes rates
        // directly.
        for (VehicleListData rate : rates) {
            names.add(rate.getName());
        }
        spinnerRates.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        spinnerRates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The currency symbol is read again on each selection and placed before each
                // amount. For example, with symbol "€" and a per-km price of 1.20, the label reads
                // "Per km: €1.20".
                String currency = AppPreferences.getCurrencySymbol();
                VehicleListData rate = rates.get(position);
                tvStartingPriceRide.setText("Starting price: " + currency + rate.getBase_fare());
                tvMinimumPriceRide.setText("Minimum fare: " + currency + rate.getMinimum_fee());
                tvPricePerKM.setText("Per km: " + currency + rate.getPrice_per_km());
                tvPricePerMin.setText("Per minute: " + currency + rate.getPrice_per_min());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
