/*
 * Hosts a stepped phone-signup flow. It sets up the toolbar and title views, records the current
 * step and the fragments handed to it, and places fragments in the layout by tag. The three show
 * methods follow one pattern: reuse a fragment already registered under the tag, or else add the
 * new one and, unless the tag matches the mobile OTP title, commit a back-stack entry named after
 * the fragment's class. onBackPressed reads currentStep, so addFragmentStep has to be called as
 * steps change for the step-2 path to apply.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

import java.util.ArrayList;

public class PhoneSignupActivity extends BaseActivity {

    /**
     * Looked up lazily by whichever of setupToolbar, getToolbar or setToolbarTitle runs first,
     * then reused by the others.
     */
    private Toolbar toolbar;

    /**
     * Filled only by addFragmentStep. onBackPressed reads index 0, so the step-2 path relies on at
     * least one non-null fragment having been added.
     */
    private ArrayList<Fragment> fragments;

    private int previousStep = -1;
    /**
     * Stays -1 until addFragmentStep runs; only the value 2 changes what the back button does.
     */
    private int currentStep = -1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments = new ArrayList<>();
    }

    @Override protected void setupToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }
        setSupportActionBar(toolbar);
    }

    @Override protected Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }

        return toolbar;
    }

    /**
     * Looks up the title and back button across the whole activity layout (tvTitle, ivBackBtn),
     * not inside the toolbar. The button is routed to onBackPressed so the step handling there
     * also applies to it.
     */
    @Override public void setTitleWithBack(String title) {

        FontTextView titleTv = findViewById(R.id.tvTitle);
        titleTv.setText(title);
        findViewById(R.id.ivBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PhoneSignupActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Sets the title and the next-action label together; if either view is missing from the
     * layout, findViewById returns null and setText throws.
     */
    public void showTitles(String toolbarTitle, String nextLabel) {
        FontTextView titleTv = findViewById(R.id.tvTitle);
        titleTv.setText(toolbarTitle);
        FontTextView nextSignupTv = findViewById(R.id.tvNextSignup);
        nextSignupTv.setText(nextLabel);
    }

    @Override public void setNavigationListener() {
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Unlike setTitleWithBack, this looks up titleTv and cancelTv inside the toolbar, and it hides
     * the cancel view on every call.
     */
    @Override public void setToolbarTitle(String title) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }

        setSupportActionBar(toolbar);
        TextView cancelTv = toolbar.findViewById(R.id.cancelTv);
        cancelTv.setVisibility(View.GONE);

        TextView titleTv = toolbar.findViewById(R.id.titleTv);
        titleTv.setText(title);
    }

    /**
     * The step is updated even when fragment is null; only non-null fragments are stored, in the order
     * they were added.
     */
    public void addFragmentStep(int step, Fragment fragment) {
        currentStep = step;
        if (fragment != null) {
            fragments.add(fragment);
        }
    }

    @Override public void showFragmentInContainer(Fragment fragment, String tag, int res) {

        // If a fragment with this tag already exists, that instance is used and fragment is ignored.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(getSupportFragmentManager().findFragmentByTag(tag))
                    .commit();
        } else {

            // fragment is retained across configuration changes before it is placed in res under tag.
            fragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(res, fragment, tag).commit();
            // matches() treats the OTP title string as a regular expression that must cover the
            // whole tag; a matching tag gets no back-stack entry. The back-stack entry is
            // committed in its own transaction after the add.
            if (!tag.matches(getString(R.string.toolbar_title_mobile_otp))) {
                getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getName()).commit();
            }
        }
    }

    /**
     * Same flow as showFragmentInContainer, but commitAllowingStateLoss lets the transactions run
     * even after the activity state has been saved, so they may be lost if the activity is
     * recreated.
     */
    @Override public void showFragmentInContainerAllowingStateLoss(Fragment fragment, String tag, int res) {

        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(getSupportFragmentManager().findFragmentByTag(tag))
                    .commitAllowingStateLoss();
        } else {
            fragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(res, fragment, tag).commitAllowingStateLoss();
            if (!tag.matches(getString(R.string.toolbar_title_mobile_otp))) {
                getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same flow as showFragmentInContainer, with the container fixed to contentFrame.
     */
    @Override public void showFragment(Fragment fragment, String tag) {

        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(getSupportFragmentManager().findFragmentByTag(tag))
                    .commit();
        } else {

            fragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment, tag).commit();
            if (!tag.matches(getString(R.string.toolbar_title_mobile_otp))) {
                getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getName()).commit();
            }
        }
    }

    /**
     * At step 2 it returns to step 1 and shows the first stored fragment under the OTP title tag,
     * reusing any fragment already under that tag. It then removes the phone-verification fragment
     * and lets the default handling pop the back stack. For example, currentStep 2 becomes 1 and
     * then super.onBackPressed runs; every other step goes straight to the default.
     */
    @Override public void onBackPressed() {
        if (currentStep == 2) {
            currentStep = 1;
            showFragment(fragments.get(0),
                    getString(R.string.toolbar_title_mobile_otp));
            removeFragment(getString(R.string.toolbar_title_phone_verification));
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when no fragment carries the tag.
     */
    public void removeFragment(String fragmentTag) {
        if (getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(fragmentTag))
                    .commit();
        }
    }
}
