/*
 * Wires RideCategoryActivity's annotated fields to views in its layout and routes clicks from
 * seven views to the activity's single onClick, which must tell them apart by view id. Twenty
 * fields are assigned. Six of the clickable views are also stored in activity fields, while
 * currentLocationIv gets only a listener. Each clickable view is also kept in a private field
 * here, so unbind can detach its listener after clearing the activity's fields, and unbind may run
 * only once.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.DashedLine;
import com.telvolio.screens.helpers.widgets.FontTextView;
import me.grantland.widget.AutofitTextView;

public class RideCategoryActivity_ViewBinding implements Unbinder {
  private RideCategoryActivity target;

  /**
   * Kept apart from target.pickUpTv so the listener can still be removed after unbind has nulled
   * the activity's field; the same holds for the other view fields below.
   */
  private View viewPickUpTv;

  private View viewPromoCodeEt;

  private View viewBookingBtn;

  private View viewBuyMembership;

  private View viewDropOffTv;

  private View viewImgMyLocation;

  /**
   * The only clickable view with no matching activity field, so this reference is the only way
   * unbind reaches it.
   */
  private View viewCurrentLocationIv;

  public RideCategoryActivity_ViewBinding(final RideCategoryActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup throws an exception naming the field or method if the id is missing from
    // source, and the typed lookups also throw on a view of another class, so the layout must
    // contain all of these ids.
    target.loaderIv = Utils.findRequiredViewAsType(source, R.id.loaderIv, "field 'loaderIv'", ImageView.class);
    // Clickable views are first found untyped and then cast for the field; the untyped view is the
    // one that keeps the listener.
    view = Utils.findRequiredView(source, R.id.pickUpTv, "field 'pickUpTv' and method 'onClick'");
    target.pickUpTv = Utils.castView(view, R.id.pickUpTv, "field 'pickUpTv'", TextView.class);
    viewPickUpTv = view;
    // All seven listeners call the same target.onClick, with rapid repeat taps filtered out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.promoCodeEt, "field 'promoCodeEt' and method 'onClick'");
    target.promoCodeEt = Utils.castView(view, R.id.promoCodeEt, "field 'promoCodeEt'", FontTextView.class);
    viewPromoCodeEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPromo = Utils.findRequiredViewAsType(source, R.id.ivPromo, "field 'ivPromo'", ImageView.class);
    target.estimationFareTV = Utils.findRequiredViewAsType(source, R.id.estimationFareTV, "field 'estimationFareTV'", AutofitTextView.class);
    target.estimationFareNonTV = Utils.findRequiredViewAsType(source, R.id.estimationFareNonTV, "field 'estimationFareNonTV'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.bookingBtn, "field 'bookingBtn' and method 'onClick'");
    target.bookingBtn = Utils.castView(view, R.id.bookingBtn, "field 'bookingBtn'", FontTextView.class);
    viewBookingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buyMembership, "field 'buyMembership' and method 'onClick'");
    target.buyMembership = Utils.castView(view, R.id.buyMembership, "field 'buyMembership'", FontTextView.class);
    viewBuyMembership = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.loaderCheckPromo = Utils.findRequiredViewAsType(source, R.id.loaderCheckPromo, "field 'loaderCheckPromo'", ProgressBar.class);
    target.llRates = Utils.findRequiredViewAsType(source, R.id.llRates, "field 'llRates'", LinearLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.rlFrom = Utils.findRequiredViewAsType(source, R.id.rlFrom, "field 'rlFrom'", RelativeLayout.class);
    target.rlNoDriverFound = Utils.findRequiredViewAsType(source, R.id.rlNoDriverFound, "field 'rlNoDriverFound'", RelativeLayout.class);
    target.tvFenceError = Utils.findRequiredViewAsType(source, R.id.tvFenceError, "field 'tvFenceError'", FontTextView.class);
    target.ic_pin = Utils.findRequiredViewAsType(source, R.id.ic_pin, "field 'ic_pin'", ImageView.class);
    target.dotted_line = Utils.findRequiredViewAsType(source, R.id.dotted_line, "field 'dotted_line'", DashedLine.class);
    view = Utils.findRequiredView(source, R.id.dropOffTv, "field 'dropOffTv' and method 'onClick'");
    target.dropOffTv = Utils.castView(view, R.id.dropOffTv, "field 'dropOffTv'", TextView.class);
    viewDropOffTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // centerLine is bound as a plain View, with no cast.
    target.centerLine = Utils.findRequiredView(source, R.id.centerLine, "field 'centerLine'");
    view = Utils.findRequiredView(source, R.id.imgMyLocation, "field 'imgMyLocation' and method 'onClick'");
    target.imgMyLocation = Utils.castView(view, R.id.imgMyLocation, "field 'imgMyLocation'", ImageView.class);
    viewImgMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lookup description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.currentLocationIv, "method 'onClick'");
    viewCurrentLocationIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RideCategoryActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners are detached; the view references held in this class
    // stay valid for that second step.
    target.loaderIv = null;
    target.pickUpTv = null;
    target.promoCodeEt = null;
    target.ivPromo = null;
    target.estimationFareTV = null;
    target.estimationFareNonTV = null;
    target.bookingBtn = null;
    target.buyMembership = null;
    target.loader = null;
    target.loaderCheckPromo = null;
    target.llRates = null;
    target.timeTv = null;
    target.rlFrom = null;
    target.rlNoDriverFound = null;
    target.tvFenceError = null;
    target.ic_pin = null;
    target.dotted_line = null;
    target.dropOffTv = null;
    target.centerLine = null;
    target.imgMyLocation = null;

    // Removing each listener drops the anonymous listener objects, which hold a reference to the
    // activity.
    viewPickUpTv.setOnClickListener(null);
    viewPickUpTv = null;
    viewPromoCodeEt.setOnClickListener(null);
    viewPromoCodeEt = null;
    viewBookingBtn.setOnClickListener(null);
    viewBookingBtn = null;
    viewBuyMembership.setOnClickListener(null);
    viewBuyMembership = null;
    viewDropOffTv.setOnClickListener(null);
    viewDropOffTv = null;
    viewImgMyLocation.setOnClickListener(null);
    viewImgMyLocation = null;
    viewCurrentLocationIv.setOnClickListener(null);
    viewCurrentLocationIv = null;
  }
}
