/*
 * Binds sixteen view fields of a HomeFragmentNew to views found by id in the source view. Six of
 * them get debouncing click listeners that forward to the fragment's single onClick: the address
 * text, the pick-now and ride-later labels, the no-driver panel, the my-location icon and the pen
 * icon. Those six views are also held in fields of this binder. unbind nulls every fragment field,
 * then detaches and drops the six listeners. It throws if the bindings were already cleared.
 */
package com.telvolio.screens.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.CustomMapView;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeFragmentNew_ViewBinding implements Unbinder {
  private HomeFragmentNew target;

  /**
   * References to the six clickable views, kept so unbind can call setOnClickListener(null) on
   * them after the fragment's fields are nulled.
   */
  private View tvAddressView;

  private View tvPickNowView;

  private View tvRideLaterView;

  private View rlNoDriverAvailableView;

  private View imgMyLocationView;

  private View imgPenView;

  public HomeFragmentNew_ViewBinding(final HomeFragmentNew target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped, cast separately and then given a listener, so a view of
    // the wrong type fails at castView with the field name in the message.
    view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", AutoFitFontTextView.class);
    tvAddressView = view;
    // Clicks pass through DebouncingOnClickListener, which filters repeated taps before doClick
    // forwards them to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPickNow, "field 'tvPickNow' and method 'onClick'");
    target.tvPickNow = Utils.castView(view, R.id.tvPickNow, "field 'tvPickNow'", FontTextView.class);
    tvPickNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRideLater, "field 'tvRideLater' and method 'onClick'");
    target.tvRideLater = Utils.castView(view, R.id.tvRideLater, "field 'tvRideLater'", FontTextView.class);
    tvRideLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // viewSchadule is bound as a plain View, so no cast is made for it.
    target.viewSchadule = Utils.findRequiredView(source, R.id.viewSchadule, "field 'viewSchadule'");
    target.tvEstimatedTime = Utils.findRequiredViewAsType(source, R.id.tvEstimatedTime, "field 'tvEstimatedTime'", FontTextView.class);
    target.rlDriverAvailable = Utils.findRequiredViewAsType(source, R.id.rlDriverAvailable, "field 'rlDriverAvailable'", RelativeLayout.class);
    // rlNoDriverAvailable takes clicks, unlike the rlDriverAvailable panel bound just above, which
    // only fills a field.
    view = Utils.findRequiredView(source, R.id.rlNoDriverAvailable, "field 'rlNoDriverAvailable' and method 'onClick'");
    target.rlNoDriverAvailable = Utils.castView(view, R.id.rlNoDriverAvailable, "field 'rlNoDriverAvailable'", RelativeLayout.class);
    rlNoDriverAvailableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAddressPin = Utils.findRequiredViewAsType(source, R.id.rlAddressPin, "field 'rlAddressPin'", RelativeLayout.class);
    // homeMapFragment is looked up as a CustomMapView in the layout, like any other view.
    target.homeMapFragment = Utils.findRequiredViewAsType(source, R.id.homeMapFragment, "field 'homeMapFragment'", CustomMapView.class);
    target.rvVehicleTypes = Utils.findRequiredViewAsType(source, R.id.rvVehicleTypes, "field 'rvVehicleTypes'", RecyclerView.class);
    target.imgLoader = Utils.findRequiredViewAsType(source, R.id.imgLoader, "field 'imgLoader'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgMyLocation, "field 'imgMyLocation' and method 'onClick'");
    target.imgMyLocation = Utils.castView(view, R.id.imgMyLocation, "field 'imgMyLocation'", ImageView.class);
    imgMyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgPen, "field 'imgPen' and method 'onClick'");
    target.imgPen = Utils.castView(view, R.id.imgPen, "field 'imgPen'", ImageView.class);
    imgPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFenceError = Utils.findRequiredViewAsType(source, R.id.tvFenceError, "field 'tvFenceError'", FontTextView.class);
    // The last non-clickable binding; every field filled in this constructor is nulled again, in
    // the same order, in unbind.
    target.loaderDynamicVehicle = Utils.findRequiredViewAsType(source, R.id.loaderDynamicVehicle, "field 'loaderDynamicVehicle'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    HomeFragmentNew target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.tvPickNow = null;
    target.tvRideLater = null;
    target.viewSchadule = null;
    target.tvEstimatedTime = null;
    target.rlDriverAvailable = null;
    target.rlNoDriverAvailable = null;
    target.rlAddressPin = null;
    target.homeMapFragment = null;
    target.rvVehicleTypes = null;
    target.imgLoader = null;
    target.imgMyLocation = null;
    target.pin = null;
    target.imgPen = null;
    target.tvFenceError = null;
    target.loaderDynamicVehicle = null;

    // Listeners are removed only after the fragment fields are cleared, which works because the
    // binder holds its own references to the six views.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvPickNowView.setOnClickListener(null);
    tvPickNowView = null;
    tvRideLaterView.setOnClickListener(null);
    tvRideLaterView = null;
    rlNoDriverAvailableView.setOnClickListener(null);
    rlNoDriverAvailableView = null;
    imgMyLocationView.setOnClickListener(null);
    imgMyLocationView = null;
    imgPenView.setOnClickListener(null);
    imgPenView = null;
  }
}
