/*
 * On Save, the two pin fields are checked, a loading dialog is shown and both pins go to CabApi
 * with pinCallback. Each callback does its work through runOnUiThread. All three callbacks dismiss
 * the loading dialog first, so no outcome leaves it on screen. A success closes the screen, a
 * failure only shows its message, and an unauthorized reply logs the user out.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.response.ChangePinResponse;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.util.AppUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Changes the login pin: the old and the new pin are sent to /api/v1/common/changePin, and the
 * screen closes once the server accepts them.
 */
public class ChangePinCodeActivity extends BaseActivity {
    @BindView(R.id.tvOldPin)
    FontEditText tvOldPin;
    @BindView(R.id.tvNewPin)
    FontEditText tvNewPin;
    @BindView(R.id.saveBtn)
    FontButton saveBtn;

    /**
     * Assigned in onCreate; requests start only from onClick after that, so the callbacks find it
     * set.
     */
    private ChangePinCodeActivity activity;
    private CabApi pinApi;

    private ApiCallback pinCallback = new ApiCallbackAdapter() {
        @Override
        public void onPinChanged(final ChangePinResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, response.getMessage());
                    // The server's message is shown either way; only an accepted change closes the
                    // screen, so a refused change leaves the entered pins in place for another
                    // try.
                    if (response.isSuccess()) {
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, message);
                }
            });
        }

        @Override
        public void onUnauthorized() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.logout(activity);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin_code);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Binding must follow setContentView, because ButterKnife looks the bound views up in the
        // layout that was just set.
        ButterKnife.bind(this);
        activity = this;
        pinApi = new CabApi();
        // Reuses the password-change title; true turns on Back, which BaseActivity wires to
        // onBackPressed.
        setupToolbar(getString(R.string.title_change_password), true);
    }

    @OnClick(R.id.saveBtn)
    public void onClick(View view) {
        // The network check runs before validation and && stops at the first false, so with no
        // network the pins are not checked and no dialog or request starts.
        if (AppUtils.isNetworkAvailable(activity, true) && validateInputs()) {
            // The keyboard is hidden before the loading dialog covers the screen.
            AppUtils.hideKeyboard(activity, tvNewPin);
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            // CabApi.changePin takes the old pin first, then the new one.
            pinApi.changePin(activity, tvOldPin.getText().toString(), tvNewPin.getText().toString(), pinCallback);
        }
    }

    /**
     * Same rules as the password change: both pins filled and at least 6 characters long.
     */
    private boolean validateInputs() {
        // Fields are checked in this order and the loop stops at the first bad one, so only one
        // error shows; e.g. old "123456" and new "abc" marks only the new pin, with the length
        // message.
        FontEditText[] fields = {tvOldPin, tvNewPin};
        for (FontEditText field : fields) {
            String pin = field.getText().toString();
            // An empty pin gets the empty-field message, and a non-empty pin shorter than 6
            // characters gets the length message.
            if (StringUtils.isEmpty(pin) || pin.length() < 6) {
                field.setError(getString(StringUtils.isEmpty(pin) ? R.string.error_field_empty : R.string.error_password_length));
                field.requestFocus();
                return false;
            }
        }
        return true;
    }
}
