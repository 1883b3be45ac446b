/*
 * Runs the login screen: it restores the last saved phone number and starts a login either from
 * the phone and PIN fields or from a Facebook login result. Both paths send a request through
 * CabApi with the one shared loginCallback. On success that callback sorts and saves the vehicle
 * list, marks the session logged in, saves the user and opens the booking screen. On other
 * responses, server codes choose between number input, an inactive-account dialog, an update
 * dialog and a retry dialog. onActivityResult forwards results to the Facebook callback manager so
 * that path can complete.
 */
package com.telvolio.screens.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.models.data.LanguageDataModel;
import com.telvolio.models.data.User;
import com.telvolio.models.data.VehicleListData;
import com.telvolio.models.request.LoginWithFBRequest;
import com.telvolio.models.response.LoginResponse;
import com.telvolio.models.response.VehicleListResponse;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.screens.helpers.widgets.PhoneMaskTransformation;
import com.telvolio.util.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.hbb20.CountryCodePicker;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * maxLength is the phone field's character cap set in setupViews (16); savedMaxLength keeps a
     * copy of that starting value.
     */
    int maxLength, savedMaxLength;
    @BindView(R.id.loginBtn)
    FontTextView loginBtn;

    /**
     * Created in setupFacebookLogin; it receives the results forwarded from onActivityResult,
     * which is how the login button's callback gets invoked.
     */
    private CallbackManager callbackManager;
    @BindView(R.id.login_button)
    LoginButton loginButton;
    /**
     * Holds this activity for the anonymous listeners and callbacks. It is assigned after
     * loginCallback is built, but the callback reads it only when a response arrives.
     */
    private LoginActivity activity;
    /**
     * Shared by phone login and Facebook login, so both paths end in the same success, error-code
     * and failure handling.
     */
    private ApiCallback loginCallback;
    private CabApi loginManager;
    @BindView(R.id.phoneNumberEt)
    FontEditText phoneNumberEt;
    @BindView(R.id.pinCodeTv)
    FontEditText pinCodeTv;
    @BindView(R.id.forgotPassTv)
    FontTextView forgotPassTv;
    @BindView(R.id.registerBtn)
    FontTextView registerBtn;
    @BindView(R.id.requestDemoBtn)
    FontTextView requestDemoBtn;
    private Resources resources;
    @BindView(R.id.ccpLogin)
    CountryCodePicker ccpLogin;
    private ActivityNavigator navigator;
    private ArrayList<LanguageDataModel> languages;
    @BindView(R.id.ivShowPassword)
    ImageView ivShowPassword;

    /**
     * Toggled by ivShowPassword clicks; starts false and chooses which transformation and eye
     * drawable the PIN field gets.
     */
    private boolean passwordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        // Built before activity, loginManager and navigator are assigned; its methods read them
        // only when invoked, by which time onCreate has set them.
        loginCallback = new ApiCallbackAdapter() {

            // On a failed call, shows a retry dialog whose button clears the session and opens the
            // forgot-password screen instead of resending the request.
            @Override
            public void onFailure(String message) {
                DialogManager2.INSTANCE.showRetryDialog(activity, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager2.INSTANCE.dismissDialog();
                        AppUtils.clearSession();
                        ActivityNavigator.getInstance().openForgotPassword(activity);
                    }
                });
            }

            @Override
            public void onLoggedIn(final LoginResponse loginResponse) {
                // Posts the handling to the UI thread, where dialogs and navigation must run;
                // runOnUiThread runs it immediately if already on that thread.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the loading dialog shown by attemptLogin or loginWithFacebook
                        // before any branch opens a new dialog or screen.
                        DialogManager2.INSTANCE.dismissDialog();
                        if (loginResponse.isSuccess()) {
                            // Wraps the vehicle data from the login response in a
                            // VehicleListResponse so it is stored in the same form as a fetched
                            // list; sorting is skipped when no vehicle data came back.
                            VehicleListResponse vehicleListResponse = new VehicleListResponse();
                            vehicleListResponse.setData(loginResponse.getVehicle_data());
                            if (vehicleListResponse.getData() != null)
                                Collections.sort(vehicleListResponse.getData(), VehicleListData.SortOrder);

                            AppPreferences.saveVehicleList(vehicleListResponse);

                            // Marks the session logged in and stores the user before opening the
                            // booking screen, then finishes this activity so back navigation does
                            // not return to login.
                            AppPreferences.setLoggedIn(true);
                            AppPreferences.saveUser(loginResponse.getUser());
                            navigator.openMainForBooking(activity, true);
                            activity.finish();
                        } else if (loginResponse.getCode() == 404) {
                            onUserNotFound();
                        } else if (loginResponse.getCode() == 900) {
                            DialogManager2.INSTANCE.showInactiveAccountDialog(activity, AppPreferences.getSettingsData().getSettings().getCustomer_support_p());
                        } else if (loginResponse.getCode() == 600) {
                            DialogManager2.INSTANCE.showUpdateAppDialog(activity);
                        } else {
                            DialogManager2.INSTANCE.showRetryDialog(activity, loginResponse.getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogManager2.INSTANCE.dismissDialog();
                                    ActivityNavigator.getInstance().openForgotPassword(activity);
                                }
                            });
                        }
                    }
                });
            }

        };

        activity = this;
        loginManager = new CabApi();
        resources = getResources();

        // Changes only how the phone text is displayed; the underlying text that attemptLogin and
        // validateInput read is unchanged.
        phoneNumberEt.setTransformationMethod(new PhoneMaskTransformation());


        navigator = ActivityNavigator.getInstance();

        // Clears any previous session on creation; onResume, the failure path and onUserNotFound
        // clear it again, so each visit to this screen starts without the prior session.
        AppUtils.clearSession();


        setupFacebookLogin();
        setupViews();
    }


    /**
     * If GPS is off, shows the GPS dialog; otherwise starts location updates and dismisses a GPS
     * dialog left over from an earlier check. Because onResume calls this, returning after
     * enabling GPS closes the dialog.
     */
    private void checkLocationState() {
        if (!AppUtils.isGpsEnabled(activity))
            DialogManager.INSTANCE.showGpsDialog(activity);
        else {
            AppUtils.startLocationUpdates(activity);
            DialogManager.INSTANCE.dismissGpsDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLocationState();
        AppUtils.clearSession();

        // Resets languages to an empty list only when no language data is saved; otherwise the
        // field keeps its current value.
        if (!AppPreferences.hasLanguageData())
            languages = new ArrayList<>();
    }

    private void setupViews() {
        navigator.restartLocationService(activity);
        setToolbarTitle(getString(R.string.login_activity_title), false);

        // Prefills the phone field with the saved user's phone when there is one, else empties it,
        // then places the cursor at the end.
        User user = AppPreferences.getUser();
        if (user != null && StringUtils.isNotEmpty(user.getPhone()))
            phoneNumberEt.setText(user.getPhone());
        else
            phoneNumberEt.setText("");

        phoneNumberEt.setSelection(phoneNumberEt.getText().length());


        // The keyboard's Done action on the PIN field submits exactly like the login button; other
        // actions return false so default handling still runs.
        pinCodeTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        // Caps the phone field at 16 characters; validateInput separately requires at least 8.
        maxLength = 16;
        savedMaxLength = maxLength;
        AppUtils.setMaxLength(phoneNumberEt, maxLength);

        // Selects the picker's country from the detected country code; setCountryCode falls back
        // to US when that code is null or empty.
        setCountryCode(AppUtils.getCountryCode(activity));

        phoneNumberEt.addTextChangedListener(new TextWatcher() {

            // Flags a leading zero as soon as it is typed. This only shows an error; validateInput
            // repeats the check to block submission.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneNumberEt.getText().toString().startsWith("0")) {
                    phoneNumberEt.setError(getString(R.string.error_number_invalid));
                    phoneNumberEt.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @OnClick({R.id.loginBtn, R.id.forgotPassTv, R.id.registerBtn, R.id.requestDemoBtn, R.id.ivShowPassword})
    public void onClick(View view) {
        // All five bound views route here through the binding's listeners, and the view id picks
        // the action.
        switch (view.getId()) {
            case R.id.loginBtn:
                attemptLogin();
                break;
            case R.id.forgotPassTv:
                ActivityNavigator.getInstance().openForgotPassword(activity);
                break;
            case R.id.registerBtn:
                ActivityNavigator.getInstance().openNumberVerification(activity);
                break;
            case R.id.requestDemoBtn:
                // Opens an email composer addressed to two fixed recipients, with a demo-request
                // subject that includes the app name and a blank form template as the body.
                AppUtils.sendEmail(activity, "sales@demo.example", "team@demo.example",
                        "Request For Demo " + AppPreferences.getAppName(),
                        "Full Name: \n" +
                                "Company Name:\n" +
                                "Email:\n" +
                                "phone #:\n" +
                                "Country:\n" +
                                "State:\n" +
                                "City:\n" +
                                "number of Drivers:\n" +
                                "Which system you are currently using:\n" +
                                "what is your budget:\n" +
                                "message:");
                break;
            case R.id.ivShowPassword:
                // Flips passwordVisible, swaps the PIN field's transformation and the eye icon to
                // match, then puts the cursor back at the end of the PIN.
                passwordVisible = !passwordVisible;
                pinCodeTv.setTransformationMethod(passwordVisible ? new PasswordTransformationMethod() : null);
                ivShowPassword.setImageDrawable(passwordVisible ? activity.getResources().getDrawable(R.drawable.eye_unselect) : AppUtils.getDrawableCompat(activity, R.drawable.eye_select));
                pinCodeTv.setSelection(pinCodeTv.getText().toString().length());
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results to the Facebook callback manager, which delivers them to the callback
        // registered in setupFacebookLogin; the null check covers results arriving before that
        // setup.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * A null or empty code selects US; otherwise the picker is set from
     * AppUtils.getCountryCode(activity).
     */
    public void setCountryCode(String countryCode) {
        if (StringUtils.isEmpty(countryCode)
                || countryCode.equals("")) {
            ccpLogin.setCountryForNameCode("US");
        } else {
            ccpLogin.setCountryForNameCode(AppUtils.getCountryCode(activity));
        }
    }

    /**
     * Checks in order and stops at the first failure, setting an error and focus on that field:
     * phone empty, phone shorter than 8, phone starting with 0, PIN empty. Example: "0123456789"
     * passes the length check but fails on the leading zero; only when all four pass does it
     * return true.
     */
    private boolean validateInput() {
        boolean isValid = false;
        if (StringUtils.isEmpty(phoneNumberEt.getText().toString())) {
            phoneNumberEt.setError(getString(R.string.error_field_empty));
            phoneNumberEt.requestFocus();
        } else if (phoneNumberEt.getText().toString().length() < 8) {
            phoneNumberEt.setError(getString(R.string.error_number_length));
            phoneNumberEt.requestFocus();
        } else if (phoneNumberEt.getText().toString().startsWith("0")) {
            phoneNumberEt.setError(getString(R.string.error_number_invalid));
            phoneNumberEt.requestFocus();
        } else if (StringUtils.isEmpty(pinCodeTv.getText().toString())) {
            pinCodeTv.setError(getString(R.string.error_field_empty));
            pinCodeTv.requestFocus();
        } else
            isValid = true;
        return isValid;
    }

    /**
     * Requests the email and public_profile permissions and registers the callback. On success the
     * access token and user id are saved and the id is sent for server login; cancel and error are
     * only logged.
     */
    public void setupFacebookLogin() {
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");

        callbackManager = CallbackManager.Factory.create();
        loginButton.setPermissions(permissionNeeds);

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // A null result does nothing, leaving the user on this screen.
                if (loginResult != null) {

                    AppPreferences.setFacebookAccessToken(loginResult.getAccessToken().getToken());
                    AppPreferences.setFacebookUserId(loginResult.getAccessToken().getUserId());
                    AppUtils.log(LoginActivity.class.getSimpleName(), "UserID = " + loginResult.getAccessToken().getUserId());
                    loginWithFacebook(loginResult.getAccessToken().getUserId());
                }
            }

            @Override
            public void onCancel() {
                AppUtils.log("FB Login", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                AppUtils.log("FB Login", error.toString());
            }
        });
    }

    /**
     * Sends only the Facebook user id; the shared loginCallback handles the reply and dismisses
     * the loading dialog shown here. Nothing is sent when isNetworkAvailable returns false.
     */
    private void loginWithFacebook(String userId) {
        if (AppUtils.isNetworkAvailable(activity, true)) {
            DialogManager2.INSTANCE.showGenericLoadingDialog(activity, getString(R.string.home_activity_loading));
            LoginWithFBRequest request = new LoginWithFBRequest();
            request.setFacebookUserId(userId);
            loginManager.loginWithFacebook(activity, request, loginCallback);
        }
    }

    /**
     * Needs network and valid input. The number sent is the picker's country calling code followed
     * by the trimmed phone text, e.g. code 1 and "5551234567" give "15551234567", and the PIN text
     * goes as the last argument.
     */
    private void attemptLogin() {
        if (AppUtils.isNetworkAvailable(activity, true)) {
            if (validateInput()) {
                DialogManager2.INSTANCE.showLoadingDialog(activity);
                loginManager.login(
                        activity,
                        loginCallback,
                        false,
                        ccpLogin.getSelectedCountryCode() + phoneNumberEt.getText().toString().trim(),
                        pinCodeTv.getText().toString());
            }
        }
    }

    /**
     * Clears the session before opening number input; called when a login response carries code
     * 404.
     */
    private void onUserNotFound() {
        AppUtils.clearSession();
        ActivityNavigator.getInstance().openNumberInput(activity);
    }
}
