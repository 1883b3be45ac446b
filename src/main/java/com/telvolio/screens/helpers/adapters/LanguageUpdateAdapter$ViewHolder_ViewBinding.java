/*
 * Looks up the three row views of a language list item by id inside the inflated row, stores them
 * on the holder's fields, and later clears them. The constructor fails at once through Utils when
 * an id is missing or the view found is not of the expected type, so the layout and the holder's
 * field types must stay in step.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.CircularImageView;

public class LanguageUpdateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageUpdateAdapter.ViewHolder target;

  public LanguageUpdateAdapter$ViewHolder_ViewBinding(LanguageUpdateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.ivItemIcon, "field 'ivItemIcon'", CircularImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivCheckbox = Utils.findRequiredViewAsType(source, R.id.ivCheckbox, "field 'ivCheckbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageUpdateAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemIcon = null;
    target.tvTitle = null;
    target.ivCheckbox = null;
  }
}
