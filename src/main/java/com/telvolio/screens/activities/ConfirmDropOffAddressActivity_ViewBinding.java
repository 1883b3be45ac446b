/*
 * Fills the view fields of ConfirmDropOffAddressActivity from a source view and sends clicks on
 * the confirm button and the autocomplete field to the activity's onClick. Each view is looked up
 * by resource id, and the lookup throws if the view is absent or has the wrong type. The
 * constructor must run before the activity reads any of these fields. unbind nulls the fields and
 * detaches both listeners, and it may be called only once.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class ConfirmDropOffAddressActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; set to null by unbind, which marks the bindings as already cleared.
   */
  private ConfirmDropOffAddressActivity target;

  /**
   * Kept apart from the activity's field so unbind can still reach the view to remove its listener
   * after the field is nulled.
   */
  private View confirmBtnView;

  private View autocompletePlacesView;

  public ConfirmDropOffAddressActivity_ViewBinding(final ConfirmDropOffAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // The field addressTv comes from the view with id tvFromName, so renaming either side must
    // keep this pairing.
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tvFromName, "field 'addressTv'", AutoFitFontTextView.class);
    target.tvFromAddress = Utils.findRequiredViewAsType(source, R.id.tvFromAddress, "field 'tvFromAddress'", FontTextView.class);
    // Looked up as a plain View first because the same view serves both as a typed field and as a
    // click source; the description string names both for error messages.
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", FontTextView.class);
    confirmBtnView = view;
    // A debouncing listener drops a second click that arrives before the first has finished, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCities = Utils.findRequiredViewAsType(source, R.id.tvCities, "field 'tvCities'", Spinner.class);
    target.tvCitiesSingle = Utils.findRequiredViewAsType(source, R.id.tvCitiesSingle, "field 'tvCitiesSingle'", FontTextView.class);
    target.tvFenceError = Utils.findRequiredViewAsType(source, R.id.tvFenceError, "field 'tvFenceError'", FontTextView.class);
    // Shares the activity's single onClick with the confirm button; the handler tells them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.autocomplete_places, "field 'mAutocompleteView' and method 'onClick'");
    target.mAutocompleteView = Utils.castView(view, R.id.autocomplete_places, "field 'mAutocompleteView'", AutoCompleteTextView.class);
    autocompletePlacesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.clearSearchBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearSearchBtn'", ImageView.class);
    target.rlNoDriverFound = Utils.findRequiredViewAsType(source, R.id.rlNoDriverFound, "field 'rlNoDriverFound'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.bgView = Utils.findRequiredView(source, R.id.bg, "field 'bgView'");
    target.rlFrom = Utils.findRequiredViewAsType(source, R.id.rlFrom, "field 'rlFrom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConfirmDropOffAddressActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTv = null;
    target.tvFromAddress = null;
    target.confirmBtn = null;
    target.tvCities = null;
    target.tvCitiesSingle = null;
    target.tvFenceError = null;
    target.mAutocompleteView = null;
    target.clearSearchBtn = null;
    target.rlNoDriverFound = null;
    target.timeTv = null;
    target.loader = null;
    target.bgView = null;
    target.rlFrom = null;

    // Listeners are removed through the held references because the activity's fields were already
    // set to null above.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    autocompletePlacesView.setOnClickListener(null);
    autocompletePlacesView = null;
  }
}
