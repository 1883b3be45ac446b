/*
 * Binds a HistoryInProgressAdapter row holder to its five views. The constructor looks each one up
 * by id in source and stores it in the holder, failing if the layout lacks the id or the view has
 * another type. unbind releases the holder and nulls the same five fields; it works once, and a
 * second call throws because target is already null.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;
import me.grantland.widget.AutofitTextView;

public class HistoryInProgressAdapter$ItemHolder_ViewBinding implements Unbinder {
    private HistoryInProgressAdapter.ItemHolder target;

    public HistoryInProgressAdapter$ItemHolder_ViewBinding(HistoryInProgressAdapter.ItemHolder target, View source) {
        this.target = target;

        // These ids must exist in list_item_trip_history_in_progress, the layout the adapter
        // inflates for each row.
        target.tripNoTv = Utils.findRequiredViewAsType(source, R.id.tripNoTv, "field 'tripNoTv'", FontTextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", FontTextView.class);
        target.tvPaymentType = Utils.findRequiredViewAsType(source, R.id.tvPaymentType, "field 'tvPaymentType'", FontTextView.class);
        target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", AutofitTextView.class);
        target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", AutofitTextView.class);
    }

    @Override
    public void unbind() {
        HistoryInProgressAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tripNoTv = null;
        target.tvName = null;
        target.tvPaymentType = null;
        target.startAddressTv = null;
        target.endAddressTv = null;
    }
}
