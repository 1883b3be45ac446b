package com.telvolio.screens.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

import java.util.ArrayList;

/**
 * Phone sign-up host. It tracks the current step and keeps the fragments added through
 * addFragmentStep, so back navigation from step 2 can show the first one again.
 */
public class PhoneSignupActivity extends BaseActivity {

    private Toolbar toolbar;

    private ArrayList<Fragment> fragments;

    /**
     * Both start at -1, meaning no step yet. previousStep is never changed here.
     */
    private int previousStep = -1;
    private int currentStep = -1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments = new ArrayList<>();
    }

    @Override protected void setupToolbar() {
        // The toolbar is looked up once and cached. This only works after setContentView, or
        // findViewById returns null.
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

    @Override public void setTitleWithBack(String title) {

        FontTextView title_tv = findViewById(R.id.tvTitle);
        title_tv.setText(title);
        findViewById(R.id.ivBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PhoneSignupActivity.this.onBackPressed();
            }
        });
    }

    public void showTitles(String toolbar_title, String tilte) {
        FontTextView title_tv = findViewById(R.id.tvTitle);
        title_tv.setText(toolbar_title);
        FontTextView next_signup_tv = findViewById(R.id.tvNextSignup);
        next_signup_tv.setText(tilte);
    }

    @Override public void setNavigationListener() {
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override public void setToolbarTitle(String title) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }

        setSupportActionBar(toolbar);
        // The toolbar layout must contain cancelTv and titleTv; the cancel label is always hidden
        // here.
        TextView cancel_tv = toolbar.findViewById(R.id.cancelTv);
        cancel_tv.setVisibility(View.GONE);

        TextView title_tv = toolbar.findViewById(R.id.titleTv);
        title_tv.setText(title);
    }

    /**
     * The step is updated even when f is null; only non-null fragments are stored, in the order
     * they were added.
     */
    public void addFragmentStep(int step, Fragment f) {
        currentStep = step;
        if (f != null) {
            fragments.add(f);
        }
    }

    @Override public void showFragmentInContainer(Fragment f, String tag, int res) {

        // If a fragment with this tag already exists, that instance is used and f is ignored.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(getSupportFragmentManager().findFragmentByTag(tag))
                    .commit();
        } else {

            // f is retained across configuration changes before it is placed in res under tag.
            f.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(res, f, tag).commit();
            // The resource string is applied as a regular expression, so the match is exact only
            // when it has no metacharacters. Only the mobile OTP tag skips the class-name step.
            if (!tag.matches(getString(R.string.toolbar_title_mobile_otp))) {
                getSupportFragmentManager().beginTransaction().addToBackStack(f.getClass().getName()).commit();
            }
        }
    }

    /**
     * Same flow as showFragmentInContainer; only the last call of each chain differs.
     */
    @Override public void showFragmentInContainerAllowingStateLoss(Fragment f, String tag, int res) {

        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(getSupportFragmentManager().findFragmentByTag(tag))
                    .commitAllowingStateLoss();
        } else {
            f.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(res, f, tag).commitAllowingStateLoss();
            if (!tag.matches(getString(R.string.toolbar_title_mobile_otp))) {
                getSupportFragmentManager().beginTransaction().addToBackStack(f.getClass().getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same flow as showFragmentInContainer, with contentFrame as the container.
     */
    @Override public void showFragment(Fragment f, String tag) {

        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(getSupportFragmentManager().findFragmentByTag(tag))
                    .commit();
        } else {

            f.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, f, tag).commit();
            if (!tag.matches(getString(R.string.toolbar_title_mobile_otp))) {
                getSupportFragmentManager().beginTransaction().addToBackStack(f.getClass().getName()).commit();
            }
        }
    }

    @Override public void onBackPressed() {
        // From step 2, the first stored fragment is shown again under the mobile OTP tag and the
        // phone verification fragment is removed before the default back handling.
        // fragments.get(0) throws if no fragment was ever stored.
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
     * Does nothing when no fragment has this tag.
     */
    public void removeFragment(String fragment_tag) {
        if (getSupportFragmentManager().findFragmentByTag(fragment_tag) != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(fragment_tag))
                    .commit();
        }
    }
}
