/*
 * Finds the five vehicle-detail text views of TarrifVehicle by id and assigns them to its fields;
 * unbind sets them back to null. The price views in the shared layout are left unbound.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class TarrifVehicle_ViewBinding implements Unbinder {
  private TarrifVehicle target;

  public TarrifVehicle_ViewBinding(TarrifVehicle target, View source) {
    this.target = target;

    // Each lookup fails, with its description string naming the field, if the view is missing or
    // is not a FontTextView.
    target.tvVehName = Utils.findRequiredViewAsType(source, R.id.tvVehName, "field 'tvVehName'", FontTextView.class);
    target.tvNoPassengers = Utils.findRequiredViewAsType(source, R.id.tvNoPassengers, "field 'tvNoPassengers'", FontTextView.class);
    target.tvNoLuggage = Utils.findRequiredViewAsType(source, R.id.tvNoLuggage, "field 'tvNoLuggage'", FontTextView.class);
    target.tvCancelationPlicy = Utils.findRequiredViewAsType(source, R.id.tvCancelationPlicy, "field 'tvCancelationPlicy'", FontTextView.class);
    target.tvSmokingPolicy = Utils.findRequiredViewAsType(source, R.id.tvSmokingPolicy, "field 'tvSmokingPolicy'", FontTextView.class);
  }

  @Override
  public void unbind() {
    TarrifVehicle target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVehName = null;
    target.tvNoPassengers = null;
    target.tvNoLuggage = null;
    target.tvCancelationPlicy = null;
    target.tvSmokingPolicy = null;
  }
}
