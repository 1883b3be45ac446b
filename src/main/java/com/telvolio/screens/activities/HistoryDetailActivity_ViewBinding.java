/*
 * Connects HistoryDetailActivity's view fields to the views of an inflated layout and releases
 * them again. The constructor looks up every id under the given source view, casts it to the
 * field's declared widget type and stores it in the activity's package-private field.
 * ButterKnife's Utils.findRequiredViewAsType throws IllegalStateException when an id is missing or
 * of another type, naming the field through the quoted description. unbind nulls the same fields
 * and may be called once per binding.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontTextView;

/**
 * Holds the activity between construction and unbind, and a null target marks a binding that was
 * already cleared.
 */
public class HistoryDetailActivity_ViewBinding implements Unbinder {
  private HistoryDetailActivity target;

  /**
   * Every field here is required, so a layout lacking any of these ids fails at bind time, before
   * onCreate fills a single view.
   */
  public HistoryDetailActivity_ViewBinding(HistoryDetailActivity target, View source) {
    this.target = target;

    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", FontTextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", FontTextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", AutoFitFontTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", FontTextView.class);
    target.transactionFeeTv = Utils.findRequiredViewAsType(source, R.id.transactionFeeTv, "field 'transactionFeeTv'", FontTextView.class);
    target.totalDistanceTv = Utils.findRequiredViewAsType(source, R.id.totalDistanceTv, "field 'totalDistanceTv'", FontTextView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.totalTimeTv, "field 'totalTimeTv'", FontTextView.class);
    target.CompletedDateTv = Utils.findRequiredViewAsType(source, R.id.CompletedDateTv, "field 'CompletedDateTv'", FontTextView.class);
    target.tripFaretv = Utils.findRequiredViewAsType(source, R.id.tripFaretv, "field 'tripFaretv'", FontTextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", FontTextView.class);
    target.paymentTypeTv = Utils.findRequiredViewAsType(source, R.id.paymentTypeTv, "field 'paymentTypeTv'", FontTextView.class);
    target.fareTv = Utils.findRequiredViewAsType(source, R.id.fareTv, "field 'fareTv'", FontTextView.class);
    target.fareGstTv = Utils.findRequiredViewAsType(source, R.id.fareGstTv, "field 'fareGstTv'", FontTextView.class);
    target.taxiLezyTv = Utils.findRequiredViewAsType(source, R.id.taxiLezyTv, "field 'taxiLezyTv'", FontTextView.class);
    target.levyGstTv = Utils.findRequiredViewAsType(source, R.id.levyGstTv, "field 'levyGstTv'", FontTextView.class);
    target.totalGstTv = Utils.findRequiredViewAsType(source, R.id.totalGstTv, "field 'totalGstTv'", FontTextView.class);
    target.savingTv = Utils.findRequiredViewAsType(source, R.id.savingTv, "field 'savingTv'", FontTextView.class);
    target.imgUserHistory = Utils.findRequiredViewAsType(source, R.id.imgUserHistory, "field 'imgUserHistory'", CircularImageView.class);
    target.baseFareTv = Utils.findRequiredViewAsType(source, R.id.baseFareTv, "field 'baseFareTv'", FontTextView.class);
    target.walletTv = Utils.findRequiredViewAsType(source, R.id.walletTv, "field 'walletTv'", FontTextView.class);
    target.subtotalTv = Utils.findRequiredViewAsType(source, R.id.subtotalTv, "field 'subtotalTv'", FontTextView.class);
    target.serviceTypeTv = Utils.findRequiredViewAsType(source, R.id.serviceTypeTv, "field 'serviceTypeTv'", FontTextView.class);
    target.promoTv = Utils.findRequiredViewAsType(source, R.id.promoTv, "field 'promoTv'", FontTextView.class);
  }

  @Override
  public void unbind() {
    HistoryDetailActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    // Nulling each field drops the activity's references to the view hierarchy, so the activity
    // must not touch these views after unbind.
    target.startAddressTv = null;
    target.endAddressTv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.transactionFeeTv = null;
    target.totalDistanceTv = null;
    target.totalTimeTv = null;
    target.CompletedDateTv = null;
    target.tripFaretv = null;
    target.totalAmountTv = null;
    target.paymentTypeTv = null;
    target.fareTv = null;
    target.fareGstTv = null;
    target.taxiLezyTv = null;
    target.levyGstTv = null;
    target.totalGstTv = null;
    target.savingTv = null;
    target.imgUserHistory = null;
    target.baseFareTv = null;
    target.walletTv = null;
    target.subtotalTv = null;
    target.serviceTypeTv = null;
    target.promoTv = null;
  }
}
