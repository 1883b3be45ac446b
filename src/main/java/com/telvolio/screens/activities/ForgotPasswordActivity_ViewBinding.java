/*
 * Connects ForgotPasswordActivity's annotated fields to views in the inflated layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the target.
 * It routes clicks on the phone field, the cross icon and the send button to the single
 * target.onClick. unbind reverses this once: it nulls the fields and detaches the three listeners.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.hbb20.CountryCodePicker;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * These views are kept only so that unbind can remove the click listeners set on them.
   */
  private View phoneNumberEtView;

  private View crossIconView;

  private View sendBtnView;

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field description, if the layout lacks the id, so the
    // layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.phoneNumberEt, "field 'phoneNumberEt' and method 'onClick'");
    target.phoneNumberEt = Utils.castView(view, R.id.phoneNumberEt, "field 'phoneNumberEt'", FontEditText.class);
    phoneNumberEtView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps on send starts only
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCrossIcon, "field 'crossImageview' and method 'onClick'");
    target.crossImageview = Utils.castView(view, R.id.ivCrossIcon, "field 'crossImageview'", ImageView.class);
    crossIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The picker and scroll view need no click handling, so they are only looked up and cast.
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'mainScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEt = null;
    target.crossImageview = null;
    target.sendBtn = null;
    target.ccp = null;
    target.mainScrollView = null;

    // Detaching the listeners stops the views from holding references back to the activity after
    // unbind.
    phoneNumberEtView.setOnClickListener(null);
    phoneNumberEtView = null;
    crossIconView.setOnClickListener(null);
    crossIconView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
