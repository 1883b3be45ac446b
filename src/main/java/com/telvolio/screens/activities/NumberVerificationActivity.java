/*
 * Shows the first step of phone signup, a NumberVerificationFragment in contentFrame, under the
 * register toolbar title. The Next button acts on whichever fragment occupies contentFrame: it
 * submits the phone number or the verification code. Pressing back from the code step restores the
 * register title and the Next label before the superclass handles back.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.screens.fragments.CodeVerificationFragment;
import com.telvolio.screens.fragments.NumberVerificationFragment;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class NumberVerificationActivity extends PhoneSignupActivity {
    @BindView(R.id.tvNextSignup)
    FontTextView tvNextSignup;
    private NumberVerificationActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_phone_number_verification);
        // Binding must follow setContentView, because the bound views exist only after the layout
        // is inflated.
        ButterKnife.bind(this.activity);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        showFragmentInContainer(new NumberVerificationFragment(), getString(R.string.toolbar_title_mobile_otp), R.id.contentFrame);
        setupToolbar(getString(R.string.numberverification_toolbar_title_register), true);
    }

    @OnClick({R.id.tvNextSignup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNextSignup:
                // Looked up on each click because the container's fragment changes between the
                // number step and the code step; any other fragment is ignored.
                Fragment currentFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                if (currentFragment instanceof NumberVerificationFragment) {
                    ((NumberVerificationFragment) currentFragment).submitPhoneNumber();
                    return;
                } else if (currentFragment instanceof CodeVerificationFragment) {
                    ((CodeVerificationFragment) currentFragment).submitCode();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The titles are reset before super.onBackPressed, so they are already correct when the
        // previous step shows again.
        if (this.activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof CodeVerificationFragment) {
            showTitles(getString(R.string.numberverification_toolbar_title_register), getString(R.string.common_next));
        }
        super.onBackPressed();
    }
}
