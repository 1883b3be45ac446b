/*
 * Lets the user request a password reset by entering a phone number. onCreate inflates the layout,
 * binds the views through ButterKnife and creates the CabApi client before setup runs, because
 * setup uses both the bound views and the activity reference. setup pre-fills the number from the
 * stored user, selects a country in the picker and attaches the keyboard and text listeners.
 * Pressing send checks the network and the number, shows a loading dialog and calls
 * forgotPassword. resetListener then closes that dialog on the main thread and shows either a
 * success dialog or a snackbar.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.User;
import com.telvolio.models.response.CommonResponse;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.PhoneMaskTransformation;
import com.telvolio.util.AppUtils;
import com.hbb20.CountryCodePicker;

public class ForgotPasswordActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous listeners and runnables can pass it as the Context,
     * since their own this is the inner object.
     */
    private ForgotPasswordActivity activity;

    @BindView(R.id.phoneNumberEt)
    FontEditText phoneNumberEt;

    @BindView(R.id.ivCrossIcon)
    ImageView crossImageview;
    private int phoneLength;
    private int maxPhoneLength;

    @BindView(R.id.sendBtn)
    Button sendBtn;

    private CabApi service;
    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    @BindView(R.id.mainScrollView)
    ScrollView mainScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Must run before setup and any click, because every bound field is null until the binding
        // fills it.
        ButterKnife.bind(this);
        activity = this;
        service = new CabApi();

        setup();
    }

    private void setup() {
        setupToolbar(getString(R.string.title_forgot_password), true);

        // The transformation changes only what is shown, so getText still returns the raw digits
        // that are validated and sent.
        phoneNumberEt.setTransformationMethod(new PhoneMaskTransformation());
        User user = AppPreferences.getUser();
        // Pre-fills only when a stored user has a non-empty phone; otherwise the field keeps its
        // layout contents.
        if (user != null && org.apache.commons.lang.StringUtils.isNotEmpty(user.getPhone())) {
            phoneNumberEt.setText(user.getPhone());
        }

        phoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Next only hide the keyboard, and returning true consumes them so the
                // default IME handling is skipped; other actions return false and get the normal
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtils.hideKeyboard(activity, phoneNumberEt);
                    return true;
                }
                return false;
            }
        });
        phoneLength = maxPhoneLength = 11;


        applyCountryCode(AppUtils.getCountryCode(activity));

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so the check always sees
                // the full current number.
                String phone = phoneNumberEt.getText().toString();

                // A leading zero sets an error and keeps focus but leaves the text as is, so
                // typing "0123" shows the error on each keystroke until the zero is removed.
                if (phone.startsWith("0")) {
                    phoneNumberEt.setError(getString(R.string.error_number_invalid));
                    phoneNumberEt.requestFocus();
                }

                if (org.apache.commons.lang.StringUtils.isNotEmpty(phone) && phone.length() > 2) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AppUtils.setupScrollView(mainScrollView);


    }

    @OnClick({R.id.ivCrossIcon, R.id.sendBtn, R.id.phoneNumberEt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendBtn:
                // Nothing is sent unless the network check passes and the number is valid for the
                // country selected in the picker.
                if (AppUtils.isNetworkAvailable(activity, true)) {

                    if (AppUtils.isValidPhone(activity, phoneNumberEt, ccp)) {

                        // The loading dialog opens before the request, and both callbacks in
                        // resetListener dismiss it.
                        DialogManager2.INSTANCE.showLoadingDialog(activity);
                        // The number is the picker's code digits followed by the trimmed field,
                        // with no plus sign or separator; code "1" and "5551234567" give
                        // "15551234567".
                        service.forgotPassword(activity, resetListener, ccp.getSelectedCountryCode() + phoneNumberEt.getText().toString().trim());


                    }
                }
                break;

            case R.id.phoneNumberEt:
                if (!phoneNumberEt.hasFocus()) {
                    phoneNumberEt.requestFocus();
                }
                break;

            case R.id.ivCrossIcon:
                // Clearing the field fires onTextChanged with an empty string, which sets no error
                // because it does not start with "0".
                phoneNumberEt.setText("");
                break;

        }
    }


    /**
     * Each callback goes through runOnUiThread, which runs the work at once on the main thread or
     * posts it there, because dialogs and snackbars must be touched on that thread.
     */
    private ApiCallbackAdapter resetListener = new ApiCallbackAdapter() {
        @Override
        public void onCommonResponse(final CommonResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    if (response.isSuccess()) {
                        DialogManager2.INSTANCE.showForgotPasswordDialog(activity);
                    } else {
                        // A failed response shows the server's message in a snackbar anchored to
                        // the send button.
                        DialogManager2.INSTANCE.showSnackbar(activity, sendBtn, response.getMessage());
                    }
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    DialogManager2.INSTANCE.showSnackbar(activity, sendBtn, message);
                }
            });
        }
    };
    /**
     * A null or empty code falls back to the US entry in the picker.
     */
    public void applyCountryCode(String countryCode) {
        if (org.apache.commons.lang.StringUtils.isEmpty(countryCode) || countryCode == "") {
            ccp.setCountryForNameCode("US");
        } else {
            ccp.setCountryForNameCode(AppUtils.getCountryCode(activity));
        }
    }
}
