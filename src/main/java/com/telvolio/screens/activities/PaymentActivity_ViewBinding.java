package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;

/**
 * PaymentActivity binds no views; ButterKnife.bind(this) in it still finds this class.
 */
public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
