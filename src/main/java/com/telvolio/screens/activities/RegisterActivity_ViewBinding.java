/*
 * Finds the Next view by id, stores it in the activity's tvNextDone field, and keeps its own
 * reference so that unbind can still remove the click listener after the field is cleared.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

/**
 * Binds tvNextDone and routes its clicks to RegisterActivity.onClick.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Held apart from target.tvNextDone because unbind nulls that field before it detaches the
   * listener.
   */
  private View viewNextSignup;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvNextSignup, "field 'tvNextDone' and method 'onClick'");
    target.tvNextDone = Utils.castView(view, R.id.tvNextSignup, "field 'tvNextDone'", FontTextView.class);
    viewNextSignup = view;
    // The debouncing listener ignores taps that arrive before it re-enables after the previous
    // one, so a burst of taps does not call onClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNextDone = null;

    viewNextSignup.setOnClickListener(null);
    viewNextSignup = null;
  }
}
