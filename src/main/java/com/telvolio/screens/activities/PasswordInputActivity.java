/*
 * Collects a password, lets the user toggle its visibility by tapping the eye icon at the field's
 * right end, and submits it. Pressing next validates the text, shows a loading dialog and sends
 * the text as the pin code of a LoginWithFBRequest through CabApi. loginCallback then closes the
 * dialog. On success it saves the sorted vehicle list, the logged-in flag and the user, opens the
 * booking screen and finishes. Otherwise it picks a dialog by the response code. passwordVisible
 * carries the toggle state from one tap to the next.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.VehicleListData;
import com.telvolio.models.request.LoginWithFBRequest;
import com.telvolio.models.response.LoginResponse;
import com.telvolio.models.response.VehicleListResponse;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

import java.util.Collections;

public class PasswordInputActivity extends AppCompatActivity {
    private PasswordInputActivity self;
    private boolean passwordVisible;
    @BindView(R.id.et_profile1_password)
    EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_input);
        self = this;
        ButterKnife.bind(this);
        setUpPasswordToggle();
    }

    private void setUpPasswordToggle() {
        mPasswordEt.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the finger-up event is examined; down and move events return false so the
            // EditText keeps its normal touch handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. A release within
                // that drawable's width of the field's right edge counts as an icon tap; with a
                // right edge of 1000 and an icon 60 wide, x 950 toggles while x 930 returns false.
                if (event.getRawX() >= (mPasswordEt.getRight() - mPasswordEt.getCompoundDrawables
                                ()[2].getBounds().width())) {
                    // Hiding restores the masking transformation and the unselected eye; showing
                    // sets a null transformation, which displays plain text, and a tinted selected
                    // eye.
                    if (passwordVisible) {
                        passwordVisible = false;
                        mPasswordEt.setTransformationMethod(new PasswordTransformationMethod());
                        mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                                .eye_unselect, 0);
                    } else {
                        passwordVisible = true;
                        mPasswordEt.setTransformationMethod(null);
                        mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils
                                .getBackgroundTintedDrawable
                                        (self, R.drawable.eye_select), null);
                    }

                    // Swapping the transformation resets the text, so the cursor is put back after
                    // the last character; returning true consumes the tap.
                    mPasswordEt.requestFocus();
                    mPasswordEt.setSelection(mPasswordEt.getText().length());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    };

    @OnClick({R.id.tvNext, R.id.ivBackBtn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackBtn:
                super.onBackPressed();
                break;

            case R.id.tvNext:
                // The request is built only after validation passes; a failed check leaves its
                // error on the field instead.
                if (isPasswordValid()) {
                    LoginWithFBRequest loginWithFBRequest = new LoginWithFBRequest();
                    loginWithFBRequest.setPinCode(mPasswordEt.getText().toString());
                    DialogManager2.INSTANCE.showLoadingDialog(self);
                    new CabApi().loginAndLinkFacebook(self, loginWithFBRequest, loginCallback);
                }
                break;
        }
    }

    private ApiCallback loginCallback = new ApiCallbackAdapter() {
        @Override
        public void onLoggedIn(final LoginResponse loginResponse) {
            // The dialog work, preference writes and navigation are all posted to the main thread,
            // whichever thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    if (loginResponse.isSuccess()) {

                        //Create the vehicle list and sort them.
                        VehicleListResponse vehicleList = new VehicleListResponse();
                        vehicleList.setData(loginResponse.getVehicle_data());

                        // Sorting happens only when the response carried vehicle data; a null list
                        // is saved unsorted.
                        if (vehicleList.getData() != null) {
                            Collections.sort(vehicleList.getData(), VehicleListData.SortOrder);
                        }

                        // Preferences are written before navigation so the booking screen can read
                        // the new vehicles and user; finish then removes this screen from the back
                        // stack.
                        AppPreferences.saveVehicleList(vehicleList);
                        AppPreferences.setLoggedIn(true);
                        AppPreferences.saveUser(loginResponse.getUser());
                        if (loginResponse.isFBLinked()) {
                            AppUtils.showLongToast(self, getString(R.string.fb_account_linked));
                        }
                        ActivityNavigator.getInstance().openMainForBooking(self, true);
                        self.finish();
                    } else {
                        // Code 900 opens the inactive-account dialog with the support details from
                        // the response, and 600 opens the update-app dialog. Any other code shows
                        // a retry dialog whose button leads to forgot password.
                        if (loginResponse.getCode() == 900) {
                            DialogManager2.INSTANCE.showInactiveAccountDialog(self, loginResponse.getSupport());
                        } else if (loginResponse.getCode() == 600) {
                            DialogManager2.INSTANCE.showUpdateAppDialog(self);
                        } else {
                            DialogManager2.INSTANCE.showRetryDialog(self, loginResponse.getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogManager2.INSTANCE.dismissDialog();
                                    ActivityNavigator.getInstance().openForgotPassword(self);
                                }
                            });
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(String message) {
            // Shows and logs the failure message, then closes the loading dialog so the user can
            // try again.
            AppUtils.showDebugMessage(self, message);
            AppUtils.logEvent("PassswordInputActivity", message);
            DialogManager2.INSTANCE.dismissDialog();
        }
    };

    private boolean isPasswordValid() {
        boolean isValid = false;
        // Empty text gets the empty-field error; non-empty text shorter than 6 characters gets the
        // minimum-length error, so "abc12" (5) fails and "abc123" passes.
        if (org.apache.commons.lang.StringUtils.isEmpty(mPasswordEt.getText().toString())) {
            showFieldError(mPasswordEt, getString(R.string.error_field_empty));
        } else if (!org.apache.commons.lang.StringUtils.isEmpty(mPasswordEt.getText().toString()) && mPasswordEt.getText().toString().length() < 6) {
            showFieldError(mPasswordEt, getString(R.string.error_password_min_length));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Focusing the field after setting the error brings the message into view on the offending
     * input.
     */
    private void showFieldError(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
    }
}
