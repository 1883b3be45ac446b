/*
 * Connects each annotated view field of ReferralPromoActivity to its view in the inflated layout,
 * and unbind later sets every one of those fields back to null. The constructor keeps the activity
 * in target, which unbind uses both to reach the fields and to detect a second call.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;
import me.grantland.widget.AutofitTextView;

public class ReferralPromoActivity_ViewBinding implements Unbinder {
  private ReferralPromoActivity target;

  public ReferralPromoActivity_ViewBinding(ReferralPromoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another class, so a layout that drops one of these ids fails as soon as the screen
    // opens.
    target.ivReferalActivity = Utils.findRequiredViewAsType(source, R.id.ivReferalActivity, "field 'ivReferalActivity'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", FontTextView.class);
    target.tvPromoValue = Utils.findRequiredViewAsType(source, R.id.tvPromoValue, "field 'tvPromoValue'", FontTextView.class);
    target.tvAmountCurrency = Utils.findRequiredViewAsType(source, R.id.tvAmountCurrency, "field 'tvAmountCurrency'", FontTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", AutofitTextView.class);
    target.ivSms = Utils.findRequiredViewAsType(source, R.id.ivSms, "field 'ivSms'", ImageView.class);
    target.ivWhatsApp = Utils.findRequiredViewAsType(source, R.id.ivWhatsApp, "field 'ivWhatsApp'", ImageView.class);
    target.ivFacebook = Utils.findRequiredViewAsType(source, R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
    target.ivTwitter = Utils.findRequiredViewAsType(source, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReferralPromoActivity target = this.target;
    // target is nulled first, so a second call to unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReferalActivity = null;
    target.tvPrice = null;
    target.tvPromoValue = null;
    target.tvAmountCurrency = null;
    target.tvMsg = null;
    target.ivSms = null;
    target.ivWhatsApp = null;
    target.ivFacebook = null;
    target.ivTwitter = null;
  }
}
