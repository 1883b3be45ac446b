/*
 * Lets the user of a ProfileActivity change their password. Three password fields are checked
 * locally, then the existing and new values go to CabApi.changePin while a loading dialog is
 * shown. The result arrives in responseCallback, which moves to the UI thread, closes the dialog
 * and shows the server message as a toast; on success it also goes back. Each field also gets a
 * tap target on its end drawable that switches between masked and plain text, driven by one flag
 * shared by all three fields.
 */
package com.telvolio.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.response.ChangePinResponse;
import com.telvolio.screens.activities.ProfileActivity;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.util.AppUtils;

import org.apache.commons.lang.StringUtils;

public class ChangePasswordFragment extends Fragment {

    @BindView(R.id.et_profile1_existingpassword)
    FontEditText fontEditTextExistingpassword;
    @BindView(R.id.et_profile1_newpassword)
    FontEditText fontEditTextNewPassword;
    @BindView(R.id.et_profile1_confirmpassword)
    FontEditText fontEditTextConfirmPassword;

    @BindView(R.id.updatepasswordBtn_fcp)
    FontButton updatePasswordBtn;

    /**
     * Set in onViewCreated. The callbacks and touch listeners use it, so they rely on the view
     * having been created first.
     */
    private ProfileActivity activity;
    private CabApi pinApi;

    /**
     * One flag serves all three fields, so a tap on any field's icon flips it, whichever field was
     * tapped before.
     */
    private boolean passwordVisible;

    /**
     * UI work in these callbacks is posted through runOnUiThread, and the dialog is dismissed
     * before the toast appears.
     */
    private ApiCallback responseCallback = new ApiCallbackAdapter() {

        @Override
        public void onPinChanged(final ChangePinResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    DialogManager2.INSTANCE.dismissDialog();

                    AppUtils.showToast(activity, response.getMessage());

                    // The server message is shown for both success and failure; only success
                    // leaves the screen.
                    if (response.isSuccess()) {
                        activity.onBackPressed();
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
            AppUtils.logout(activity);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host activity to be a ProfileActivity.
        activity = (ProfileActivity) getActivity();
        activity.showToolbarTitle(getString(R.string.title_change_password), true);

        pinApi = new CabApi();

        setupPasswordToggle(fontEditTextExistingpassword);
        setupPasswordToggle(fontEditTextNewPassword);
        setupPasswordToggle(fontEditTextConfirmPassword);

        activity.setToolbarActionVisible(false);
    }

    @OnClick(R.id.updatepasswordBtn_fcp)
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.updatepasswordBtn_fcp:

                // Validation runs only when a network is available. The confirm field is checked
                // locally and is never sent.
                if (AppUtils.isNetworkAvailable(activity, true)) {
                    if (validateInputs()) {
                        DialogManager2.INSTANCE.showLoadingDialog(activity);
                        pinApi.changePin(activity,
                                fontEditTextExistingpassword.getText().toString(),
                                fontEditTextNewPassword.getText().toString(),
                                responseCallback);
                    }
                }
                break;

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets the error text and
     * focus. For example, existing "abc" with an empty new password reports the empty new field,
     * because both emptiness checks come before the length checks. Lengths are taken from the raw
     * text without trimming.
     */
    private boolean validateInputs() {

        boolean isValid = false;

        if (StringUtils.isEmpty(fontEditTextExistingpassword.getText().toString())) {

            fontEditTextExistingpassword.setError(getString(R.string.error_field_empty));
            fontEditTextExistingpassword.requestFocus();

        } else if (StringUtils.isEmpty(fontEditTextNewPassword.getText().toString())) {

            fontEditTextNewPassword.setError(getString(R.string.error_field_empty));
            fontEditTextNewPassword.requestFocus();

        } else if (fontEditTextExistingpassword.getText().toString().length() < 6) {

            fontEditTextExistingpassword.setError(getString(R.string.error_password_length));
            fontEditTextExistingpassword.requestFocus();

        } else if (fontEditTextNewPassword.getText().toString().length() < 6) {

            fontEditTextNewPassword.setError(getString(R.string.error_password_length));
            fontEditTextNewPassword.requestFocus();

        } else if (StringUtils.isEmpty(fontEditTextConfirmPassword.getText().toString())) {

            fontEditTextConfirmPassword.setError(getString(R.string.error_field_empty));
            fontEditTextConfirmPassword.requestFocus();

        } else if (!fontEditTextNewPassword.getText().toString().equals(
                fontEditTextConfirmPassword.getText().toString())) {

            fontEditTextConfirmPassword.setError(getString(R.string.error_field_confirmpassword));
            fontEditTextConfirmPassword.requestFocus();

        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Requires each field to have an end (right) compound drawable; index 2 of
     * getCompoundDrawables is that drawable, and its width is read on every touch.
     */
    private void setupPasswordToggle(final FontEditText editText) {

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {

                // Only a finger lift at or to the right of the end drawable's left edge counts.
                // For example, with right at 500 and a 48-pixel icon, a raw X of 452 or more is
                // accepted.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP &&
                        motionEvent.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {

                    // A null transformation shows plain text; when the flag says the text is
                    // already visible, the password mask is restored and the plain icon comes
                    // back.
                    editText.setTransformationMethod(passwordVisible ?
                            new PasswordTransformationMethod() : null);

                    if (passwordVisible) {
                        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.vector_smart_object_copy, 0);
                    } else {
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                AppUtils.getBackgroundTintedDrawable(activity, R.drawable.eye_select), null);
                    }

                    passwordVisible = !passwordVisible;

                    // Returning true consumes the lift, so the field does not also treat it as a
                    // normal tap; other touches pass through.
                    return true;
                }
                return false;
            }

        });
    }
}
