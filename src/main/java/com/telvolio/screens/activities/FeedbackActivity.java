/*
 * Shows the summary of a finished trip from the trip status stored in AppPreferences, lets the
 * passenger rate the driver and attach a comment, and sends that feedback to the server. onCreate
 * builds the API clients and a progress dialog, then setupFeedbackScreen reads the stored status,
 * decides whether feedback is allowed yet and fills the views. The send button either submits the
 * rating through feedbackApi, or, while feedback is not yet allowed, fetches the running trip
 * through tripStatusRequester and may enable feedback once the status allows it. A connectivity
 * receiver, active only between onResume and onPause, shows a blocking dialog while offline and
 * replays a trip fetch that was deferred when the network returns. A successful submission updates
 * the stored user and leaves for the main screen.
 */
package com.telvolio.screens.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api2.ApiClient;
import com.telvolio.api2.ApiListener;
import com.telvolio.api2.EmptyApiListener;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.User;
import com.telvolio.models.response.FeedBackResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.socket.SocketManager;
import com.telvolio.socket.SocketService;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.telvolio.util.ConnectivityReceiver;
import com.telvolio.util.NotificationHelper;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringUtils;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.driverImageIv)
    CircularImageView driverImageIv;
    @BindView(R.id.driverNameTv)
    FontTextView driverNameTv;
    @BindView(R.id.invoiceMsgTv)
    FontTextView invoiceMsgTv;
    @BindView(R.id.tvTotalFareAmount)
    FontTextView tvTotalFareAmount;
    @BindView(R.id.totalPayoutTv)
    FontTextView totalPayoutTv;
    @BindView(R.id.currencyTv)
    FontTextView currencyTv;
    @BindView(R.id.tripIdTv)
    FontTextView tripIdTv;
    @BindView(R.id.driverRb)
    RatingBar driverRb;
    @BindView(R.id.pickUpTv)
    FontTextView pickUpTv;
    @BindView(R.id.dropOffTv)
    FontTextView dropOffTv;
    @BindView(R.id.sendBtn)
    FontTextView sendBtn;
    @BindView(R.id.tvServiceType)
    FontTextView tvServiceType;
    @BindView(R.id.cashIv)
    ImageView cashIv;
    @BindView(R.id.cashTv)
    FontTextView cashTv;
    @BindView(R.id.tvPaymetnFaileMsg)
    FontTextView tvPaymetnFaileMsg;
    /**
     * Loaded from AppPreferences in setupFeedbackScreen and replaced by onTripStatusLoaded when a
     * response for the same trip arrives.
     */
    private TripStatusResponse tripStatus;
    /**
     * Gates submission in onClick; set in setupFeedbackScreen or saveTripAndEnableFeedback and
     * never cleared back to false.
     */
    private boolean feedbackAllowed;
    private FeedbackActivity activity;
    private ProgressDialog progressDialog;
    /**
     * Set while offline so the receiver fetches the trip status once when the network returns.
     */
    private boolean pendingTripLoad;
    private CabApi tripStatusRequester;
    @BindView(R.id.feedbackImageview)
    ImageView feedbackImageview;
    private ApiClient feedbackApi;
    /**
     * True while a trip status request is in flight, so a tap on send does not start a second
     * request; tripStatusCallback clears it on success and on failure.
     */
    private boolean tripLoading;
    private ActivityNavigator navigationHelper;
    private String comment;
    private NotificationHelper tripStatusNotifier;
    /**
     * Trip id captured at setup; onTripStatusLoaded ignores responses whose trip id differs from
     * it, compared without case.
     */
    private String tripId;
    /**
     * Elapsed-realtime stamp of the last accepted send tap; 0 means no tap yet.
     */
    private long lastClickTime;

    @Override
    protected void onResume() {
        // Re-attaches the same listener each time the screen returns to the foreground; it is also
        // set in setupFeedbackScreen and when the network comes back.
        if (feedbackApi != null && feedbackCallback != null) {
            feedbackApi.setListener(feedbackCallback);
        }
        AppUtils.cancelNotifications(activity);
        // Read in onTripStatusLoaded to decide whether a notification is needed; onPause sets it
        // back to false.
        AppPreferences.setFeedbackForeground(true);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.location.GPS_ENABLED_CHANGE");
        // Registered here and unregistered in onPause, so GPS and connectivity changes are handled
        // only while the screen is in the foreground.
        registerReceiver(connectivityReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        activity = this;
        // The dialog cannot be cancelled by the user and shows the internet error text; the
        // receiver shows it when the network is lost and dismisses it when the network returns.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(this.getString(R.string.internet_error));
        tripStatusRequester = new CabApi();
        feedbackApi = new ApiClient();
        navigationHelper = ActivityNavigator.getInstance();

        setupToolbar(this.getString(R.string.feedback_activity_title), false);
        // Starts empty; the comment dialog replaces it, and it is sent as is, even when empty.
        comment = "";
        setupFeedbackScreen();
    }

    private void setupFeedbackScreen() {
        AppUtils.tintRatingBar(activity, driverRb);
        feedbackImageview.setImageDrawable(
                AppUtils.getBlackTintedDrawable(activity, R.drawable.comment_icon));
        AppPreferences.setPendingApiCallRequired(true);
        ensureConnection();
        tripStatusNotifier = new NotificationHelper(activity);
        tripStatus = AppPreferences.getTripStatus();
        // Reads getData() here and below without a null check, so the stored status must carry
        // data.
        tripId = tripStatus.getData().getTrip_id();
        // Two different fields are checked: the data's status must be "feedback", or the
        // response's own status must be "completed", both without case.
        if (tripStatus.getData().getStatus().equalsIgnoreCase("feedback") ||
                tripStatus.getStatus().equalsIgnoreCase("completed")) {
            feedbackAllowed = true;
        }
        feedbackApi.setListener(feedbackCallback);
        bindTripDetails();
    }

    /**
     * Fills the summary views from tripStatus. A view whose source value fails the StringUtils.isNotEmpty check
     * keeps its layout default.
     */
    private void bindTripDetails() {
        currencyTv.setText(AppPreferences.getCurrencySymbol());
        if (tripStatus != null) {
            // The driver name is shown with a trailing space appended.
            driverNameTv.setText(
                    tripStatus.getData().getFull_name() + " ");
            if (StringUtils.isNotEmpty(tripStatus.getData().getImg_id())) {
                Picasso.get()
                        .load(tripStatus.getData().getImg_id())
                        .into(driverImageIv);
            }
            pickUpTv.setText(tripStatus.getData().getStart_address());
            dropOffTv.setText(tripStatus.getData().getEnd_address());
            tripIdTv.setText(tripStatus.getData().getTrip_no());
            if (StringUtils.isNotEmpty(tripStatus.getData().getSub_total())) {
                double subTotal = Double.parseDouble(tripStatus.getData().getSub_total());
                // round to two decimals
                subTotal = (int) Math.round(subTotal * 100) / 100.0;
                totalPayoutTv.setText(String.valueOf(subTotal));
            }
            // Only the string "false", in any case, shows the payment-failed dialog and message.
            // Any other value, or one failing StringUtils.isNotEmpty, hides the message.
            if (StringUtils.isNotEmpty(tripStatus.getTcs()) && tripStatus.getTcs().equalsIgnoreCase("false")) {
                // Both buttons of this dialog only dismiss it.
                showPaymentFailedDialog();
                tvPaymetnFaileMsg.setVisibility(View.VISIBLE);
            } else {
                tvPaymetnFaileMsg.setVisibility(View.GONE);
            }


            if (StringUtils.isNotEmpty(tripStatus.getData().getVehicle_type())) {
                tvServiceType.setText(tripStatus.getData().getVehicle_type());
            }
            // Only "stripe" or "paypal", without case, change the label and icon; any other method
            // keeps the layout's default cash display.
            if (StringUtils.isNotEmpty(tripStatus.getData().getPaymentMethod())
                    && tripStatus.getData().getPaymentMethod().equalsIgnoreCase("stripe")) {
                cashTv.setText(getResources().getString(R.string.feedback_activity_card));
                cashIv.setImageResource(R.drawable.credit_card);
            } else if (StringUtils.isNotEmpty(tripStatus.getData().getPaymentMethod())
                    && tripStatus.getData().getPaymentMethod().equalsIgnoreCase("paypal")) {
                cashTv.setText(
                        getResources().getString(R.string.feedback_activity_paypal));
                cashIv.setImageResource(R.drawable.paypal_icon);
            }
            //-------- set invoce msg
            if (StringUtils.isNotEmpty(tripStatus.getData().getStart_balance())) {
                String startBalance = tripStatus.getData().getStart_balance();
                // Removes every minus sign and writes the result back into tripStatus's data, so
                // the checks and message below see a positive value, e.g. "-5.00" becomes "5.00".
                if (startBalance.contains("-")) {
                    tripStatus.getData().setStart_balance(startBalance.replace("-", ""));
                }
            }
            String invoiceMsg = "";
            // The first matching branch wins: promo and wallet both above zero, then promo with
            // start balance, then promo alone, then wallet alone, then start balance alone.
            // Example: promo "2", wallet "0", balance "3" picks the second branch and ends with "
            // (2 + 3)". A non-numeric value here throws NumberFormatException out of the method.
            if (StringUtils.isNotEmpty(tripStatus.getData().getPromo_deduction())
                    && Double.parseDouble(tripStatus.getData().getPromo_deduction()) > 0
                    &&
                    StringUtils.isNotEmpty(tripStatus.getData().getWallet_deduction())
                    && Double.parseDouble(tripStatus.getData().getWallet_deduction()) > 0) {
                invoiceMsg = getString(R.string.feedback_activity_promowalletdeduction)
                        + AppPreferences.getCurrencySymbol()
                        + "(" + tripStatus.getData().getPromo_deduction() + " + " + tripStatus.getData().getWallet_deduction() + ")";
            } else if (StringUtils.isNotEmpty(tripStatus.getData().getPromo_deduction())
                    && Double.parseDouble(tripStatus.getData().getPromo_deduction()) > 0
                    &&
                    StringUtils.isNotEmpty(tripStatus.getData().getStart_balance())
                    && Double.parseDouble(tripStatus.getData().getStart_balance()) > 0
            ) {
                invoiceMsg = getString(R.string.feedbackactivity_invoicemsg1_promoanddues)
                        + " "
                        + AppPreferences.getCurrencySymbol()
                        + " (" + tripStatus.getData().getPromo_deduction() + " + " + tripStatus.getData().getStart_balance() + ")";
            } else if (StringUtils.isNotEmpty(tripStatus.getData().getPromo_deduction())
                    && Double.parseDouble(tripStatus.getData().getPromo_deduction()) > 0) {
                invoiceMsg = getString(R.string.feedback_activity_promodeduction)
                        + AppPreferences.getCurrencySymbol()
                        + tripStatus.getData().getPromo_deduction();
            } else if (StringUtils.isNotEmpty(tripStatus.getData().getWallet_deduction())
                    && Double.parseDouble(tripStatus.getData().getWallet_deduction()) > 0) {
                invoiceMsg = getString(R.string.feedback_activity_walletdeduction)
                        + " " + AppPreferences.getCurrencySymbol()
                        + tripStatus.getData().getWallet_deduction();
            } else if (StringUtils.isNotEmpty(tripStatus.getData().getStart_balance())
                    && Double.parseDouble(tripStatus.getData().getStart_balance()) > 0) {
                invoiceMsg = getString(R.string.feedbackactivity_invoicemsg_dues)
                        + "  " + AppPreferences.getCurrencySymbol()
                        + tripStatus.getData().getStart_balance();
            }

            if (StringUtils.isNotEmpty(invoiceMsg)) {
                invoiceMsgTv.setVisibility(View.VISIBLE);
                invoiceMsgTv.setText(invoiceMsg);
            } else {
                // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the
                // payment-failed message.
                invoiceMsgTv.setVisibility(View.INVISIBLE);
            }
            if (StringUtils.isNotEmpty(tripStatus.getData().getTrip_charges())) {
                tvTotalFareAmount.setText(AppPreferences.getCurrencySymbol() + tripStatus.getData().getTrip_charges());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the main screen and finishes this one rather than returning to the
        // previous screen.
        navigationHelper.openMainFromLogin(activity, false);
        activity.finish();
    }

    @OnClick({R.id.feedbackImageview, R.id.sendBtn})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.feedbackImageview:
                showCommentDialog();
                break;
            case R.id.sendBtn:
                // ignore repeated taps within one second
                if ((lastClickTime != 0) &&
                        (SystemClock.elapsedRealtime() - lastClickTime < 1000)) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (feedbackAllowed) {
                    if (driverRb.getRating() > 0) {
                        // Dismissed by feedbackCallback, on success and on error.
                        DialogManager2.INSTANCE.showLoadingDialog(activity);
                        feedbackApi.submitFeedback(
                                feedbackCallback,
                                activity,
                                driverRb.getRating(),
                                tripStatus.getData().getTrip_id(),
                                tripStatus.getData().getDriver_id(),
                                comment);
                    } else {
                        AppUtils.showToast(
                                activity,
                                this.getString(R.string.feedback_activity_ratedriver));
                    }
                } else {
                    AppUtils.showToast(
                            activity,
                            getString(R.string.feedback_activity_waitfeedback));
                    // Without the network no request is made here; only the toast is shown.
                    if (AppUtils.isNetworkAvailable(activity, false) && !tripLoading) {
                        tripLoading = true;
                        tripStatusRequester.fetchPassengerRunningTrip(tripStatusCallback, activity);
                    }
                }
                break;
        }
    }

    public void showCommentDialog() {
        // Passes the current comment in, and whatever the dialog returns through the callback
        // replaces it.
        DialogManager2.INSTANCE.showFeedbackDialog(activity, comment, new TimerCallback() {
            @Override
            public void onTimerFinished(String data) {
                comment = data;
            }
        });
    }

    public void showPaymentFailedDialog() {
        DialogManager2.INSTANCE.showPaymentFailedDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.INSTANCE.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.INSTANCE.dismissDialog();
            }
        });

    }

    /**
     * Checks the response's top-level status only, and persists the status only when feedback
     * becomes allowed.
     */
    private void saveTripAndEnableFeedback() {
        if (tripStatus.getStatus().equalsIgnoreCase("feedback") ||
                tripStatus.getStatus().equalsIgnoreCase("completed")) {
            AppPreferences.setTripStatus(tripStatus);
            feedbackAllowed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) { progressDialog.dismiss(); }
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 9090 are handled: location is re-checked, and either the
        // GPS dialog is shown or the location service is restarted.
        if (requestCode == 9090) {
            if (!AppUtils.isLocationEnabled(this.activity)) {
                DialogManager.INSTANCE.showGpsDialog(this.activity);
            } else {
                ActivityNavigator.getInstance().restartLocationService(this.activity);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPreferences.setFeedbackForeground(false);
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Does nothing while the socket is connected; otherwise it blocks the screen with a loading
     * dialog until the socket service's bind callback dismisses it.
     */
    private void ensureConnection() {
        if (!SocketManager.getInstance().isConnected()) {
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            SocketService.getInstance().bind(new TimerCallback() {
                @Override
                public void onTimerFinished(String data) {
                    DialogManager2.INSTANCE.dismissDialog();
                }
            });
        }
    }

    /**
     * Each handler switches to the UI thread before touching dialogs or views.
     */
    private ApiListener feedbackCallback = new EmptyApiListener() {
        @Override
        public void onFeedbackResponse(final FeedBackResponse response) {
            super.onFeedbackResponse(response);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.cancelNotifications(activity);
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(
                            activity, FeedbackActivity.this.activity.getString(R.string.feedback_activity_msg));
                    User modifiedUser = AppPreferences.getUser();
                    // Keeps the stored rating and credit when the response's value fails the StringUtils.isNotEmpty
                    // check.
                    modifiedUser.setRating(StringUtils.isNotEmpty(response.getRating())
                            ? response.getRating() : modifiedUser.getRating());
                    modifiedUser.setCredit(StringUtils.isNotEmpty(response.getCredit())
                            ? response.getCredit() : modifiedUser.getCredit());
                    AppPreferences.saveUser(modifiedUser);
                    // Lowers the stored running trip count by one for each successful submission.
                    AppPreferences.setRunningTripCount(AppPreferences.getRunningTripCount() - 1);
                    // The screen is finished before the main screen is opened, so back from there
                    // does not return here.
                    activity.finish();
                    navigationHelper.openMainAfterTrip(activity, false);
                }
            });
        }

        @Override
        public void onUnauthorized() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.logout(activity);
                }
            });
        }

        @Override
        public void onError(final String errorMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    // Concatenating with "" turns a null message into the text "null" rather than
                    // throwing.
                    AppUtils.showToast(activity, "" + errorMessage);
                }
            });
        }
    };

    /**
     * Any action other than the GPS change is treated as a connectivity change.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equalsIgnoreCase("android.location.GPS_ENABLED_CHANGE")) {
                if (!AppUtils.isLocationEnabled(FeedbackActivity.this.activity)) {
                    DialogManager.INSTANCE.showGpsDialog(FeedbackActivity.this.activity);
                } else {
                    DialogManager.INSTANCE.dismissGpsDialog();
                }
            } else {
                if (AppUtils.isNetworkAvailable(context, false)) {
                    if (progressDialog != null) { progressDialog.dismiss(); }
                    // Replays a deferred fetch once and clears the flag first, so repeated
                    // connectivity broadcasts do not repeat it.
                    if (pendingTripLoad) {
                        pendingTripLoad = false;
                        tripLoading = true;
                        tripStatusRequester.fetchPassengerRunningTrip(tripStatusCallback, FeedbackActivity.this.activity);
                    }
                    ensureConnection();
                    if (feedbackApi != null && feedbackCallback != null) {
                        feedbackApi.setListener(feedbackCallback);
                    }
                } else {
                    // Defers the next trip fetch and blocks the screen until connectivity returns.
                    pendingTripLoad = true;
                    progressDialog.show();
                }
            }
        }
    };
    /**
     * Both paths clear tripLoading, so a later tap on send can request the status again.
     */
    private ApiCallback tripStatusCallback = new ApiCallbackAdapter() {
        @Override
        public void onTripStatusLoaded(TripStatusResponse tripStatusResponse) {
            tripLoading = false;
            FeedbackActivity.this.onTripStatusLoaded(tripStatusResponse);
        }

        @Override
        public void onFailure(String errorMessage) {
            tripLoading = false;
            FeedbackActivity.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                }
            });
        }
    };

    public void onTripStatusLoaded(final TripStatusResponse tripStatusResponse) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Responses for another trip are ignored; for this trip the status is saved, then
                // re-read from AppPreferences so tripStatus matches what was stored.
                if (tripId.equalsIgnoreCase(tripStatusResponse.getData().getTrip_id())) {
                    AppPreferences.setTripStatus(tripStatusResponse);
                    tripStatus = AppPreferences.getTripStatus();
                    AppUtils.cancelNotifications(activity);

                    // A notification is shown only when the screen is not in the foreground, which
                    // onResume and onPause track through this flag.
                    if (!AppPreferences.isFeedbackForeground()) {
                        tripStatusNotifier.showTripNotification(activity, tripStatus);
                    }
                    saveTripAndEnableFeedback();
                }
            }
        });
    }
}
