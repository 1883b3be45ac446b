/*
 * Hosts ProfileFragment in contentFrame and drives it through a toolbar button that toggles
 * between Edit and Save. onCreate also checks the camera permission. The denial, rationale and
 * settings paths all lead back to hasCameraPermission, which requests again while the permission
 * is missing. Pressing back from ChangePasswordFragment restores the profile title, the Edit
 * button and read-only mode.
 */
package com.telvolio.screens.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.models.data.User;
import com.telvolio.screens.fragments.ChangePasswordFragment;
import com.telvolio.screens.fragments.ProfileFragment;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager2;

public class ProfileActivity extends BaseActivity {

    private User user;
    private ProfileActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        user = new User();
        setContentView(R.layout.activity_common_fragment);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        loadFragment(new ProfileFragment(), getString(R.string.title_edit_profile), R.id.contentFrame);
        setupToolbar("Select Area", true);
        showEditButton();
        hasCameraPermission();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment instanceof ChangePasswordFragment) {
            // The listener is added before super.onBackPressed pops the back stack, so it sees
            // that change. It removes itself after its first call, so each back press from the
            // password screen adds exactly one listener.
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                    // The title, the Edit button and the read-only state are restored only when
                    // the profile form is back on top.
                    if (currentFragment instanceof ProfileFragment) {
                        updateToolbarTitle(getString(R.string.title_edit_profile));
                        showEditButton();
                        ((ProfileFragment) currentFragment).disableEditing();
                    }
                    getSupportFragmentManager().removeOnBackStackChangedListener(this);
                }
            });
        }
        super.onBackPressed();
    }

    /**
     * Edit and Save share one click listener and differ only in their label, which tells the
     * listener whether to open the form for editing or to save it.
     */
    public void showEditButton() {
        TextView right = findViewById(R.id.tvRight);
        right.setText(getString(R.string.common_edit));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(editSaveClickListener);
    }

    public void showSaveButton() {
        TextView right = findViewById(R.id.tvRight);
        right.setText(getString(R.string.common_save));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(editSaveClickListener);
    }

    public View.OnClickListener editSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            // The button's current label picks the action. Edit enables editing and switches the
            // button to Save. Any other label saves, and the button returns to Edit only when
            // saveProfile reports success, so a failed save keeps Save showing.
            if (fragment instanceof ProfileFragment && getString(R.string.common_edit).equals(((TextView) view).getText().toString())) {
                ((ProfileFragment) fragment).enableEditing();
                showSaveButton();
            } else if (fragment instanceof ProfileFragment) {
                boolean canSaveData = ((ProfileFragment) fragment).saveProfile();
                if (canSaveData) showEditButton();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (requestCode) {
                        case 1010:
                            // An empty grantResults, as when the request is cancelled, changes
                            // nothing. A denial asks again through requestCameraPermission, and a
                            // grant rechecks.
                            if (grantResults.length > 0) {
                                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                                    requestCameraPermission();
                                } else hasCameraPermission();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the system says a rationale should be shown, a dialog explains it and its
            // callback requests again through hasCameraPermission. Otherwise a settings dialog is
            // shown with request code 1010, the code onActivityResult uses to recheck.
            if (shouldShowRequestPermissionRationale(cameraPermission)) {
                DialogManager2.INSTANCE.showTitledDialogWithCallback(activity,
                        new TimerCallback() {
                            @Override
                            public void onTimerFinished(String tag) {
                                hasCameraPermission();
                            }
                        }, null,
                        getString(R.string.permissions_docs));
            } else {
                DialogManager2.INSTANCE.showSettingsDialog(activity, 1010,
                        "Permissions Required", "For the best swiftride experience, please enable Permission-> Camera in the application settings.");
            }
        }
    }

    /**
     * Below Android M it returns true at once. Otherwise it returns true only if the permission is
     * already granted; if not, it starts a request under code 1010 and returns false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    private boolean hasCameraPermission() {
        boolean hasCameraPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), cameraPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{cameraPermission}, 1010);
            } else {
                hasCameraPermission = true;
            }
        } else {
            hasCameraPermission = true;
        }
        return hasCameraPermission;
    }

    /**
     * As an instance field it is set during construction, before onCreate calls
     * hasCameraPermission, even though it is declared below the methods.
     */
    private final String cameraPermission = Manifest.permission.CAMERA;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result under code 1010 rechecks the permission and requests it again if it is
            // still missing.
            case 1010:
                hasCameraPermission();
                break;
        }
    }
}
