/*
 * Generated ButterKnife binding that fills the four view fields of PlacesSetHomeOfficeActivity
 * from the given source view and clears them again on unbind.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class PlacesSetHomeOfficeActivity_ViewBinding implements Unbinder {
  private PlacesSetHomeOfficeActivity target;

  public PlacesSetHomeOfficeActivity_ViewBinding(PlacesSetHomeOfficeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong type, makes binding fail, with
    // the quoted field name in the message.
    target.mAutocompleteView = Utils.findRequiredViewAsType(source, R.id.autocomplete_places, "field 'mAutocompleteView'", AutoCompleteTextView.class);
    target.clearSearchBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearSearchBtn'", ImageView.class);
    target.tvCities = Utils.findRequiredViewAsType(source, R.id.tvCities, "field 'tvCities'", Spinner.class);
    target.tvCitiesSingle = Utils.findRequiredViewAsType(source, R.id.tvCitiesSingle, "field 'tvCitiesSingle'", FontTextView.class);
  }

  @Override
  public void unbind() {
    PlacesSetHomeOfficeActivity target = this.target;
    // Unbinding is allowed once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutocompleteView = null;
    target.clearSearchBtn = null;
    target.tvCities = null;
    target.tvCitiesSingle = null;
  }
}
