/*
 * Fills WalletFragment's five view fields from the inflated layout by id, and clears the same
 * fields on unbind.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class WalletFragment_ViewBinding implements Unbinder {
  private WalletFragment target;

  /**
   * target must be the fragment that owns these fields, and source the root view that holds all
   * five ids.
   */
  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is absent or the view is not of the
    // expected type, so every field is non-null once construction succeeds.
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WalletFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views after unbind.
    target.noDataIv = null;
    target.loader = null;
    target.totalAmountTv = null;
    target.llTitle = null;
    target.rlTop = null;
  }
}
