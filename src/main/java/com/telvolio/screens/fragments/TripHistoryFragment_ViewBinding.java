/*
 * Connects TripHistoryFragment's noDataIv and loader fields to views in its inflated layout, and
 * clears them again on unbind.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class TripHistoryFragment_ViewBinding implements Unbinder {
  private TripHistoryFragment target;

  public TripHistoryFragment_ViewBinding(TripHistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is missing or the view has another
    // type.
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TripHistoryFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataIv = null;
    target.loader = null;
  }
}
