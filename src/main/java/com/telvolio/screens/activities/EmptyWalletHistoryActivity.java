package com.telvolio.screens.activities;

import android.widget.TextView;

import com.telvolio.R;

/**
 * Base of the sign-up screen: its toolbar has a Done button (tvNextSignup) and it can switch to
 * editing an existing profile.
 */
public class EmptyWalletHistoryActivity extends BaseActivity {

    public void setDoneButtonText(String text) {
        ((TextView) findViewById(R.id.tvNextSignup)).setText(text);
    }

    /**
     * Editing an existing profile: Back is shown and Done saves.
     */
    public void enableEditMode() {
        setBackEnabled(true);
        setupNavigation();
        setDoneButtonText(getString(R.string.common_save));
    }

    public void setupNavigation() {
        setNavigationListener();
    }
}
