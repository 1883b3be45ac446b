/*
 * Shows a contact screen whose mail and call icons act on support details fetched from the server.
 * When the view is created, it sets the title and, if the network is available, shows a loading
 * dialog and starts the fetch. The success callback posts to the UI thread, dismisses the dialog
 * and stores the email, call number and WhatsApp value in fields. A tap on either icon does
 * nothing until its field holds a non-empty value. A granted result for permission request code 10
 * places a call with the stored number.
 */
package com.telvolio.screens.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.ContactUsData;
import com.telvolio.screens.activities.BaseActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.helpers.CallHelper;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

public class ContactUsFragment extends Fragment {
    @BindView(R.id.ivMail) ImageView ivMail;
    @BindView(R.id.ivCall) ImageView ivCall;

    private MainActivity activity;
    private String email, callNumber, whatsapp;

    /**
     * Each callback posts its work through runOnUiThread before it touches the dialog, the fields
     * or toasts.
     */
    private ApiCallback requestListener = new ApiCallbackAdapter() {
        @Override
        public void onContactUsLoaded(final ContactUsData data) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    // The fields stay null if the load never succeeds, so both icon taps remain
                    // no-ops.
                    email = data.getPassenger_supports().getEmail();
                    callNumber = data.getPassenger_supports().getCall();
                    whatsapp = data.getPassenger_supports().getWhatsapp();
                }
            });
        }

        @Override
        public void onUnauthorized() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    // An unauthorized response dismisses the loading dialog and logs out through
                    // AppUtils with the hosting activity.
                    AppUtils.logout(getActivity());
                }
            });
        }

        @Override
        public void onFailure(String message) {
            // Only this callback checks the activity and view first, so a failure after the view
            // is gone raises no toast.
            if (activity == null || getView() == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, getString(R.string.service_not_available));
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.bind(this, v);
        // This cast requires MainActivity as the host; any other activity throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setScreenTitle("Contact Us");
        requestContactInfo();
        init();
    }

    private void requestContactInfo() {
        // With no network, no dialog is shown and no request is made, so email and callNumber stay
        // null.
        if (AppUtils.isNetworkAvailable(activity, true)) {
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            new CabApi().fetchContactUsNumbers(activity, requestListener);
        }
    }

    private void init() {

    }

    @OnClick({R.id.ivMail, R.id.ivCall})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMail:
                // A null or empty email makes the tap do nothing.
                if (org.apache.commons.lang.StringUtils.isNotEmpty(email)) {
                    AppUtils.sendFeedbackEmail(activity, email);
                }
                break;
            case R.id.ivCall:
                if (org.apache.commons.lang.StringUtils.isNotEmpty(callNumber)) {
                    CallHelper.startCall(activity, callNumber);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 is the only request code handled; any other code passes through the switch with
        // no effect.
        switch (requestCode) {
            case 10:
                // An empty grantResults array counts as denied and shows the denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // call permission granted
                    CallHelper.makeCall(activity, callNumber);
                } else {
                    AppUtils.showToast(activity, getString(R.string.call_permission_denied));
                }
                break;
        }
    }
}
