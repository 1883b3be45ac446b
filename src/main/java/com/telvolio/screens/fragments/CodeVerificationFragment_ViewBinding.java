/*
 * Binds a CodeVerificationFragment's view fields to views found by id in a source view, and passes
 * clicks on the resend button to the fragment's onClick through a debouncing listener. The
 * constructor fills the fields and keeps its own reference to the clickable view. unbind clears
 * the fields and detaches that listener. It can run only once, because a second call finds the
 * target already null and throws.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class CodeVerificationFragment_ViewBinding implements Unbinder {
  private CodeVerificationFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the click listener after it
   * has nulled the fragment's fields.
   */
  private View resendCodeBtnView;

  public CodeVerificationFragment_ViewBinding(final CodeVerificationFragment target,
      View source) {
    this.target = target;

    View view;
    // The field is filled from the layout id verificationCodeEt_1, so the id and the field name
    // differ.
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verificationCodeEt_1, "field 'verificationCodeEt'", FontEditText.class);
    // The view is fetched untyped first because the same instance is cast into the fragment field
    // and also given the click listener.
    view = Utils.findRequiredView(source, R.id.resendCodeBtn, "field 'resendCodeBtn' and method 'onClick'");
    target.resendCodeBtn = Utils.castView(view, R.id.resendCodeBtn, "field 'resendCodeBtn'", FontButton.class);
    resendCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.counterTv = Utils.findRequiredViewAsType(source, R.id.counterTv, "field 'counterTv'", FontTextView.class);
    target.titleMsg = Utils.findRequiredViewAsType(source, R.id.titleMsg, "field 'titleMsg'", AutoFitFontTextView.class);
  }

  @Override
  public void unbind() {
    CodeVerificationFragment target = this.target;
    // Setting target to null on the next line is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verificationCodeEt = null;
    target.resendCodeBtn = null;
    target.ivIcon = null;
    target.counterTv = null;
    target.titleMsg = null;

    resendCodeBtnView.setOnClickListener(null);
    resendCodeBtnView = null;
  }
}
