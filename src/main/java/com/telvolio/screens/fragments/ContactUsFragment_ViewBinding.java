/*
 * Binds the two ImageView fields of a ContactUsFragment to views found by id, and sends clicks on
 * both to the fragment's single onClick, which switches on the view id. Each view is also kept in
 * a field here, so unbind can remove its listener after clearing the fragment's fields. Calling
 * unbind a second time throws.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  private View ivMailView;

  private View ivCallView;

  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout throws here, so the field is never left
    // null.
    view = Utils.findRequiredView(source, R.id.ivMail, "field 'ivMail' and method 'onClick'");
    target.ivMail = Utils.castView(view, R.id.ivMail, "field 'ivMail'", ImageView.class);
    ivMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCall, "field 'ivCall' and method 'onClick'");
    target.ivCall = Utils.castView(view, R.id.ivCall, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContactUsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMail = null;
    target.ivCall = null;

    // The listeners are removed through the binder's own references, because the fragment's fields
    // have already been nulled.
    ivMailView.setOnClickListener(null);
    ivMailView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
  }
}
