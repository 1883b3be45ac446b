/*
 * Runs the SMS-code step of phone verification inside a NumberVerificationActivity. On view
 * creation it starts a 60-second countdown; when the countdown ends, the resend button appears,
 * and resending restarts the countdown and asks CabApi to send a new code to the stored phone
 * number. While the fragment is resumed, a broadcast receiver reads incoming SMS, takes the first
 * four-digit word as the code, fills the field and submits it; submitCode does the same for a
 * typed code. Verification and resend share verificationCallback, which on success opens
 * registration, marks the number verified and finishes the activity.
 */
package com.telvolio.screens.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.constants.VerificationConstants;
import com.telvolio.screens.activities.NumberVerificationActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Verifies the phone number with the code sent by SMS.
 */
public class CodeVerificationFragment extends Fragment {

  /**
   * Null between cancelCountdown and the next startCountdown. It is kept so a restart or view
   * teardown can stop the running timer.
   */
  private CountDownTimer countDownTimer;
  private Unbinder unbinder;

  @BindView(R.id.counterTv)
  FontTextView counterTv;
  @BindView(R.id.resendCodeBtn)
  FontButton resendCodeBtn;

  @BindView(R.id.ivIcon)
  ImageView ivIcon;

  @BindView(R.id.verificationCodeEt_1)
  FontEditText verificationCodeEt;
  @BindView(R.id.titleMsg)
  AutoFitFontTextView titleMsg;

  private CabApi verifier;
  private ActivityNavigator navigator;
  private NumberVerificationActivity activity;

  private int unusedCounter = 0;
  /**
   * Counts 100 ms ticks; every tenth tick lowers secondsRemaining by one, so the label changes
   * about once per second.
   */
  private int tickCount = 0;
  /**
   * startCountdown sets this to 60 before any tick, so the initial 45 never reaches the label.
   */
  private int secondsRemaining = 45;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.code_verification_fragment, container, false);
    unbinder = ButterKnife.bind(this,rootView);
    // The cast requires the host activity to be a NumberVerificationActivity.
    activity = (NumberVerificationActivity) getActivity();
    navigator = ActivityNavigator.getInstance();
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    verifier = new CabApi();
    activity.setTitleWithBack(getString(R.string.tb_title_enter_verification));

    ivIcon.setImageDrawable(AppUtils.getBackgroundTintedDrawable(activity, R.drawable.smartphone));
    clearCodeInput();

    // The field becomes focusable on touch, and returning false lets normal touch handling
    // (cursor, keyboard) carry on.
    verificationCodeEt.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        verificationCodeEt.setFocusableInTouchMode(true);
        verificationCodeEt.setFocusable(true);
        verificationCodeEt.requestFocus();
        return false;
      }
    });

    // Any editor action, including done, only hides the keyboard; the code is not submitted from
    // here.
    verificationCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(activity, verificationCodeEt);
        return true;
      }
    });

    verificationCodeEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });

    startCountdown();
  }

  /**
   * Clears the input, stops any running timer and resets the counters, then starts a fresh
   * 60-second timer with 100 ms ticks.
   */
  private void startCountdown() {

    clearCodeInput();
    cancelCountdown();

    unusedCounter = 0;
    tickCount = 0;
    secondsRemaining = 60;

    countDownTimer = new CountDownTimer(60000, 100) {
      @Override public void onTick(long millisUntilFinished) {
        // Example: after the first ten ticks secondsRemaining goes from 60 to 59, and the label
        // reads "00:59" followed by the seconds string.
        if (++tickCount == 10) {
          tickCount = 0;
          secondsRemaining--;
          counterTv.setText(
              "00:" + secondsRemaining + " " + getString(R.string.seconds));
        }
      }

      // When the timer ends, the counter shows 00:00, the resend button becomes visible and the
      // activity's titles are set again with the next label.
      @Override public void onFinish() {
        secondsRemaining = 0;
        resendCodeBtn.setVisibility(View.VISIBLE);
        activity.showTitles(getString(R.string.tb_title_enter_verification),
            getString(R.string.common_next));
        counterTv.setText("00:00 " + getString(R.string.seconds));
      }
    };
    countDownTimer.start();
  }

  /**
   * unbind clears the bound views, so the null check in clearCodeInput covers this call.
   * Cancelling the timer stops later ticks from touching views that are gone.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    cancelCountdown();
    clearCodeInput();
  }

  private void cancelCountdown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  private void clearCodeInput() {

    if (verificationCodeEt != null) {
      verificationCodeEt.getText().clear();
    }
  }

  @OnClick(R.id.resendCodeBtn)
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.resendCodeBtn:
        resendCode();
        break;
    }
  }

  /**
   * Sends the trimmed code only after the network check and the non-empty check pass; the result
   * arrives in verificationCallback.
   */
  public void submitCode() {

    if (AppUtils.isNetworkAvailable(activity, true)) {

      if (validateCode()) {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        verifier.verifyPinCode(activity, verificationCallback,
            verificationCodeEt.getText().toString().trim());
      }
    }
  }

  /**
   * The countdown restarts, clearing the field, before the send request goes out; the loading
   * dialog stays up until verificationCallback dismisses it.
   */
  private void resendCode() {

    if (AppUtils.isNetworkAvailable(activity, true)) {
      DialogManager2.INSTANCE.showLoadingDialog(activity);
      //clear old code and reset timer
      startCountdown();
      verifier.sendPhoneCode(activity, verificationCallback,
          AppPreferences.getPhoneNumber());
    }
  }

  private boolean validateCode() {

    boolean isValid = false;

    if (StringUtils.isEmpty(verificationCodeEt.getText().toString())) {

      verificationCodeEt.setError(getString(R.string.error_field_empty));
      verificationCodeEt.requestFocus();

    } else {
      isValid = true;
    }

    return isValid;
  }

  /**
   * On success the order is: open registration, store the verified flag, then finish this
   * activity.
   */
  private ApiCallback verificationCallback = new ApiCallbackAdapter() {

    @Override public void onRequestSucceeded() {
      activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          DialogManager2.INSTANCE.dismissDialog();

          AppUtils.showToast(activity, activity.getString(R.string.numberverified_toast_txt));

          navigator.openRegister(activity);
          AppPreferences.setPhoneNumberVerified(true);
          activity.finish();
        }
      });
    }

    // Any status code only closes the dialog and shows the resend toast.
    @Override public void onStatusCode(int errorCode) {
      activity.runOnUiThread(new Runnable() {
        @Override public void run() {

          DialogManager2.INSTANCE.dismissDialog();
          AppUtils.showToast(activity, activity.getString(R.string.resendcode_toast_txt));
        }
      });
    }

    @Override public void onFailure(final String message) {

      // Skips the UI work once the fragment has lost its activity or its view.
      if (activity != null && getView() != null) {
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {

            DialogManager2.INSTANCE.dismissDialog();
            DialogManager2.INSTANCE.showInvalidCodeDialog(activity);
          }
        });
      }
    }
  };

  /**
   * Registered here and unregistered in onPause, so the receiver listens only while the fragment
   * is resumed. The two calls must stay paired, because unregistering a receiver that is not
   * registered throws IllegalArgumentException.
   */
  @Override public void onResume() {

    getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    verificationCodeEt.requestFocus();
    InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(verificationCodeEt, InputMethodManager.SHOW_IMPLICIT);
    super.onResume();
  }

  @Override public void onPause() {

    getActivity().unregisterReceiver(smsReceiver);
    super.onPause();
  }

  /**
   * Reads only the first message part (index 0 of getMessagesFromIntent or of the "pdus" extra),
   * so a code in a later segment of a multi-part SMS is not seen. KitKat and later use the
   * Telephony helper, while older versions decode the raw PDU. Any exception is caught and
   * printed, leaving the field unchanged.
   */
  private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

    @Override public void onReceive(Context context, Intent intent) {
      SmsMessage smsMessage = null;
      String code = "";

      boolean isSmsReceived = intent.getAction()
          .equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED");
      try {
        if (isSmsReceived) {

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            smsMessage = Telephony.Sms.Intents.getMessagesFromIntent(intent)[0];
          } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
              Object[] pdus = (Object[]) bundle.get("pdus");
              if (pdus != null) {
                smsMessage = SmsMessage.createFromPdu((byte[]) pdus[0]);
              }
            }
          }
          if (smsMessage != null) {
            code = extractCode(smsMessage.getMessageBody());
            // The static field is overwritten on every received SMS, with an empty string when no
            // code is found.
            VerificationConstants.VERIFICATION_CODE_RECEIVED = code;
            // A non-empty code fills the field and is sent straight away, without the network
            // check that submitCode performs.
            if (!code.isEmpty()) {

              verificationCodeEt.setText(VerificationConstants.VERIFICATION_CODE_RECEIVED);
              DialogManager2.INSTANCE.showLoadingDialog(activity);
              verifier.verifyPinCode(activity, verificationCallback,
                  VerificationConstants.VERIFICATION_CODE_RECEIVED);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Splits on single spaces and returns the first word of exactly four digits, or an empty string
   * if there is none. For example, "Your code is 4821 thanks" gives "4821", while "code:4821" or
   * "4821." gives an empty string because the word must be digits only.
   */
  private String extractCode(String message) {

    String code = "";
    for (String word : message.split(" ")) {
      if ((word.length() == 4) && word.matches("\\d+")) {
        code = word;
        break;
      }
    }
    return code;
  }
}
