/*
 * Finds the three views of ScheduleDetailActivity's layout by id and assigns them to its fields;
 * unbind later clears them. Each description string names its field in the error raised when the
 * view is missing or has another type.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.CustomMapView;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class ScheduleDetailActivity_ViewBinding implements Unbinder {
  private ScheduleDetailActivity target;

  public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target, View source) {
    this.target = target;

    target.homeMapFragment = Utils.findRequiredViewAsType(source, R.id.homeMapFragment, "field 'homeMapFragment'", CustomMapView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tvServiceType, "field 'tvServiceType'", FontTextView.class);
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", FontTextView.class);
  }

  @Override
  public void unbind() {
    ScheduleDetailActivity target = this.target;
    // The target is set to null right after this check, so a second unbind throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeMapFragment = null;
    target.tvServiceType = null;
    target.startAddressTv = null;
  }
}
