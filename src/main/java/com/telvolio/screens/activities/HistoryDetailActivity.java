/*
 * Shows one past trip's details and invoice breakdown on screen. onCreate inflates the layout,
 * binds the views through ButterKnife and reads the TripHistoryData passed in the launching
 * Intent. Only when that trip carries an invoice does it copy addresses, driver name and photo,
 * dates, distance, time, each fee and the rounded total into the bound views. All of that filling
 * runs inside one try block, so the first exception stops the rest and leaves later views with
 * their layout text. The toolbar title, built from the trip number, is set afterwards whether or
 * not an invoice was present.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.util.AppUtils;
import com.telvolio.models.data.Predefine_rating;
import com.telvolio.models.data.TripHistoryData;
import com.telvolio.screens.helpers.PreferenceHelper;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontTextView;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HistoryDetailActivity extends BaseActivity {
    @BindView(R.id.startAddressTv)
    FontTextView startAddressTv;

    @BindView(R.id.endAddressTv)
    FontTextView endAddressTv;

    @BindView(R.id.nameTv)
    AutoFitFontTextView nameTv;

    @BindView(R.id.timeTv)
    FontTextView timeTv;

    @BindView(R.id.transactionFeeTv)
    FontTextView transactionFeeTv;

    @BindView(R.id.totalDistanceTv)
    FontTextView totalDistanceTv;

    @BindView(R.id.totalTimeTv)
    FontTextView totalTimeTv;

    @BindView(R.id.CompletedDateTv)
    FontTextView CompletedDateTv;

    @BindView(R.id.tripFaretv)
    FontTextView tripFaretv;

    @BindView(R.id.totalAmountTv)
    FontTextView totalAmountTv;

    @BindView(R.id.paymentTypeTv)
    FontTextView paymentTypeTv;

    @BindView(R.id.fareTv)
    FontTextView fareTv;

    @BindView(R.id.fareGstTv)
    FontTextView fareGstTv;

    @BindView(R.id.taxiLezyTv)
    FontTextView taxiLezyTv;

    @BindView(R.id.levyGstTv)
    FontTextView levyGstTv;

    @BindView(R.id.totalGstTv)
    FontTextView totalGstTv;

    @BindView(R.id.savingTv)
    FontTextView savingTv;

    @BindView(R.id.imgUserHistory)
    CircularImageView imgUserHistory;

    @BindView(R.id.baseFareTv)
    FontTextView baseFareTv;

    @BindView(R.id.walletTv)
    FontTextView walletTv;

    @BindView(R.id.subtotalTv)
    FontTextView subtotalTv;

    @BindView(R.id.serviceTypeTv)
    FontTextView serviceTypeTv;

    @BindView(R.id.promoTv)
    FontTextView promoTv;
    /**
     * Holds this activity, which is passed as the Context to AppUtils.loadImage.
     */
    private HistoryDetailActivity activity;
    private TripHistoryData tripDetails;
    ArrayList<Predefine_rating> ratings = new ArrayList<>();
    /**
     * Appended to the stored date format to give a 12-hour time with an AM/PM marker, so a stored
     * "dd/MM/yyyy" becomes "dd/MM/yyyy hh:mm a". The leading space separates the date from the
     * time.
     */
    private final String timeFormatSuffix = " hh:mm a";
    /**
     * Pattern passed to AppUtils.reformatDate with the accept and finish times: ISO-8601 with
     * milliseconds and a literal Z.
     */
    private final String isoDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Must follow setContentView so that the ids the binding looks up exist in the inflated
        // layout.
        ButterKnife.bind(this);
        activity = this;
        if (getIntent() != null) {
            // The launcher must put a serializable TripHistoryData under the key "TRIP_DETAILS",
            // because the cast fails with ClassCastException for any other type.
            tripDetails = (TripHistoryData) getIntent().getSerializableExtra("TRIP_DETAILS");

            // Without an invoice no view is filled, and only the toolbar title below is set.
            if (tripDetails.getInvoice() != null) {
                endAddressTv.setText(tripDetails.getEndAddress());
                startAddressTv.setText(tripDetails.getStartAddress());
                try {
                    // A null driver, or a name StringUtils.isNotEmpty rejects, shows R.string.common_na.
                    nameTv.setText(tripDetails.getDriver() != null && StringUtils.isNotEmpty(tripDetails.getDriver().getName()) ?
                            tripDetails.getDriver().getName() : getString(R.string.common_na));
                    // Passes the accept time with isoDatePattern and with the stored date format
                    // plus timeFormatSuffix. The completed date on the next line uses the same two
                    // patterns with the finish time.
                    timeTv.setText(AppUtils.reformatDate(tripDetails.getAcceptTime(), isoDatePattern, PreferenceHelper.getDateFormat() + timeFormatSuffix));
                    CompletedDateTv.setText(AppUtils.reformatDate(tripDetails.getFinishTime(), isoDatePattern, PreferenceHelper.getDateFormat() + timeFormatSuffix));

                    if (StringUtils.isNotEmpty(tripDetails.getTrip_type())){
                        // StringUtils.capitalize upper-cases only the first character, so "rental"
                        // becomes "Rental" and the rest is kept as is.
                        serviceTypeTv.setText(StringUtils.capitalize(tripDetails.getTrip_type()));
                    } else {
                        serviceTypeTv.setText("");
                    }

                    // The distance unit comes from the app settings. A missing km value leaves
                    // just a space followed by the unit.
                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getKm())) {
                        totalDistanceTv.setText(tripDetails.getInvoice().getKm() + " " + PreferenceHelper.getAppConfig().getSettings().getApp_distance_unit());
                    } else {
                        totalDistanceTv.setText(" " + PreferenceHelper.getAppConfig().getSettings().getApp_distance_unit());
                    }

                    // Each amount is the currency symbol followed by the raw invoice string, with
                    // no formatting. A value StringUtils.isNotEmpty rejects shows the symbol plus "0". The
                    // same rule holds for the amounts below.
                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getTripFare())) {
                        fareTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getTripFare());
                    } else {
                        fareTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getFareGST())) {
                        fareGstTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getFareGST());
                    } else {
                        fareGstTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getFareLevy())) {
                        taxiLezyTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getFareLevy());
                    } else {
                        taxiLezyTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getLevyGST())) {
                        levyGstTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getLevyGST());
                    } else {
                        levyGstTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getTotalGST())) {
                        totalGstTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getTotalGST());
                    } else {
                        totalGstTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getSaving())) {
                        savingTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getSaving());
                    } else {
                        savingTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getBaseFare())) {
                        baseFareTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getBaseFare());
                    } else {
                        baseFareTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getWallet_deduction())) {
                        walletTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getWallet_deduction());
                    } else {
                        walletTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getAdmin_fee())) {
                        transactionFeeTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getAdmin_fee());
                    } else {
                        transactionFeeTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getMinutes())) {
                        // A non-numeric minutes string throws NumberFormatException here, and the
                        // catch below absorbs it, so none of the later views are filled.
                        // Math.round rounds halves up, so "12.5" gives 13 and "12.4" gives 12.
                        // When minutes are missing, totalTimeTv keeps its layout text.
                        float minutes = Float.parseFloat(tripDetails.getInvoice().getMinutes());
                        int roundedMinutes = Math.round(minutes);

                        // Price per minute and per km read as 0 when missing or non-numeric.
                        float pricePerMin = NumberUtils.toFloat(tripDetails.getInvoice().getPricePerMin());
                        float pricePerKm = NumberUtils.toFloat(tripDetails.getInvoice().getPricePerKm());
                        totalTimeTv.setText(roundedMinutes + " mins");
                    }
                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getPromo_deduction())) {
                        promoTv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getPromo_deduction());
                    } else {
                        promoTv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getInvoice().getFareNoAdmin())) {
                        tripFaretv.setText(PreferenceHelper.getCurrencySymbol() + tripDetails.getInvoice().getFareNoAdmin());
                    } else {
                        tripFaretv.setText(PreferenceHelper.getCurrencySymbol() + "0");
                    }

                    if (StringUtils.isNotEmpty(tripDetails.getPaymentMethod())) {
                        // Only "stripe" (shown as card) and "paypal" are matched, ignoring case.
                        // Any other method leaves paymentTypeTv unchanged.
                        if ("stripe".equalsIgnoreCase(tripDetails.getPaymentMethod()))
                            paymentTypeTv.setText(getResources().getString(R.string.feedback_activity_card));
                        else
                            if ("paypal".equalsIgnoreCase(tripDetails.getPaymentMethod()))
                            paymentTypeTv.setText(getResources().getString(R.string.feedback_activity_paypal));
                    }

                    // A null payment type throws here, and the catch then skips the total and the
                    // driver photo.
                    if (tripDetails.getInvoice().getPayment_type().equalsIgnoreCase("Card")) {
                        // The sub total string is parsed exactly, rounded half-up to two places,
                        // then printed through float. So "12.345" shows 12.35 and "12.50" shows
                        // 12.5, because String.valueOf(float) drops trailing zeros. A sub total
                        // that is not a number throws NumberFormatException into the catch.
                        BigDecimal subtotal = new BigDecimal(tripDetails.getInvoice().getSub_total()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        totalAmountTv.setText(PreferenceHelper.getCurrencySymbol() + String.valueOf(subtotal.floatValue()));
                    } else {
                        BigDecimal subtotal = new BigDecimal(tripDetails.getInvoice().getSub_total()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        totalAmountTv.setText(PreferenceHelper.getCurrencySymbol() + String.valueOf(subtotal.floatValue()));
                    }
                    // Runs last in the try block, so any earlier exception leaves the driver image
                    // unset. R.drawable.place_holder is passed along with the driver's image
                    // value.
                    AppUtils.loadImage(activity, imgUserHistory, R.drawable.place_holder, tripDetails.getDriver().getpImg());
                    String startBalance = valueOrEmpty(tripDetails.getInvoice().getStart_balance());
                    String walletDeduction = valueOrEmpty(tripDetails.getInvoice().getWallet_deduction());
                } catch (Exception e) {
                    // Failures are only logged. The screen stays open with whatever views were
                    // filled before the exception.
                    e.printStackTrace();
                }
            }
        }
        // Runs outside both checks, so it is reached even when the trip has no invoice. The title
        // is the R.string.history_main_tripid text directly followed by the upper-cased trip
        // number.
        setToolbarTitle(getString(R.string.history_main_tripid) + tripDetails.getTripNo().toUpperCase());
    }

    /**
     * Returns value when StringUtils.isNotEmpty accepts it, otherwise an empty string.
     */
    private String valueOrEmpty(String value) {
        return StringUtils.isNotEmpty(value) ? value : "";
    }

}
