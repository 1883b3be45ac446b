/*
 * Connects RatesFragment to its layout using ButterKnife. The constructor looks up seven views in
 * source by id, checks that each has the expected type and assigns it to the matching field of
 * target, so those fields are usable as soon as construction returns. unbind() releases them by
 * setting each one back to null. It may run only once; a second call throws.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class RatesFragment_ViewBinding implements Unbinder {
    private RatesFragment target;

    /**
     * Each lookup throws an exception naming the field when the id is missing from source or the
     * view has another type. A layout change therefore shows up here, not later as a null field.
     */
    public RatesFragment_ViewBinding(RatesFragment target, View source) {
        this.target = target;

        target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
        target.tvMinimumPriceRide = Utils.findRequiredViewAsType(source, R.id.tvMinimumPriceRide, "field 'tvMinimumPriceRide'", FontTextView.class);
        target.tvStartingPriceRide = Utils.findRequiredViewAsType(source, R.id.tvStartingPriceRide, "field 'tvStartingPriceRide'", FontTextView.class);
        target.tvMinimumPriceParcel = Utils.findRequiredViewAsType(source, R.id.tvMinimumPriceParcel, "field 'tvMinimumPriceParcel'", FontTextView.class);
        target.tvPricePerKM = Utils.findRequiredViewAsType(source, R.id.tvPricePerKM, "field 'tvPricePerKM'", FontTextView.class);
        target.tvPricePerMin = Utils.findRequiredViewAsType(source, R.id.tvPricePerMin, "field 'tvPricePerMin'", FontTextView.class);
        target.spinnerRates = Utils.findRequiredViewAsType(source, R.id.spinnerRates, "field 'spinnerRates'", Spinner.class);
    }

    @Override
    public void unbind() {
        RatesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llDescription = null;
        target.tvMinimumPriceRide = null;
        target.tvStartingPriceRide = null;
        target.tvMinimumPriceParcel = null;
        target.tvPricePerKM = null;
        target.tvPricePerMin = null;
        target.spinnerRates = null;
    }
}
