/*
 * Wires the four views of a ScheduleAdapter row holder to their layout ids and clears them again
 * on unbind.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

import me.grantland.widget.AutofitTextView;

public class ScheduleAdapter$ItemHolder_ViewBinding implements Unbinder {
  private ScheduleAdapter.ItemHolder target;

  public ScheduleAdapter$ItemHolder_ViewBinding(ScheduleAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row layout or
    // the view has another type.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", FontTextView.class);
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", AutofitTextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", AutofitTextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScheduleAdapter.ItemHolder target = this.target;
    // A second unbind throws instead of passing silently; target is cleared first so that any
    // later call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.startAddressTv = null;
    target.endAddressTv = null;
    target.ivRight = null;
  }
}
