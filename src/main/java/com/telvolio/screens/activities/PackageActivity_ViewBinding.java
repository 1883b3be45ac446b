package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;

/**
 * PackageActivity binds no views; ButterKnife.bind(this) in it still finds this class.
 */
public class PackageActivity_ViewBinding implements Unbinder {
  private PackageActivity target;

  public PackageActivity_ViewBinding(PackageActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
