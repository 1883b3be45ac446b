/*
 * Connects fourteen BookingActivity view fields to views found in the source view, throwing when
 * an id is missing or has the wrong type. The five clickable views (drop-off text, call, share,
 * back and cancel) all forward their clicks to the same onClick, which receives the clicked view.
 * The debouncing listener drops a click that follows the previous one too closely. unbind reverses
 * the work: it nulls every field, detaches each listener, and throws if called twice.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

import me.grantland.widget.AutofitTextView;

public class BookingActivity_ViewBinding implements Unbinder {
  private BookingActivity target;

  /**
   * Each clickable view is held here as well as in the activity, so unbind can still reach it
   * after the activity's fields are nulled.
   */
  private View dropOffTvView;

  private View callIvView;

  private View shareIvView;

  private View ivBackTripBtnView;

  private View imgCancelTripView;

  public BookingActivity_ViewBinding(final BookingActivity target, View source) {
    this.target = target;

    View view;
    target.driverNameTv = Utils.findRequiredViewAsType(source, R.id.driverNameTv, "field 'driverNameTv'", FontTextView.class);
    target.plateNoTv = Utils.findRequiredViewAsType(source, R.id.plateNoTv, "field 'plateNoTv'", AutofitTextView.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tvCarModel, "field 'tvCarModel'", AutofitTextView.class);
    target.etaTV = Utils.findRequiredViewAsType(source, R.id.etaTV, "field 'etaTV'", FontTextView.class);
    // findRequiredView comes before castView here because the same view needs both the field
    // assignment and a listener. The message names the field and method, so a failed lookup shows
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.dropOffTv, "field 'dropOffTv' and method 'onClick'");
    target.dropOffTv = Utils.castView(view, R.id.dropOffTv, "field 'dropOffTv'", AutofitTextView.class);
    dropOffTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.callIv, "field 'callIv' and method 'onClick'");
    target.callIv = Utils.castView(view, R.id.callIv, "field 'callIv'", ImageView.class);
    callIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareIv, "field 'shareIv' and method 'onClick'");
    target.shareIv = Utils.castView(view, R.id.shareIv, "field 'shareIv'", ImageView.class);
    shareIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers take the single-step typed lookup, since no listener has to be
    // attached.
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", RatingBar.class);
    target.driverImageIv = Utils.findRequiredViewAsType(source, R.id.driverImageIv, "field 'driverImageIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBackTripBtn, "field 'ivBackTripBtn' and method 'onClick'");
    target.ivBackTripBtn = Utils.castView(view, R.id.ivBackTripBtn, "field 'ivBackTripBtn'", ImageView.class);
    ivBackTripBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTripStatus = Utils.findRequiredViewAsType(source, R.id.tvTripStatus, "field 'tvTripStatus'", FontTextView.class);
    target.tvTimeElapsed = Utils.findRequiredViewAsType(source, R.id.tvTimeElapsed, "field 'tvTimeElapsed'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.imgCancelTrip, "field 'imgCancelTrip' and method 'onClick'");
    target.imgCancelTrip = Utils.castView(view, R.id.imgCancelTrip, "field 'imgCancelTrip'", ImageView.class);
    imgCancelTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pickupTv = Utils.findRequiredViewAsType(source, R.id.pickupTv, "field 'pickupTv'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the guard below catches a
    // second call while this call can still null the activity's fields.
    BookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverNameTv = null;
    target.plateNoTv = null;
    target.tvCarModel = null;
    target.etaTV = null;
    target.dropOffTv = null;
    target.callIv = null;
    target.shareIv = null;
    target.rating_bar = null;
    target.driverImageIv = null;
    target.ivBackTripBtn = null;
    target.tvTripStatus = null;
    target.tvTimeElapsed = null;
    target.imgCancelTrip = null;
    target.pickupTv = null;

    // Listeners are removed so the views no longer hold references to the activity through the
    // forwarding listeners.
    dropOffTvView.setOnClickListener(null);
    dropOffTvView = null;
    callIvView.setOnClickListener(null);
    callIvView = null;
    shareIvView.setOnClickListener(null);
    shareIvView = null;
    ivBackTripBtnView.setOnClickListener(null);
    ivBackTripBtnView = null;
    imgCancelTripView.setOnClickListener(null);
    imgCancelTripView = null;
  }
}
