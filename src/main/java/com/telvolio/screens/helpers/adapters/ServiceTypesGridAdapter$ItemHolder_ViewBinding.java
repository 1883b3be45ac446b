/*
 * Connects the icon ImageView and the llMain container of a ServiceTypesGridAdapter row holder to
 * their ids, and nulls them on unbind.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class ServiceTypesGridAdapter$ItemHolder_ViewBinding implements Unbinder {
  private ServiceTypesGridAdapter.ItemHolder target;

  public ServiceTypesGridAdapter$ItemHolder_ViewBinding(ServiceTypesGridAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Throws if either id is missing from the inflated item or names a view of a different type.
    target.ivServiceTypeIcon = Utils.findRequiredViewAsType(source, R.id.ivServiceTypeIcon, "field 'ivServiceTypeIcon'", ImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServiceTypesGridAdapter.ItemHolder target = this.target;
    // Guards against a second unbind, which would otherwise work on a target that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivServiceTypeIcon = null;
    target.llMain = null;
  }
}
