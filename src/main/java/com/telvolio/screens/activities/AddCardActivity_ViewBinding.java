/*
 * Wires AddCardActivity's WebView and back image from the source view and routes back-image clicks
 * to the activity's onClick. The constructor throws if either id is missing or has the wrong type.
 * unbind nulls the fields and detaches the listener, and may be called only once.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;

public class AddCardActivity_ViewBinding implements Unbinder {
  private AddCardActivity target;

  private View ivBackBtnAddView;

  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    this.target = target;

    View view;
    target.wvAddCard = Utils.findRequiredViewAsType(source, R.id.wvAddCard, "field 'wvAddCard'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ivBackBtnAdd, "field 'ivBackBtnAdd' and method 'onClick'");
    target.ivBackBtnAdd = Utils.castView(view, R.id.ivBackBtnAdd, "field 'ivBackBtnAdd'", ImageView.class);
    // The raw view is kept so unbind can remove its click listener after the activity's fields are
    // cleared.
    ivBackBtnAddView = view;
    // The debouncing listener forwards a click to onClick only when it is not too close to the
    // previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddCardActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvAddCard = null;
    target.ivBackBtnAdd = null;

    ivBackBtnAddView.setOnClickListener(null);
    ivBackBtnAddView = null;
  }
}
