/*
 * Connects the four views of a payment-method row to the holder's fields and sends clicks on any
 * of them to the holder's single onClick. Each view is looked up as required, cast to its field's
 * type and given a DebouncingOnClickListener. The view references are kept so that unbind can
 * detach those listeners and drop every reference.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import me.grantland.widget.AutofitTextView;

public class PaymentsMethodsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private PaymentsMethodsAdapter.ItemHolder target;

  /**
   * These copies of the clicked views exist so that unbind can still remove their listeners after
   * the holder's fields are set to null.
   */
  private View tvValueView;

  private View ivSelectedView;

  private View ivCardIconView;

  private View ivDeleteView;

  public PaymentsMethodsAdapter$ItemHolder_ViewBinding(final PaymentsMethodsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the failure message describes
    // both.
    view = Utils.findRequiredView(source, R.id.tvValue, "field 'tvValue' and method 'onClick'");
    target.tvValue = Utils.castView(view, R.id.tvValue, "field 'tvValue'", AutofitTextView.class);
    tvValueView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelected, "field 'ivSelected' and method 'onClick'");
    target.ivSelected = Utils.castView(view, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
    ivSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCardIcon, "field 'ivCardIcon' and method 'onClick'");
    target.ivCardIcon = Utils.castView(view, R.id.ivCardIcon, "field 'ivCardIcon'", ImageView.class);
    ivCardIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentsMethodsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.ivSelected = null;
    target.ivCardIcon = null;
    target.ivDelete = null;

    // Listeners are removed before the references are dropped, so the row views no longer point
    // back at the cleared holder.
    tvValueView.setOnClickListener(null);
    tvValueView = null;
    ivSelectedView.setOnClickListener(null);
    ivSelectedView = null;
    ivCardIconView.setOnClickListener(null);
    ivCardIconView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
