/*
 * Shows and hides the app's modal dialogs through one enum instance, so every caller shares the
 * same state. The loading, call-timer and update dialogs all live in the single dialog field:
 * showLoading does nothing while any of them is showing, and the other two dismiss the current one
 * first. The GPS prompt uses gpsDialog and can be shown alongside them. The timer dialog also owns
 * countDownTimer and the progress, tickCount and secondsLeft counters, and dismissDialog stops
 * that timer.
 */
package com.telvolio.screens.helpers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.screens.helpers.DonutProgress;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

/**
 * Use this class to show or hide any modal
 */
public enum DialogManager {
    INSTANCE;

    /**
     * Shared by the loading, timer and update dialogs; only one of them is tracked at a time.
     */
    private Dialog dialog;
    private Dialog gpsDialog;
    /**
     * Only the timer dialog creates it, but dismissDialog cancels it whichever dialog is being
     * closed.
     */
    private CountDownTimer countDownTimer;

    /**
     * Timer counters live on the shared instance and outlast each dialog, which is why
     * showTimerDialog resets all three before starting.
     */
    private float progress = 0;
    int tickCount = 0;
    int secondsLeft = 20;

    public void dismissDialog() {
        try {
            // Exceptions from dismiss or cancel are caught and printed, so a failed close doesn't
            // reach the caller.
            if (dialog != null && isDialogShowing()) {
                dialog.dismiss();
            }

            // The timer is cancelled even when the dialog was not showing, so a countdown does not
            // outlive a dismissDialog call.
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissGpsDialog() {
        try {
            if (gpsDialog != null && isGpsDialogShowing()) {
                gpsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void showDialog() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private boolean isGpsDialogShowing() {
        return gpsDialog != null && gpsDialog.isShowing();
    }

    public void showLoading(Context context) {
        // If any dialog in the shared field is showing, including a timer or update dialog, this
        // call does nothing and that dialog is not replaced.
        if (dialog != null && dialog.isShowing())
            return;

        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.loading);
        // Not cancelable, so the back key cannot close it; a dismissDialog call is needed.
        dialog.setCancelable(false);

        showDialog();
    }

    public void showTimerDialog(Context context, final View.OnClickListener onClickListener, final TimerCallback callback, final String title,
                                final String startAddress, final String endAddress) {
        // Closes any current dialog and stops an earlier countdown before the counters are reset.
        DialogManager.INSTANCE.dismissDialog();
        progress = 0;
        tickCount = 0;
        secondsLeft = 20;
        dialog = new Dialog(context, R.style.actionSheetThemeTimer);
        dialog.setContentView(R.layout.call_timer_dialog_new);

        final DonutProgress donutProgress = dialog.findViewById(R.id.donut_progress);
        final FontTextView counterTv = dialog.findViewById(R.id.counterTv);
        final AutoFitFontTextView startAddressTv = dialog.findViewById(R.id.startAddressTv);
        final AutoFitFontTextView endAddressTv = dialog.findViewById(R.id.endAddressTv);
        final ImageView cancelTv = dialog.findViewById(R.id.cancelTv);
        startAddressTv.setText(startAddress);
        endAddressTv.setText(endAddress);
        cancelTv.setOnClickListener(onClickListener);

        // Runs for 180000 ms, three minutes, with a tick every 100 ms, which is about 1800 ticks.
        countDownTimer = new CountDownTimer(180000, 100) {

            public void onTick(long millisUntilFinished) {
                // Ten 100 ms ticks make one second: after 10 ticks the counter shows 19, after 200
                // ticks it shows 0 and secondsLeft goes back to 20, so the display repeats a
                // 20-second countdown until the timer ends.
                tickCount = tickCount + 1;

                if (tickCount == 10) {
                    tickCount = 0;
                    secondsLeft = secondsLeft - 1;
                    counterTv.setText("" + secondsLeft);
                    if (secondsLeft == 0) {
                        secondsLeft = 20;
                    }
                }

                if (progress >= 1800) {
                    countDownTimer.onFinish();
                }

                // Progress grows by 0.1 per tick, so over the full 1800 ticks it reaches about
                // 180.
                progress = progress + 0.1F;
                donutProgress.setProgress(progress);

            }

            @Override
            public void onFinish() {
                // The callback is told first; dismissDialog then closes the dialog and cancels the
                // timer.
                callback.onTimerFinished("");
                dismissDialog();
            }
        };

        countDownTimer.start();

        // Not cancelable; it closes when the timer finishes or when dismissDialog is called, for
        // example from the listener given for the cancel image.
        dialog.setCancelable(false);
        showDialog();
    }

    public void showGpsDialog(final Context context) {
        // Only an earlier GPS prompt is replaced; the shared dialog field is left as it is.
        dismissGpsDialog();
        gpsDialog = new Dialog(context, R.style.actionSheetTheme);
        gpsDialog.setContentView(R.layout.enable_gps_dialog);

        FontButton okBtn = gpsDialog.findViewById(R.id.ivPositive);
        // context must be an Activity, because the click casts it to open the location settings
        // screen; the result comes back to that activity's onActivityResult with request code
        // 9090.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9090);
                DialogManager.INSTANCE.dismissGpsDialog();
            }
        });

        // The back key can close the prompt only if AppUtils reported a valid location when it was
        // shown; otherwise the button is the only way out.
        gpsDialog.setCancelable(AppUtils.hasValidLocation(context));

        try {
            if (gpsDialog != null) {
                gpsDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showUpdateDialog(final Context context) {
        // Replaces whatever the shared dialog shows and stops any running countdown.
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        // Reuses the two-button confirmation layout with a new title and message, and hides the
        // negative button so Update is the only action.
        dialog.setContentView(R.layout.loc_confirmation_dialog);

        TextView title = dialog.findViewById(R.id.tvTitle);
        title.setText(context.getString(R.string.update_app));
        TextView message = dialog.findViewById(R.id.tvErrorMessage);
        message.setText(context.getString(R.string.update_app_msg));

        FontButton updateBtn = dialog.findViewById(R.id.ivPositive);
        FontButton cancelBtn = dialog.findViewById(R.id.ivNegative);
        cancelBtn.setVisibility(View.GONE);
        updateBtn.setText(context.getString(R.string.update));
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(context);
                DialogManager.INSTANCE.dismissDialog();
            }
        });

        showDialog();
    }
}
