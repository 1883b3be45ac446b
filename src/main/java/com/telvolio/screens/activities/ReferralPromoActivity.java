/*
 * Shows the user's referral code together with the promo price, currency symbol and referral text
 * taken from stored settings, and lets the user share a message that contains the code. onCreate
 * binds the views, fills them once from AppPreferences and then attaches the listeners. Every
 * share button and the long press on the code build their text through getShareMessage, which
 * reads the social message template and the promoCode field. promoCode starts as an empty string
 * and takes the user's code only when one is set, so sharing still works without a code.
 */
package com.telvolio.screens.activities;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import com.telvolio.models.data.User;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import me.grantland.widget.AutofitTextView;

public class ReferralPromoActivity extends BaseActivity {
    /**
     * Set to this in onCreate before populateViews, which passes it as the Context for tinting;
     * the anonymous listeners also use it.
     */
    private ReferralPromoActivity activity;
    /**
     * The empty default keeps replace("-R-", promoCode) from receiving null when the user has no
     * code.
     */
    private String promoCode = "", promoPrice;
    @BindView(R.id.ivReferalActivity)
    ImageView ivReferalActivity;
    @BindView(R.id.tvPrice)
    FontTextView tvPrice;
    @BindView(R.id.tvPromoValue)
    FontTextView tvPromoValue;
    @BindView(R.id.tvAmountCurrency)
    FontTextView tvAmountCurrency;
    @BindView(R.id.tvMsg)
    AutofitTextView tvMsg;
    @BindView(R.id.ivSms)
    ImageView ivSms;
    @BindView(R.id.ivWhatsApp)
    ImageView ivWhatsApp;
    @BindView(R.id.ivFacebook)
    ImageView ivFacebook;
    @BindView(R.id.ivTwitter)
    ImageView ivTwitter;
    /**
     * One listener serves all four share icons and dispatches on the clicked view's id: SMS and
     * WhatsApp go through AppUtils, and Facebook goes through shareOnFacebook.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ivSms:
                    AppUtils.sendSms(activity,getShareMessage());
                    break;
                case R.id.ivWhatsApp:
                    AppUtils.shareToWhatsApp(activity,getShareMessage());
                    break;
                case R.id.ivFacebook:
                    shareOnFacebook();
                    break;
                case R.id.ivTwitter:
                    // Targets the Twitter app package directly, so no chooser appears; if that app
                    // is missing, startActivity throws ActivityNotFoundException and a toast is
                    // shown instead.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setPackage("com.twitter.android");
                    intent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showToast(activity, getString(R.string.application_not_found));
                    }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.promo_fragment_layout);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        activity = this;
        setScreenTitle(getString(R.string.promoscreen_title));
        // populateViews reads the bound views and the activity field, so it must follow both the
        // bind and the assignment above.
        populateViews();
        setListeners();
    }

    private void populateViews() {
        User user = AppPreferences.getUser();
        // With no promo code, the code view keeps its layout text and promoCode stays empty.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(user.getPromo_code())) {
            promoCode = user.getPromo_code();
            tvPromoValue.setText(promoCode);
        }
        // Price, currency symbol and referral text are set together, and only when a promo price
        // is configured; with an empty price all three keep their layout defaults.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(AppPreferences.getSettings().getSettings().getPromo_price())) {
            promoPrice = AppPreferences.getSettings().getSettings().getPromo_price();
            tvPrice.setText(promoPrice);
            tvAmountCurrency.setText(AppPreferences.getCurrencySymbol());
            tvMsg.setText(AppPreferences.getSettings().getSettings().getReferral_msg());
        }
        // Both tinted drawables are applied every time the screen is created, whatever the
        // branches above decided.
        ivReferalActivity.setImageDrawable(AppUtils.getBackgroundTintedDrawable(activity, R.drawable.png_promo_email_sent));
        tvPromoValue.setBackground(AppUtils.getBackgroundTintedDrawable(activity, R.drawable.rounded_rectangle_2_copy));
    }
    /**
     * Every "-R-" in the message is replaced. For example, "Ride free with -R-" and code "AB12"
     * give "Ride free with AB12". A user without a code gets the message with "-R-" removed.
     */
    private String getShareMessage()
    {
        // "-R-" in the social message marks where the referral code goes
        return AppPreferences.getSettings().getSettings().getSocial_msg().replace("-R-",promoCode);
    }

    private void setListeners() {
        // Only the code view gets a long-press handler; tvPrice and tvMsg get no listeners.
        tvPromoValue.setOnLongClickListener(longClickListener);
        ivFacebook.setOnClickListener(clickListener);
        ivSms.setOnClickListener(clickListener);
        ivWhatsApp.setOnClickListener(clickListener);
        ivTwitter.setOnClickListener(clickListener);
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            copyPromoCode();
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    private void copyPromoCode() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        // The clip holds the full share message with the code filled in, not the bare code, and
        // the toast follows right after.
        clipboard.setPrimaryClip(ClipData.newPlainText("promo", getShareMessage()));
        AppUtils.showToast(activity, getString(R.string.promo_code_copied));
    }

    private void shareOnFacebook() {
        // When the Facebook dialog cannot show link content, the tap does nothing and shows no
        // message.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The quote carries the share message, and the link is the store page built from the
            // running package name; for example, package a.b gives a URL ending in id=a.b.
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setQuote(getShareMessage()).setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())).build();
            new ShareDialog(activity).show(linkContent,ShareDialog.Mode.AUTOMATIC);
        }
    }
}
