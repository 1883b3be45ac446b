/*
 * Finds the nine views of a membership row by id in the inflated layout and assigns them to the
 * holder's fields, then sets them all to null on unbind. Each lookup goes through Utils, which
 * throws if a required id is absent or the view is not of the requested class, so the layout ids
 * and field types must match.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class MembershipAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MembershipAdapter.ItemHolder target;

  public MembershipAdapter$ItemHolder_ViewBinding(MembershipAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // The quoted field names appear only in the error text when a lookup fails.
    target.tv_top_text = Utils.findRequiredViewAsType(source, R.id.tv_top_text, "field 'tv_top_text'", FontTextView.class);
    target.tv_cost_30_days = Utils.findRequiredViewAsType(source, R.id.tv_cost_30_days, "field 'tv_cost_30_days'", AutoFitFontTextView.class);
    target.tv_membership_Status = Utils.findRequiredViewAsType(source, R.id.tv_membership_Status, "field 'tv_membership_Status'", FontTextView.class);
    target.tv_days_remaining = Utils.findRequiredViewAsType(source, R.id.tv_days_remaining, "field 'tv_days_remaining'", FontTextView.class);
    target.tv_buy_membership = Utils.findRequiredViewAsType(source, R.id.tv_buy_membership, "field 'tv_buy_membership'", FontTextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", FontTextView.class);
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", RelativeLayout.class);
    target.remainingDays = Utils.findRequiredViewAsType(source, R.id.remainingDays, "field 'remainingDays'", LinearLayout.class);
    target.cancelLL = Utils.findRequiredViewAsType(source, R.id.cancelLL, "field 'cancelLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MembershipAdapter.ItemHolder target = this.target;
    // Clearing twice throws. target is detached before the fields are set to null, so the holder
    // keeps no references to the row views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_top_text = null;
    target.tv_cost_30_days = null;
    target.tv_membership_Status = null;
    target.tv_days_remaining = null;
    target.tv_buy_membership = null;
    target.tv_cancel = null;
    target.bottom_ll = null;
    target.remainingDays = null;
    target.cancelLL = null;
  }
}
