/*
 * Binds SignUpFragmentOne's layout through ButterKnife. Fifteen views are found by id and stored
 * in the fragment's fields. Four of them, the profile picture frame, the terms image, the
 * date-of-birth text and btnFacebook, also get a click listener that forwards to the fragment's
 * onClick(View), which tells them apart by id. unbind() reverses all of this once: it nulls the
 * fifteen fields and detaches the four listeners, and a repeat call throws.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.facebook.login.widget.LoginButton;

import me.grantland.widget.AutofitTextView;

public class SignUpFragmentOne_ViewBinding implements Unbinder {
  private SignUpFragmentOne target;

  private View rlProfilePicView;
  private View termConditionImageviewView;
  private View profile1_dobView;
  private View btnFacebookView;

  /**
   * Every lookup is required: a missing id or a wrong widget type throws during construction with
   * the quoted field description, before the fragment can use any of these fields.
   */
  public SignUpFragmentOne_ViewBinding(final SignUpFragmentOne target, View source) {
    this.target = target;

    target.mProfileImg = Utils.findRequiredViewAsType(source, R.id.imageViewProfile, "field 'mProfileImg'", CircularImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlProfilePic, "field 'rlProfilePic' and method 'onClick'");
    target.rlProfilePic = Utils.castView(view, R.id.rlProfilePic, "field 'rlProfilePic'", FrameLayout.class);
    rlProfilePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_name, "field 'mNameEt'", FontEditText.class);
    target.mLNameEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_lname, "field 'mLNameEt'", FontEditText.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_email, "field 'mEmailEt'", FontEditText.class);
    target.mAddressEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_address, "field 'mAddressEt'", FontEditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_password, "field 'mPasswordEt'", FontEditText.class);
    target.mReferralCodeEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_referralcode, "field 'mReferralCodeEt'", FontEditText.class);
    target.privacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.privacyPolicyTv, "field 'privacyPolicyTv'", AutofitTextView.class);
    // Here the field name differs from the id (termConditionIv against termConditionImageview).
    // The error text quotes the field name, while the view kept for unbinding is named after the
    // id.
    view = Utils.findRequiredView(source, R.id.termConditionImageview, "field 'termConditionIv' and method 'onClick'");
    target.termConditionIv = Utils.castView(view, R.id.termConditionImageview, "field 'termConditionIv'", ImageView.class);
    termConditionImageviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvReferralCode = Utils.findRequiredViewAsType(source, R.id.tvReferralCode, "field 'tvReferralCode'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.profile1_dob, "field 'profile1_dob' and method 'onClick'");
    target.profile1_dob = Utils.castView(view, R.id.profile1_dob, "field 'profile1_dob'", FontTextView.class);
    profile1_dobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // loginButton is bound without a listener, while btnFacebook gets one, so taps on btnFacebook
    // are what reach onClick.
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook' and method 'onClick'");
    target.btnFacebook = Utils.castView(view, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
    btnFacebookView = view;
    // Like the other three, this listener captures the final target and keeps calling it until
    // unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragmentOne target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() throw 'Bindings already cleared.'. Without
    // this guard, a second call would reach rlProfilePicView.setOnClickListener on a null
    // reference.
    this.target = null;

    target.mProfileImg = null;
    target.rlProfilePic = null;
    target.mNameEt = null;
    target.mLNameEt = null;
    target.mEmailEt = null;
    target.mAddressEt = null;
    target.mPasswordEt = null;
    target.mReferralCodeEt = null;
    target.privacyPolicyTv = null;
    target.termConditionIv = null;
    target.progressBar = null;
    target.tvReferralCode = null;
    target.profile1_dob = null;
    target.loginButton = null;
    target.btnFacebook = null;

    // Each listener is detached before its view is dropped, so late clicks cannot reach the
    // fragment after its fields are null.
    rlProfilePicView.setOnClickListener(null);
    rlProfilePicView = null;
    termConditionImageviewView.setOnClickListener(null);
    termConditionImageviewView = null;
    profile1_dobView.setOnClickListener(null);
    profile1_dobView = null;
    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
  }
}
