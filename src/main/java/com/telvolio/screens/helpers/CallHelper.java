package com.telvolio.screens.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvolio.R;
import com.telvolio.util.AppUtils;

/**
 * Opens the dialler with a number filled in; the user places the call. The other methods are the
 * same action under the names their callers use.
 */
public class CallHelper {

    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(context, context.getString(R.string.application_not_found));
        }
    }

    /**
     * The masked number is the proxy number the server gave for this trip.
     */
    public static void callMaskedNumber(Activity activity, String maskedNumber) {
        call(activity, maskedNumber);
    }

    public static void callNumber(Activity activity, String number) {
        call(activity, number);
    }

    public static void makeCall(Activity activity, String number) {
        call(activity, number);
    }

    public static void startCall(Activity activity, String number) {
        call(activity, number);
    }
}
