/*
 * Connects the activity's layout views to its fields and routes confirm-button clicks to its
 * onClick. The constructor looks up each view by id through ButterKnife's Utils, which throws when
 * a required view is missing or has the wrong type. unbind reverses the constructor by nulling the
 * fields and removing the click listener.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class ConfirmDestinationActivity_ViewBinding implements Unbinder {
  private ConfirmDestinationActivity target;

  private View confirmBtnView;

  public ConfirmDestinationActivity_ViewBinding(final ConfirmDestinationActivity target,
      View source) {
    this.target = target;

    View view;
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tvFromName, "field 'addressTv'", FontTextView.class);
    target.tvFromAddress = Utils.findRequiredViewAsType(source, R.id.tvFromAddress, "field 'tvFromAddress'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", FontTextView.class);
    confirmBtnView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so one tap
    // triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmDestinationActivity target = this.target;
    // Because target is nulled below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTv = null;
    target.tvFromAddress = null;
    target.confirmBtn = null;
    target.timeTv = null;

    // Removing the listener stops the button from keeping a reference to this binding and the
    // activity.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
