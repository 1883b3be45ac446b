/*
 * Connects the feedback activity's annotated fields to the views found in the source view, and
 * routes clicks on the send button and the comment icon to its onClick method. The constructor
 * looks up each view by id, casts it to the field's type and keeps the two clickable views so
 * their listeners can be removed later. unbind clears every field and listener, and can run only
 * once per binding.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View sendBtnView;

    private View feedbackImageviewView;

    /**
     * Lookups fail with an exception naming the field when a view id is absent from source or has
     * another type, so the layout must contain all sixteen views.
     */
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.driverImageIv = Utils.findRequiredViewAsType(source, R.id.driverImageIv, "field 'driverImageIv'", CircularImageView.class);
        target.driverNameTv = Utils.findRequiredViewAsType(source, R.id.driverNameTv, "field 'driverNameTv'", FontTextView.class);
        target.invoiceMsgTv = Utils.findRequiredViewAsType(source, R.id.invoiceMsgTv, "field 'invoiceMsgTv'", FontTextView.class);
        target.tvTotalFareAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalFareAmount, "field 'tvTotalFareAmount'", FontTextView.class);
        target.totalPayoutTv = Utils.findRequiredViewAsType(source, R.id.totalPayoutTv, "field 'totalPayoutTv'", FontTextView.class);
        target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currencyTv, "field 'currencyTv'", FontTextView.class);
        target.tripIdTv = Utils.findRequiredViewAsType(source, R.id.tripIdTv, "field 'tripIdTv'", FontTextView.class);
        target.driverRb = Utils.findRequiredViewAsType(source, R.id.driverRb, "field 'driverRb'", RatingBar.class);
        target.pickUpTv = Utils.findRequiredViewAsType(source, R.id.pickUpTv, "field 'pickUpTv'", FontTextView.class);
        target.dropOffTv = Utils.findRequiredViewAsType(source, R.id.dropOffTv, "field 'dropOffTv'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'onClick'");
        target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", FontTextView.class);
        // Kept so unbind can remove the listener from this view.
        sendBtnView = view;
        // The debouncing listener drops further clicks until the main thread runs its next posted
        // task; it is separate from the one-second check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tvServiceType, "field 'tvServiceType'", FontTextView.class);
        target.cashIv = Utils.findRequiredViewAsType(source, R.id.cashIv, "field 'cashIv'", ImageView.class);
        target.cashTv = Utils.findRequiredViewAsType(source, R.id.cashTv, "field 'cashTv'", FontTextView.class);
        target.tvPaymetnFaileMsg = Utils.findRequiredViewAsType(source, R.id.tvPaymetnFaileMsg, "field 'tvPaymetnFaileMsg'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.feedbackImageview, "field 'feedbackImageview' and method 'onClick'");
        target.feedbackImageview = Utils.castView(view, R.id.feedbackImageview, "field 'feedbackImageview'", ImageView.class);
        feedbackImageviewView = view;
        // Both clickable views forward to the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second call throws because the first call cleared target.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.driverImageIv = null;
        target.driverNameTv = null;
        target.invoiceMsgTv = null;
        target.tvTotalFareAmount = null;
        target.totalPayoutTv = null;
        target.currencyTv = null;
        target.tripIdTv = null;
        target.driverRb = null;
        target.pickUpTv = null;
        target.dropOffTv = null;
        target.sendBtn = null;
        target.tvServiceType = null;
        target.cashIv = null;
        target.cashTv = null;
        target.tvPaymetnFaileMsg = null;
        target.feedbackImageview = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // these anonymous classes.
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
        feedbackImageviewView.setOnClickListener(null);
        feedbackImageviewView = null;
    }
}
