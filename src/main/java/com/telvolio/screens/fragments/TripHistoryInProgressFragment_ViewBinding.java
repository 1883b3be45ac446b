/*
 * Connects TripHistoryInProgressFragment's noDataIv and loader fields to views in the inflated
 * layout, and clears them on unbind, which the fragment calls from onDestroyView.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class TripHistoryInProgressFragment_ViewBinding implements Unbinder {
  private TripHistoryInProgressFragment target;

  public TripHistoryInProgressFragment_ViewBinding(TripHistoryInProgressFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an error naming the field.
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TripHistoryInProgressFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataIv = null;
    target.loader = null;
  }
}
