/*
 * Binds ChangePinCodeActivity's old-PIN and new-PIN edit fields and its save button, and routes
 * save clicks to the activity's onClick through a debouncing listener. Each lookup throws if the
 * id is missing or has the wrong type. unbind nulls the three fields and removes the save
 * listener, and it throws on a second call.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;

public class ChangePinCodeActivity_ViewBinding implements Unbinder {
  private ChangePinCodeActivity target;

  /**
   * Kept apart from the activity's saveBtn field so unbind can detach the listener after that
   * field is nulled.
   */
  private View saveBtnView;

  public ChangePinCodeActivity_ViewBinding(final ChangePinCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvOldPin = Utils.findRequiredViewAsType(source, R.id.tvOldPin, "field 'tvOldPin'", FontEditText.class);
    target.tvNewPin = Utils.findRequiredViewAsType(source, R.id.tvNewPin, "field 'tvNewPin'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", FontButton.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePinCodeActivity target = this.target;
    // A null target means unbind already ran, so repeating it throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldPin = null;
    target.tvNewPin = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
