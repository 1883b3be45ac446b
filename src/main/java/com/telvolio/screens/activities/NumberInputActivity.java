/*
 * Collects a phone number and country code and asks the server whether the number is registered.
 * Next or the keyboard's Done key runs submitNumber. It validates the input, stores the country
 * code plus number in preferences and sends that stored value to checkPhoneExists with a loading
 * dialog shown. phoneCheckCallback dismisses the dialog and opens password input for a known
 * number, or a signup dialog that leads to number verification.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.User;
import com.telvolio.models.response.PhoneNumberCheckResponse;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.LoadingDialogManager;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.PhoneMaskTransformation;
import com.telvolio.util.AppUtils;
import com.hbb20.CountryCodePicker;

import org.apache.commons.lang.StringUtils;

public class NumberInputActivity extends BaseActivity {
    @BindView(R.id.phoneNumberEt)
    FontEditText phoneNumberEt;
    @BindView(R.id.ivCrossIcon)
    ImageView ivCrossIcon;
    @BindView(R.id.customSpinner)
    Spinner customSpinner;
    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    private NumberInputActivity activity;
    /**
     * Replaced in onCreate by the picker's selection and kept current by the country-change
     * listener; submitNumber uses it as the number's prefix.
     */
    private String countryCode = "1";
    private CabApi phoneVerifier;
    private User user;
    /**
     * A reply with isSuccess false shows only its message. A successful reply branches on isExist:
     * an existing number goes to password input, and a new one gets a signup dialog whose button
     * opens number verification.
     */
    private ApiCallback phoneCheckCallback = new ApiCallbackAdapter() {

        @Override
        public void onPhoneNumberChecked(PhoneNumberCheckResponse response) {
            LoadingDialogManager.INSTANCE.dismissDialog();
            if (response.isSuccess()) {
                if (response.isExist()) {
                    ActivityNavigator.getInstance().openPasswordInput(activity);
                } else {
                    LoadingDialogManager.INSTANCE.showSignupDialog(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.getInstance().openNumberVerification(activity);

                        }
                    });
                }
            } else {
                AppUtils.showDebugMessage(activity, response.getMessage());
            }
        }

        @Override
        public void onFailure(String message) {
            LoadingDialogManager.INSTANCE.dismissDialog();
            AppUtils.logEvent("NumberInputDialog", message);
            AppUtils.showDebugMessage(activity, message);
            super.onFailure(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_input);
        ButterKnife.bind(this);
        activity = this;
        user = AppPreferences.getUser();
        // Reads the selection once here; the listener then copies every later change into
        // countryCode.
        countryCode = ccp.getSelectedCountryCode();
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCode = ccp.getSelectedCountryCode();
            }
        });
        setupPhoneInput();
    }

    @OnClick({R.id.tvNext, R.id.ivCrossIcon, R.id.ivBackBtn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackBtn:
                super.onBackPressed();
                break;
            case R.id.tvNext:
                submitNumber();
                break;
            case R.id.ivCrossIcon:
                phoneNumberEt.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The mask transformation changes only how the text is displayed, so getText() still returns
     * the typed digits that validation and storage use.
     */
    private void setupPhoneInput() {
        setCountryCode(AppUtils.getCountryIso(activity));
        this.phoneNumberEt.setTransformationMethod(new PhoneMaskTransformation());
        this.phoneNumberEt.requestFocus();
        this.phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so a leading "0" is flagged as soon as it is typed; for
                // example "0" or "0712" both show the invalid-number error.
                if (StringUtils.isNotEmpty(phoneNumberEt.getText().toString()) && phoneNumberEt.getText().toString().startsWith("0")) {
                    phoneNumberEt.setError(getString(R.string.error_number_invalid));
                    phoneNumberEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        new PhoneNumberFormattingTextWatcher();
        this.phoneVerifier = new CabApi();
        // Returns false so the touch still reaches the edit text's normal handling after
        // focusability is turned back on.
        phoneNumberEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                phoneNumberEt.setFocusable(true);
                phoneNumberEt.setFocusableInTouchMode(true);
                return false;
            }
        });
        this.phoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits exactly as Next does; other editor actions return false and keep
                // the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitNumber();
                    return true;
                }
                return false;
            }
        });
    }

    public void submitNumber() {
        // The network check runs first and short-circuits, so offline no validation errors are
        // shown. For example, code "44" with "7911123456" stores "447911123456", and that stored
        // value is read back for the request.
        if (AppUtils.isNetworkAvailable(this.activity, true) && validateNumber()) {
            AppUtils.hideKeyboard(this.activity, phoneNumberEt);
            AppPreferences.setPhoneNumber(this.countryCode + phoneNumberEt.getText().toString());
            AppPreferences.setCountryCode(this.countryCode);
            LoadingDialogManager.INSTANCE.showLoadingDialog(activity);
            phoneVerifier.checkPhoneExists(activity, AppPreferences.getPhoneNumber(), phoneCheckCallback);
        }
    }

    /**
     * Length is checked before the leading zero, so "0123" gets the length error, while "01234567"
     * (eight characters) gets the invalid-number error; eight or more characters without a leading
     * zero pass.
     */
    private boolean validateNumber() {
        boolean isValid = false;
        if (phoneNumberEt.getText().toString().length() < 8) {
            phoneNumberEt.setError(this.getString(R.string.error_number_length));
            phoneNumberEt.requestFocus();
        } else if (phoneNumberEt.getText().toString().startsWith("0")) {
            phoneNumberEt.setError(this.getString(R.string.error_number_invalid));
            phoneNumberEt.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * An empty or null argument selects "US". A non-empty argument only picks the branch; the
     * picker is then set from a fresh AppUtils.getCountryIso lookup.
     */
    public void setCountryCode(String countryCode) {
        if (StringUtils.isEmpty(countryCode) || countryCode.equals("")) {
            this.ccp.setCountryForNameCode("US");
        } else {
            this.ccp.setCountryForNameCode(AppUtils.getCountryIso(this.activity));
        }
    }

}
