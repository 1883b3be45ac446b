/*
 * Connects LoginActivity's fields to views in the inflated layout and routes clicks on five of
 * them to LoginActivity.onClick. The constructor finds each view by id, failing if it is missing
 * or of the wrong type, and assigns it to the activity's field. For clickable views it keeps its
 * own reference so unbind can remove the listener later. unbind may run once: it nulls the
 * activity's fields and detaches every listener it set.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.facebook.login.widget.LoginButton;
import com.hbb20.CountryCodePicker;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private LoginActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach listeners after those fields
   * are nulled.
   */
  private View loginBtnView;
  private View forgotPassView;
  private View registerView;
  private View requestDemoView;
  private View ivShowPasswordView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are only looked up and cast to their field type.
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", FontEditText.class);
    target.pinCodeTv = Utils.findRequiredViewAsType(source, R.id.pinCodeTv, "field 'pinCodeTv'", FontEditText.class);
    // The description string is used in the error if the view is missing; the view is then cast,
    // stored, and given a DebouncingOnClickListener, which drops a click that follows another too
    // closely, so a double tap does not submit twice.
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", FontTextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassTv, "field 'forgotPassTv' and method 'onClick'");
    target.forgotPassTv = Utils.castView(view, R.id.forgotPassTv, "field 'forgotPassTv'", FontTextView.class);
    forgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", FontTextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.requestDemoBtn, "field 'requestDemoBtn' and method 'onClick'");
    target.requestDemoBtn = Utils.castView(view, R.id.requestDemoBtn, "field 'requestDemoBtn'", FontTextView.class);
    requestDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ccpLogin = Utils.findRequiredViewAsType(source, R.id.ccpLogin, "field 'ccpLogin'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.ivShowPassword, "field 'ivShowPassword' and method 'onClick'");
    target.ivShowPassword = Utils.castView(view, R.id.ivShowPassword, "field 'ivShowPassword'", ImageView.class);
    ivShowPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of touching an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;
    target.phoneNumberEt = null;
    target.pinCodeTv = null;
    target.loginBtn = null;
    target.forgotPassTv = null;
    target.registerBtn = null;
    target.requestDemoBtn = null;
    target.ccpLogin = null;
    target.ivShowPassword = null;

    // Removes the listeners so the views no longer hold references to this binding or its target.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgotPassView.setOnClickListener(null);
    forgotPassView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    requestDemoView.setOnClickListener(null);
    requestDemoView = null;
    ivShowPasswordView.setOnClickListener(null);
    ivShowPasswordView = null;
  }
}
