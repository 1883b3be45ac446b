/*
 * Collects a phone number with a country-code picker and submits it to the server to request a
 * verification code. The country code is kept in a field, refreshed whenever the user picks a
 * country, and prefixed to the typed digits both when saving to AppPreferences and when calling
 * sendPhoneCode. The server callback runs on the UI thread. Status 409 means the number is already
 * registered, so the user is sent to login and the activity closes; any other status adds a
 * CodeVerificationFragment as step 2 in the hosting NumberVerificationActivity. Submission happens
 * on the keyboard's Done action or through the public submitClickListener.
 */
package com.telvolio.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.User;
import com.telvolio.screens.activities.NumberVerificationActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.PhoneMaskTransformation;
import com.telvolio.util.AppUtils;
import com.hbb20.CountryCodePicker;

public class NumberVerificationFragment extends Fragment {
    private NumberVerificationActivity activity;

    @BindView(R.id.phoneNumberEt)
    FontEditText phoneNumberEt;
    @BindView(R.id.mainScrollView)
    ScrollView mainScrollView;
    @BindView(R.id.ivCrossIcon)
    ImageView ivCrossIcon;
    @BindView(R.id.customSpinner)
    Spinner customSpinner;
    @BindView(R.id.ccp)
    CountryCodePicker ccp;


    private Unbinder unbinder;
    private CabApi verifier;
    private CodeVerificationFragment codeFragment;
    User user;

    /**
     * Starts as "1", but onCreateView overwrites it with the picker's selected code before any
     * submission.
     */
    private String countryCode = "1";

    /**
     * Both callbacks return early when activity is unset or getView() is null, so no UI work is
     * posted once the view has been destroyed.
     */
    private ApiCallback verificationListener = new ApiCallbackAdapter() {
        @Override
        public void onStatusCode(int code) {
            if (activity == null || getView() == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 409 is the only status checked; every other code takes the branch that
                    // advances to code entry.
                    if(code == 409){
                        DialogManager2.INSTANCE.dismissDialog();
                        AppUtils.showToast(activity, getString(R.string.phonenumber_toast_txt_exists));
                        ActivityNavigator.getInstance().openLogin(activity);
                        activity.finish();
                    } else {
                        // A fresh CodeVerificationFragment is made on each pass, and the number
                        // field loses focusability so it can't be edited while the next step
                        // shows, until a touch restores it.
                        codeFragment = null;
                        codeFragment = new CodeVerificationFragment();
                        phoneNumberEt.setFocusable(false);
                        phoneNumberEt.setFocusableInTouchMode(false);
                        phoneNumberEt.clearFocus();
                        DialogManager2.INSTANCE.dismissDialog();
                        AppUtils.showToast(activity, getString(R.string.verification_code_sent));
                        activity.addFragmentStep(2, codeFragment);
                        activity.showFragmentInContainerAllowingStateLoss(codeFragment, getString(R.string.toolbar_title_phone_verification), R.id.contentFrame);
                    }
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            if (activity == null || getView() == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, message);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.phone_number_verification_fragment, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        // This cast requires NumberVerificationActivity as the host; any other host throws
        // ClassCastException.
        activity = (NumberVerificationActivity) getActivity();
        ActivityNavigator.getInstance();
        user = AppPreferences.getUser();
        // get selected country code
        countryCode = ccp.getSelectedCountryCode();

        // set listener on change event of country picker

        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Keeps countryCode in step with the user's picks, so submitPhoneNumber prefixes
                // the current selection.
                countryCode =  ccp.getSelectedCountryCode();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPhoneInput();
    }

    private void setupPhoneInput() {

        // A null or empty detected ISO code makes applyCountryCode fall back to the US.
        applyCountryCode(AppUtils.getCountryIso(activity));

        phoneNumberEt.setTransformationMethod(new PhoneMaskTransformation());

        phoneNumberEt.requestFocus();
        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check re-reads the field text rather than using s. While the text starts
                // with 0, every change sets the error again, but input is not blocked.
                if (org.apache.commons.lang.StringUtils.isNotEmpty(phoneNumberEt.getText().toString())) {
                    if (phoneNumberEt.getText().toString().startsWith("0")) {
                        phoneNumberEt.setError(getString(R.string.error_number_invalid));
                        phoneNumberEt.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        PhoneNumberFormattingTextWatcher phNumberformat = new PhoneNumberFormattingTextWatcher();
        verifier = new CabApi();
        // A touch restores the focusability removed after a successful send. Returning false lets
        // the EditText handle the touch as usual.
        phoneNumberEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phoneNumberEt.setFocusable(true);
                phoneNumberEt.setFocusableInTouchMode(true);
                return false;
            }
        });
        phoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only IME_ACTION_DONE is consumed; other editor actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPhoneNumber();
                    handled = true;
                }
                return handled;
            }
        });

        AppUtils.setupKeyboardAutoScroll(mainScrollView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and the cross-icon listener; callbacks arriving later see
        // getView() as null and return early.
        unbinder.unbind();
    }

    @OnClick({R.id.ivCrossIcon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCrossIcon:
                phoneNumberEt.setText("");
                break;
        }
    }

    private boolean isPhoneNumberValid() {
        boolean isValid = false;
        // The check counts every character of the raw text, so "1234567" (7) fails and "12345678"
        // (8) passes unless it starts with 0.
        if (phoneNumberEt.getText().toString().length() < 8) {
            phoneNumberEt.setError(getString(R.string.error_number_length));
            phoneNumberEt.requestFocus();
        } else if (phoneNumberEt.getText().toString().startsWith("0")) {
            phoneNumberEt.setError(getString(R.string.error_number_invalid));
            phoneNumberEt.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void applyCountryCode(String code) {
        // A null or empty code selects the US. Otherwise the picker is set from
        // AppUtils.getCountryIso(activity), not from the code argument.
        if (org.apache.commons.lang.StringUtils.isEmpty(code) || code == "") {
            ccp.setCountryForNameCode("US");
        } else {
            ccp.setCountryForNameCode(AppUtils.getCountryIso(activity));
        }
    }

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitPhoneNumber();
        }
    };

    /*
     * verify number on server
     */
    public void submitPhoneNumber() {
        // Network is checked before validation, so offline input gets no field errors. The number
        // sent is the country code joined to the digits, e.g. "44" and "7911123456" give
        // "447911123456".
        if (AppUtils.isNetworkAvailable(activity, true) && isPhoneNumberValid()) {
            AppUtils.hideKeyboard(activity, phoneNumberEt);
            AppPreferences.setPhoneNumber(countryCode + phoneNumberEt.getText().toString());
            AppPreferences.setCountryCode(countryCode);
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            verifier.sendPhoneCode(activity, verificationListener, (countryCode + phoneNumberEt.getText().toString()));
        }
    }
}
