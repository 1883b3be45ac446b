/*
 * Binds five fields of a NumberVerificationFragment to views found by id: the phone EditText, the
 * scroll view, the cross icon, the spinner and the country picker. Debounced clicks on the cross
 * icon go to the fragment's onClick, which clears the phone text. The cross-icon view is also kept
 * here, so unbind can remove its listener after nulling the fragment's fields. The fragment's
 * onDestroyView reaches unbind through the Unbinder that ButterKnife.bind returned; a second call
 * throws IllegalStateException.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.hbb20.CountryCodePicker;

public class NumberVerificationFragment_ViewBinding implements Unbinder {
  private NumberVerificationFragment target;

  /**
   * Held so unbind can detach the cross icon's listener after the fragment field has been nulled.
   */
  private View ivCrossIconView;

  public NumberVerificationFragment_ViewBinding(
      final NumberVerificationFragment target, View source) {
    this.target = target;

    View view;
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", FontEditText.class);
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'mainScrollView'", ScrollView.class);
    // The view is fetched untyped, cast into the field, and then given the listener that clears
    // the phone number.
    view = Utils.findRequiredView(source, R.id.ivCrossIcon, "field 'ivCrossIcon' and method 'onClick'");
    target.ivCrossIcon = Utils.castView(view, R.id.ivCrossIcon, "field 'ivCrossIcon'", ImageView.class);
    ivCrossIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.customSpinner = Utils.findRequiredViewAsType(source, R.id.customSpinner, "field 'customSpinner'", Spinner.class);
    // A missing ccp view throws here, before onCreateView reads the selected country code from it.
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
  }

  @Override
  public void unbind() {
    NumberVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEt = null;
    target.mainScrollView = null;
    target.ivCrossIcon = null;
    target.customSpinner = null;
    target.ccp = null;

    // The listener is removed last, through this binder's own reference, because
    // target.ivCrossIcon was already nulled above.
    ivCrossIconView.setOnClickListener(null);
    ivCrossIconView = null;
  }
}
