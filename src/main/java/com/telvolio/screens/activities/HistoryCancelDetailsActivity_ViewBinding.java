/*
 * Connects HistoryCancelDetailsActivity's fields to the views of its cancelled-ride details
 * layout. The constructor finds each required view by id, casts it to the field's type and assigns
 * it to the target, so a missing id or a wrong widget type fails when bind runs. Only btnProblem
 * gets a click listener, which forwards to target.onClick. unbind can run once: it nulls every
 * field set here and removes that one listener.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.DashedLine;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class HistoryCancelDetailsActivity_ViewBinding implements Unbinder {
  private HistoryCancelDetailsActivity target;

  /**
   * Only btnProblem is kept, because it is the only view whose listener unbind has to remove.
   */
  private View btnProblemView;

  public HistoryCancelDetailsActivity_ViewBinding(final HistoryCancelDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is absent or the view is not a FontTextView, so the
    // layout must define all of these ids with matching types.
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", FontTextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", FontTextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", FontTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", FontTextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", FontTextView.class);
    // btnProblem is both stored as a field and used as a click source, so it uses the untyped
    // lookup and a separate cast.
    view = Utils.findRequiredView(source, R.id.btnProblem, "field 'btnProblem' and method 'onClick'");
    target.btnProblem = Utils.castView(view, R.id.btnProblem, "field 'btnProblem'", FontTextView.class);
    btnProblemView = view;
    // The debouncing listener ignores quick repeat taps, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.serviceTypeTv = Utils.findRequiredViewAsType(source, R.id.serviceTypeTv, "field 'serviceTypeTv'", FontTextView.class);
    target.tvCancelBy = Utils.findRequiredViewAsType(source, R.id.tvCancelBy, "field 'tvCancelBy'", FontTextView.class);
    target.tvCancelFee = Utils.findRequiredViewAsType(source, R.id.tvCancelFee, "field 'tvCancelFee'", FontTextView.class);
    target.dotted_line = Utils.findRequiredViewAsType(source, R.id.dotted_line, "field 'dotted_line'", DashedLine.class);
    target.ic_pin = Utils.findRequiredViewAsType(source, R.id.ic_pin, "field 'ic_pin'", ImageView.class);
    // centerLine and lastLine stay plain Views with no cast, so any widget type with these ids
    // will bind.
    target.centerLine = Utils.findRequiredView(source, R.id.centerLine, "field 'centerLine'");
    target.lastLine = Utils.findRequiredView(source, R.id.lastLine, "field 'lastLine'");
    target.tvCancelFeeLabel = Utils.findRequiredViewAsType(source, R.id.tvCancelFeeLabel, "field 'tvCancelFeeLabel'", FontTextView.class);
    target.tvTotalLabel = Utils.findRequiredViewAsType(source, R.id.tvTotalLabel, "field 'tvTotalLabel'", FontTextView.class);
  }

  @Override
  public void unbind() {
    HistoryCancelDetailsActivity target = this.target;
    // The cleared target marks the binding as spent, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no view references after
    // unbind.
    target.startAddressTv = null;
    target.endAddressTv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.totalAmountTv = null;
    target.btnProblem = null;
    target.serviceTypeTv = null;

    target.tvCancelBy = null;
    target.tvCancelFee = null;
    target.dotted_line = null;
    target.ic_pin = null;
    target.centerLine = null;
    target.lastLine = null;
    target.tvCancelFeeLabel = null;
    target.tvTotalLabel = null;

    // The listener is detached last, after the fields are cleared, so the view no longer holds the
    // binding or the activity.
    btnProblemView.setOnClickListener(null);
    btnProblemView = null;
  }
}
