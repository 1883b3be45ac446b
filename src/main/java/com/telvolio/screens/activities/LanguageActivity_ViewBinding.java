/*
 * Binds and releases LanguageActivity's single RecyclerView. The constructor finds
 * R.id.rvLanguageUpdate under the source view and fails if it is missing or not a RecyclerView.
 * unbind nulls the field and throws IllegalStateException on a second call.
 */
package com.telvolio.screens.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    target.rvLanguageUpdate = Utils.findRequiredViewAsType(source, R.id.rvLanguageUpdate, "field 'rvLanguageUpdate'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguageUpdate = null;
  }
}
