/*
 * Binds the eight text views of a WalletHistoryAdapter row holder to their layout ids, and unbind
 * clears them again. Each lookup checks both that the id exists in the row and that the view is a
 * FontTextView.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class WalletHistoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  private WalletHistoryAdapter.ItemHolder target;

  public WalletHistoryAdapter$ItemHolder_ViewBinding(WalletHistoryAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes construction throw an exception naming the
    // field, so the row layout has to keep all eight ids.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", FontTextView.class);
    target.tvTripId = Utils.findRequiredViewAsType(source, R.id.tvTripId, "field 'tvTripId'", FontTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", FontTextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", FontTextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", FontTextView.class);
    target.tvTotalTripAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalTripAmount, "field 'tvTotalTripAmount'", FontTextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currencyTv, "field 'currencyTv'", FontTextView.class);
    target.currencyPaidTv = Utils.findRequiredViewAsType(source, R.id.currencyPaidTv, "field 'currencyPaidTv'", FontTextView.class);
  }

  @Override
  public void unbind() {
    WalletHistoryAdapter.ItemHolder target = this.target;
    // Unbinding twice throws; target is cleared before the fields are nulled, so any later call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvTripId = null;
    target.tvDate = null;
    target.tvComment = null;
    target.tvTotalAmount = null;
    target.tvTotalTripAmount = null;
    target.currencyTv = null;
    target.currencyPaidTv = null;
  }
}
