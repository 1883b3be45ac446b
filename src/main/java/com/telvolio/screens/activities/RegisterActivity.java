/*
 * Hosts the sign-up flow: it places SignUpFragmentOne in the content frame, forwards the toolbar's
 * Next tap and the Facebook login token to that fragment, and keeps asking for the camera
 * permission until it is granted. Facebook login works only after setupFacebookLogin has created
 * the CallbackManager, because onActivityResult passes results on only when it is non-null.
 * Request code 1010 ties the camera steps together: the runtime request, the settings dialog and
 * the activity result that triggers a re-check all use it. Going back from the sign-up fragment
 * also logs out of Facebook.
 */
package com.telvolio.screens.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.screens.fragments.SignUpFragmentOne;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends EmptyWalletHistoryActivity {
    /**
     * Set to this in onCreate; onRequestPermissionsResult skips its work while this is null.
     */
    RegisterActivity activity;
    @BindView(R.id.tvNextSignup)
    FontTextView tvNextDone;
    private Toolbar toolbar;
    /**
     * Stays null until setupFacebookLogin runs.
     */
    private CallbackManager callbackManager;
    private final String cameraPermission = android.Manifest.permission.CAMERA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        activity = this;
        ButterKnife.bind(activity);
        // The Next tap, the Facebook token and the back press each look up the fragment in
        // contentFrame and act only if it is a SignUpFragmentOne.
        addFragment(new SignUpFragmentOne(), "Create Profile", R.id.contentFrame);
        setupToolbar(getString(R.string.profile_activity_createprofile), false);
        setDoneButtonText(getString(R.string.common_done));
        // On API 23 and up this asks for the camera permission as soon as the screen opens.
        checkCameraPermission();
    }

    private ApiCallback defaultListener = new ApiCallbackAdapter() {
    };

    /**
     * Asks for email and public profile read access and replaces any earlier CallbackManager, so
     * only the button registered last gets results through onActivityResult.
     */
    public void setupFacebookLogin(LoginButton loginButton) {
        List<String> permissions = new ArrayList<String>();
        permissions.add("email");
        permissions.add("public_profile");
        callbackManager = CallbackManager.Factory.create();
        loginButton.setReadPermissions(permissions);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success, the token and Facebook user id are stored in AppPreferences before
                // the token goes to the fragment; a cancel does nothing and an error is only
                // logged.
                if (loginResult != null) {
                    AppPreferences.setFbAccessToken(loginResult.getAccessToken().getToken());
                    AppPreferences.setFbUserId(loginResult.getAccessToken().getUserId());
                    AppUtils.logEvent("LoginActivity", "UserID = " + loginResult.getAccessToken().getUserId());
                    passTokenToFragment(loginResult.getAccessToken());
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                AppUtils.logEvent("FB Login", exception.toString());
            }
        });

    }

    /**
     * If the content frame holds any other fragment, the token is dropped.
     */
    private void passTokenToFragment(AccessToken accessToken) {
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment instanceof SignUpFragmentOne) {
            ((SignUpFragmentOne) fragment).fetchFacebookProfile(accessToken);
        }
    }

    @OnClick({R.id.tvNextSignup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNextSignup:
                Fragment fragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                if (fragment instanceof SignUpFragmentOne) {
                    ((SignUpFragmentOne) fragment).submitRegistration();
                }
                break;
        }
    }

    @Override
    protected Toolbar getToolbar() {
        // Looks up the toolbar once and caches it for later calls.
        if (toolbar == null) toolbar = findViewById(R.id.toolbar);
        return toolbar;
    }

    @Override
    public void setupNavigation() {
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Leaving from the sign-up fragment first clears any Facebook session, and
        // super.onBackPressed runs in every case.
        if (fragment instanceof SignUpFragmentOne) {
            AppUtils.logoutFacebook();
        }
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (requestCode) {
                        // camera permission request
                        case 1010:
                            // An empty result array leads to no further action. A denial goes to
                            // requestCameraPermission, while a grant re-checks, which then returns
                            // true and ends the loop.
                            if (grantResults.length > 0) {
                                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                                    requestCameraPermission();
                                } else {
                                    checkCameraPermission();
                                }
                            }
                            break;
                    }
                }
            });
    }

    /**
     * Acts only on API 23 and up, where permissions are requested at runtime.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After a denial, a false here means the system will not show the prompt again, so the
            // settings dialog opens with code 1010; otherwise an explanatory dialog runs the check
            // again when it finishes, which requests the permission once more.
            if (!shouldShowRequestPermissionRationale(cameraPermission)) {
                DialogManager2.INSTANCE.showSettingsDialog(activity, 1010, getString(R.string.profile_activity_permissiontitle), getString(R.string.profile_activity_permissionmsg));
            } else {
                DialogManager2.INSTANCE.showTitledDialogWithCallback(activity, new TimerCallback() {
                    @Override
                    public void onTimerFinished(String why) {
                        checkCameraPermission();
                    }
                }, null, getString(R.string.permissions_docs));
            }
        }
    }

    /**
     * Returns true when the permission is already granted or the device is below API 23; otherwise
     * it starts the request with code 1010 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), cameraPermission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{cameraPermission}, 1010);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results reach the manager only after setupFacebookLogin has created it.
        if (callbackManager != null)callbackManager.onActivityResult(requestCode, resultCode, data);

        // A result with code 1010, the same code given to the settings dialog, re-checks the
        // permission and requests it again if it is still missing.
        if (requestCode == 1010) {
            checkCameraPermission();
        }
    }
}
