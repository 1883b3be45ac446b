package com.telvolio.screens.helpers.dialogs;

import android.app.Activity;
import android.view.View;

/**
 * Loading and sign-up dialogs of the number input screen. They are DialogManager2's, so one
 * dismissDialog closes whichever of the two is showing.
 */
public enum LoadingDialogManager {
    INSTANCE;

    public void dismissDialog() {
        DialogManager2.INSTANCE.dismissDialog();
    }

    public void showLoadingDialog(Activity activity) {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
    }

    public void showSignupDialog(Activity activity, View.OnClickListener signupListener) {
        DialogManager2.INSTANCE.showSignupDialog(activity, signupListener);
    }
}
