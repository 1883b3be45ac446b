/*
 * Fills the view fields of CustomerSupportActivity from a source view and sends clicks on the call
 * button and the submit button to the activity's onClick. The lookups throw if a view is missing
 * or has the wrong type. unbind clears the four fields and both listeners, and a second call
 * throws.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;

public class CustomerSupportActivity_ViewBinding implements Unbinder {
  private CustomerSupportActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's field is nulled.
   */
  private View callBtnView;

  private View submitFeedbackView;

  public CustomerSupportActivity_ViewBinding(final CustomerSupportActivity target, View source) {
    this.target = target;

    View view;
    target.ivCallIcon = Utils.findRequiredViewAsType(source, R.id.ivCallIcon, "field 'ivCallIcon'", ImageView.class);
    // Fetched first as a plain View because it is both a typed field and a click source; the
    // description names both for error messages.
    view = Utils.findRequiredView(source, R.id.customerSupportCallBtn, "field 'callFontButton' and method 'onClick'");
    target.callFontButton = Utils.castView(view, R.id.customerSupportCallBtn, "field 'callFontButton'", FontButton.class);
    callBtnView = view;
    // Debounced, so a quick repeated tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmitFeedback, "field 'btnSubmitFeedback' and method 'onClick'");
    target.btnSubmitFeedback = Utils.castView(view, R.id.btnSubmitFeedback, "field 'btnSubmitFeedback'", FontButton.class);
    submitFeedbackView = view;
    // Uses the same onClick as the call button, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etSupportMessage = Utils.findRequiredViewAsType(source, R.id.etSupportMessage, "field 'etSupportMessage'", FontEditText.class);
  }

  @Override
  public void unbind() {
    CustomerSupportActivity target = this.target;
    // A null target means unbind already ran, so the second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCallIcon = null;
    target.callFontButton = null;
    target.btnSubmitFeedback = null;
    target.etSupportMessage = null;

    // Listeners are cleared through the saved views, since the activity's fields have just been
    // set to null.
    callBtnView.setOnClickListener(null);
    callBtnView = null;
    submitFeedbackView.setOnClickListener(null);
    submitFeedbackView = null;
  }
}
