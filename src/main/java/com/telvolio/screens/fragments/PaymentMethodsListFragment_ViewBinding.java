/*
 * Finds the recycler view and progress bar by id and assigns them to the fragment's fields, then
 * nulls those fields again on unbind so the views are not held after onDestroyView.
 */
package com.telvolio.screens.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class PaymentMethodsListFragment_ViewBinding implements Unbinder {
  private PaymentMethodsListFragment target;

  public PaymentMethodsListFragment_ViewBinding(PaymentMethodsListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcPaymentMethods, "field 'mRecyclerView'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PaymentMethodsListFragment target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loader = null;
  }
}
