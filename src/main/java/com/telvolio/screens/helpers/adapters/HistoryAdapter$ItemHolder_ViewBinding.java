/*
 * Fills a HistoryAdapter row holder's view fields from its inflated row and clears them on unbind.
 * The constructor looks up each of the ten views by id in source with ButterKnife's
 * findRequiredViewAsType, which fails when the id is absent or the view has another type, so the
 * row layout must hold all of them. unbind drops the holder reference first and then nulls every
 * field, so the holder no longer keeps the row's views.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;
import me.grantland.widget.AutofitTextView;

public class HistoryAdapter$ItemHolder_ViewBinding implements Unbinder {
    private HistoryAdapter.ItemHolder target;

    /**
     * Reached through ButterKnife.bind in ItemHolder's constructor, so the fields are set before
     * bindItem reads them.
     */
    public HistoryAdapter$ItemHolder_ViewBinding(HistoryAdapter.ItemHolder target, View source) {
        this.target = target;

        target.tripNoTv = Utils.findRequiredViewAsType(source, R.id.tripNoTv, "field 'tripNoTv'", FontTextView.class);
        target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", FontTextView.class);
        target.tvAmountLabel = Utils.findRequiredViewAsType(source, R.id.tvAmountLabel, "field 'tvAmountLabel'", FontTextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", FontTextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", FontTextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", FontTextView.class);
        target.tvPaymentType = Utils.findRequiredViewAsType(source, R.id.tvPaymentType, "field 'tvPaymentType'", FontTextView.class);
        target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", AutofitTextView.class);
        target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", AutofitTextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        HistoryAdapter.ItemHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tripNoTv = null;
        target.totalAmountTv = null;
        target.tvAmountLabel = null;
        target.status = null;
        target.dateTv = null;
        target.tvName = null;
        target.tvPaymentType = null;
        target.startAddressTv = null;
        target.endAddressTv = null;
        target.ivRight = null;
    }
}
