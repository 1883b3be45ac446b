/*
 * Shows the signed-in passenger's stored profile (name, email, formatted phone, app version) and
 * links to change pin, terms, rating and logout. Name and email are edited through the host
 * activity's toolbar action. The stored user is shown first, then the profile is fetched, and a
 * successful fetch stores it and redraws the screen. Editing swaps two callbacks on MainActivity.
 * The edit callback unlocks the fields and installs the save callback. The save callback either
 * relocks when nothing changed or sends an update, and success re-installs the edit callback.
 */
package com.telvolio.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.User;
import com.telvolio.models.response.GetProfileResponse;
import com.telvolio.models.response.UpdateProfileResponse;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.VoidCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import org.apache.commons.lang.StringUtils;

public class SettingsFragment extends Fragment {
    /**
     * Field text captured when editing starts; the save callback compares against these to decide
     * whether anything changed.
     */
    String oldEmail, oldName;
    @BindView(R.id.tvName)
    FontEditText tvName;
    @BindView(R.id.tvEmail)
    FontEditText tvEmail;
    @BindView(R.id.tvVersion)
    FontTextView tvVersion;
    @BindView(R.id.rlCPC)
    RelativeLayout rlChangePin;
    @BindView(R.id.rlTOS)
    RelativeLayout rlTerms;
    @BindView(R.id.rlRTA)
    RelativeLayout rlRateApp;
    @BindView(R.id.tvMobile)
    FontTextView tvMobile;
    @BindView(R.id.logoutIcon)
    ImageView logoutIcon;
    @BindView(R.id.logoutIconUrdu)
    ImageView logoutIconUrdu;

    private MainActivity activity;
    /**
     * One adapter serves both the profile fetch and the update. Each handler posts its view and
     * dialog work to the activity's UI thread.
     */
    private ApiCallback apiCallback = new ApiCallbackAdapter() {
        @Override
        public void onProfileLoaded(final GetProfileResponse response) {
            // The fields then show the profile as the server holds it.
            if (response.isSuccess() && response.getData() != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences.saveUser(response.getData());
                        populateUserData();
                    }
                });
            }
        }

        @Override
        public void onProfileUpdated(final UpdateProfileResponse response) {
            // The saved name and email are stored and the fields lock again; a refusal leaves
            // them open for another try.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    if (response.isSuccess()) {
                        // user already holds the edited name and email, copied in by the save
                        // callback before the request, so this stores exactly what was sent.
                        AppPreferences.saveUser(user);
                        disableEditing();
                        registerEditCallback();
                    }
                    AppUtils.showToast(activity, response.getMessage());
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed request of either kind only closes the loading dialog and shows the
                    // message. While editing, the fields stay unlocked and the save callback stays
                    // registered.
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, message);
                }
            });
        }
    };
    private View.OnClickListener logoutListener;
    private CabApi profileApi;
    private User user;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) getActivity();
        activity.setToolbarTitle("Settings");
        // The drawer adapter's logout listener is borrowed and handed to the logout dialog for
        // both logout icons.
        logoutListener = activity.drawerAdapter.logoutClickListener;
        profileApi = new CabApi();
        // populateUserData must run before loadSettings, because it sets user, whose id and token
        // the fetch reads.
        populateUserData();
        loadSettings();
    }

    private void populateUserData() {
        // Reads the stored user on every call, so after onProfileLoaded saves fresh data this
        // redraws from it. With no stored user, nothing is filled and no edit callback is
        // registered.
        user = AppPreferences.getUser();
        if (user != null) {
            // Email is set only when non-empty, so a blank stored email leaves the field's current
            // text in place.
            if (StringUtils.isNotEmpty(user.getEmail()))
                tvEmail.setText(user.getEmail().trim());
            tvName.setText(user.getFname());
            String phone = user.getPhone();
            if (StringUtils.isNotEmpty(phone)) {
                try {
                    // Splits the number 4-3-4: 01234567890 becomes 0123-456-7890. A number shorter
                    // than 11 characters throws from substring and is shown unformatted;
                    // characters past the eleventh are dropped.
                    phone = phone.substring(0, 4) + "-" + phone.substring(4, 7)
                            + "-" + phone.substring(7, 11);
                } catch (Exception e) {
                    phone = user.getPhone();
                }
            }
            tvMobile.setText(phone);
            // Every redraw relocks the fields and puts the edit callback back in place.
            disableEditing();
            registerEditCallback();
            tvVersion.setText("v " + AppUtils.getVersionName(activity));
        }
    }

    @OnClick({R.id.rlCPC, R.id.rlTOS, R.id.rlRTA, R.id.logoutIcon, R.id.logoutIconUrdu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlCPC:
                ActivityNavigator.getInstance().openChangePinCode(activity);
                break;
            case R.id.rlTOS:
                // The terms link opens only when app settings are stored; otherwise the tap does
                // nothing.
                if (AppPreferences.getAppSettings() != null)
                    AppUtils.openUrl(activity, AppPreferences.getAppSettings().getSettings().getTerms());
                break;
            case R.id.rlRTA:
                AppUtils.openRateApp(activity);
                break;
            case R.id.logoutIcon:
            case R.id.logoutIconUrdu:
                DialogManager2.INSTANCE.showLogoutDialog(activity, logoutListener);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The toolbar's Edit/Save action is this screen's own; the next drawer screen starts without it.
        activity.setToolbarActionVisible(false);
    }

    private void loadSettings() {
        profileApi.fetchPassengerProfile(activity, apiCallback, user.get_id(), user.getToken_id());
    }

    private void enableEditing() {
        oldEmail = tvEmail.getText().toString();
        oldName = tvName.getText().toString();
        tvEmail.setEnabled(true);
        tvName.setEnabled(true);
        tvEmail.setSelection(tvEmail.getText().length());
        tvName.setSelection(tvName.getText().length());
    }

    private void disableEditing() {
        tvEmail.setEnabled(false);
        tvName.setEnabled(false);
    }

    private void registerEditCallback() {
        // Replaces whatever callback the activity held. The next toolbar action unlocks the fields
        // and swaps in the save callback.
        activity.setEditCallback(new VoidCallback() {
            @Override
            public void onAction() {
                enableEditing();
                registerSaveCallback();
            }
        });
    }

    private void registerSaveCallback() {
        activity.setSaveCallback(new VoidCallback() {
            @Override
            public void onAction() {
                // The comparison ignores case, so changing 'name' to 'Name' counts as no change.
                // Nothing is sent and the fields just lock again.
                if (tvEmail.getText().toString().equalsIgnoreCase(oldEmail)
                        && tvName.getText().toString().equalsIgnoreCase(oldName)) { // nothing changes
                    disableEditing();
                    registerEditCallback();
                } else if (AppUtils.isInternetAvailable(activity, true) && validateInputs()) {
                    DialogManager2.INSTANCE.showLoadingDialog(activity);
                    // user is changed before the request so that onProfileUpdated can store it as
                    // it is. The other profile values are resent unchanged from user.
                    user.setFname(tvName.getText().toString());
                    user.setEmail(tvEmail.getText().toString());
                    profileApi.updatePassengerProfile(activity, apiCallback, user.getFname(), user.getLname(),
                            user.getEmail(), user.getAddress(), user.getDateOfBirth(), user.getImg_id());
                }
            }
        });
    }
    private boolean validateInputs() {
        // Name is required; email may be empty, but if given it must pass isValidEmail. The first
        // failing field gets the error and focus, and the method returns false.
        if (StringUtils.isEmpty(tvName.getText().toString())) {
            tvName.setError(getString(R.string.error_field_empty));
            tvName.requestFocus();
        } else if (StringUtils.isNotEmpty(tvEmail.getText().toString())
                && (!AppUtils.isValidEmail(tvEmail.getText().toString()))) {
            tvEmail.setError("Email address is not valid");
            tvEmail.requestFocus();
        } else {
            return true;
        }
        return false;
    }

}
