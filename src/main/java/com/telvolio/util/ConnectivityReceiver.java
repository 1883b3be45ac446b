package com.telvolio.util;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    // Kept between broadcasts, so a later one dismisses the dialog an earlier one showed
    private ProgressDialog pDialog;

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (pDialog == null) pDialog = new ProgressDialog(context);
        // Showing progress dialog
        if (AppUtils.isNetworkAvailable(context, false)) {
            pDialog.dismiss();
        } else {

            // Not cancellable, so back press or an outside touch cannot close it. It stays up
            // until dismissed.
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.setTitle("Internet Connectivity");
            pDialog.setMessage("Checking for internet connection..");
            pDialog.show();
        }
    }

}
