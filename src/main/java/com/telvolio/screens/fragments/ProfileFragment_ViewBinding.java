/*
 * Binds ProfileFragment's annotated view fields to views in the inflated layout, and sends clicks
 * on the picture, date-of-birth and change-password views to the fragment's onClick. The
 * constructor looks up each id with ButterKnife's required-view helpers, which throw
 * IllegalStateException when a view is missing or has the wrong type. The three clickable views
 * are kept so unbind can remove their listeners. unbind nulls every bound field and listener; a
 * second call throws.
 */
package com.telvolio.screens.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private ProfileFragment target;

  private View imageViewProfileView;
  private View tv_updatepassword_fpView;
  private View profile1_dobView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageViewProfile, "field 'profileImageView' and method 'onClick'");
    target.profileImageView = Utils.castView(view, R.id.imageViewProfile, "field 'profileImageView'", CircularImageView.class);
    imageViewProfileView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been released, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fontEditTextFirstName = Utils.findRequiredViewAsType(source, R.id.et_profile1_name, "field 'fontEditTextFirstName'", FontEditText.class);
    target.fontEditTextLastName = Utils.findRequiredViewAsType(source, R.id.et_profile1_lname, "field 'fontEditTextLastName'", FontEditText.class);
    target.fontEditTextPhoneno = Utils.findRequiredViewAsType(source, R.id.et_profile1_phoneno, "field 'fontEditTextPhoneno'", FontEditText.class);
    target.fontEditTextEmail = Utils.findRequiredViewAsType(source, R.id.et_profile1_email, "field 'fontEditTextEmail'", FontEditText.class);
    target.fontEditTextProfilePassword = Utils.findRequiredViewAsType(source, R.id.et_profile1_password, "field 'fontEditTextProfilePassword'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_updatepassword_fp, "field 'tv_updatepassword_fp' and method 'onClick'");
    target.tv_updatepassword_fp = Utils.castView(view, R.id.tv_updatepassword_fp, "field 'tv_updatepassword_fp'", FontTextView.class);
    tv_updatepassword_fpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fontEditTextAddress = Utils.findRequiredViewAsType(source, R.id.et_profile1_address, "field 'fontEditTextAddress'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.profile1_dob, "field 'profile1_dob' and method 'onClick'");
    target.profile1_dob = Utils.castView(view, R.id.profile1_dob, "field 'profile1_dob'", FontTextView.class);
    profile1_dobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Fails fast rather than silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.fontEditTextFirstName = null;
    target.fontEditTextLastName = null;
    target.fontEditTextPhoneno = null;
    target.fontEditTextEmail = null;
    target.fontEditTextProfilePassword = null;
    target.tv_updatepassword_fp = null;
    target.fontEditTextAddress = null;
    target.profile1_dob = null;

    // Listeners are removed from the kept views because the views themselves may outlive the
    // fragment's references.
    imageViewProfileView.setOnClickListener(null);
    imageViewProfileView = null;
    tv_updatepassword_fpView.setOnClickListener(null);
    tv_updatepassword_fpView = null;
    profile1_dobView.setOnClickListener(null);
    profile1_dobView = null;
  }
}
