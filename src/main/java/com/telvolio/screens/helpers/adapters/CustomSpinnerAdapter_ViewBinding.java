/*
 * Connects a CustomSpinnerAdapter to its views. The constructor looks up the image view and the
 * country-code text view by id in the given source view and stores them in the adapter's fields.
 * unbind clears those fields again, and it works once: a second call throws.
 */
package com.telvolio.screens.helpers.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class CustomSpinnerAdapter_ViewBinding implements Unbinder {
    private CustomSpinnerAdapter target;

    public CustomSpinnerAdapter_ViewBinding(CustomSpinnerAdapter target, View source) {
        this.target = target;

        target.ivMobileNumber = Utils.findRequiredViewAsType(source, R.id.ivMobileNumber, "field 'ivMobileNumber'", ImageView.class);
        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomSpinnerAdapter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMobileNumber = null;
        target.tvCountryCode = null;
    }
}
