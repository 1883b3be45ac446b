/*
 * Finds the ten text views that TarrifVehicleActivity shows and assigns them to its fields: the
 * vehicle details, the price title and the four price values. unbind clears all of them. A missing
 * view or a view of the wrong type raises an error naming the field in its description string.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class TarrifVehicleActivity_ViewBinding implements Unbinder {
  private TarrifVehicleActivity target;

  public TarrifVehicleActivity_ViewBinding(TarrifVehicleActivity target, View source) {
    this.target = target;

    // The first five ids match TarrifVehicle's bindings, because both activities use the same
    // layout.
    target.tvVehName = Utils.findRequiredViewAsType(source, R.id.tvVehName, "field 'tvVehName'", FontTextView.class);
    target.tvNoPassengers = Utils.findRequiredViewAsType(source, R.id.tvNoPassengers, "field 'tvNoPassengers'", FontTextView.class);
    target.tvNoLuggage = Utils.findRequiredViewAsType(source, R.id.tvNoLuggage, "field 'tvNoLuggage'", FontTextView.class);
    target.tvCancelationPlicy = Utils.findRequiredViewAsType(source, R.id.tvCancelationPlicy, "field 'tvCancelationPlicy'", FontTextView.class);
    target.tvSmokingPolicy = Utils.findRequiredViewAsType(source, R.id.tvSmokingPolicy, "field 'tvSmokingPolicy'", FontTextView.class);
    // These five fields exist only on TarrifVehicleActivity; TarrifVehicle leaves these views
    // unbound.
    target.tvBaseFare = Utils.findRequiredViewAsType(source, R.id.tvBaseFare, "field 'tvBaseFare'", FontTextView.class);
    target.tvPricePerKM = Utils.findRequiredViewAsType(source, R.id.tvPricePerKM, "field 'tvPricePerKM'", FontTextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tvPriceTitle, "field 'tvPriceTitle'", FontTextView.class);
    target.tvPricePerMin = Utils.findRequiredViewAsType(source, R.id.tvPricePerMin, "field 'tvPricePerMin'", FontTextView.class);
    target.tvMinFee = Utils.findRequiredViewAsType(source, R.id.tvMinFee, "field 'tvMinFee'", FontTextView.class);
  }

  @Override
  public void unbind() {
    TarrifVehicleActivity target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views once binding ends.
    target.tvVehName = null;
    target.tvNoPassengers = null;
    target.tvNoLuggage = null;
    target.tvCancelationPlicy = null;
    target.tvSmokingPolicy = null;
    target.tvBaseFare = null;
    target.tvPricePerKM = null;
    target.tvPriceTitle = null;
    target.tvPricePerMin = null;
    target.tvMinFee = null;
  }
}
