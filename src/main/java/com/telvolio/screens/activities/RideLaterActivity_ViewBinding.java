/*
 * Connects RideLaterActivity's annotated fields and its onClick method to views found in a source
 * view. The constructor looks up eight views and stores them into the activity. It gives four of
 * them click listeners that forward to target.onClick, and keeps references to those four so
 * unbind can detach them. unbind clears the activity's fields and the listeners, and can only run
 * once per binding.
 */
package com.telvolio.screens.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

/**
 * Holds the target and the clickable views so that unbind can release them after the constructor
 * has wired them.
 */
public class RideLaterActivity_ViewBinding implements Unbinder {
  private RideLaterActivity target;

  private View tvBookingDaysCounterView;

  private View tvTimeView;

  private View swMultipleDayCalendarView;

  private View bookingBtnView;

  /**
   * Each required lookup fails with an error naming the field, and also the method where one is
   * wired, when the id is missing or the view is of the wrong type.
   */
  public RideLaterActivity_ViewBinding(final RideLaterActivity target, View source) {
    this.target = target;

    View view;
    target.rvCalendarDays = Utils.findRequiredViewAsType(source, R.id.rvCalendarDays, "field 'rvCalendarDays'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvBookingDaysCounter, "field 'tvBookingDaysCounter' and method 'onClick'");
    target.tvBookingDaysCounter = Utils.castView(view, R.id.tvBookingDaysCounter, "field 'tvBookingDaysCounter'", FontTextView.class);
    tvBookingDaysCounterView = view;
    // ButterKnife's debouncing listener ignores a click that comes while an earlier click is still
    // being handled, so quick repeated taps do not open dialogs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", FontTextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.swMultipleDayCalendar, "field 'swMultipleDayCalendar' and method 'onClick'");
    target.swMultipleDayCalendar = Utils.castView(view, R.id.swMultipleDayCalendar, "field 'swMultipleDayCalendar'", SwitchCompat.class);
    swMultipleDayCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCalendarDays = Utils.findRequiredViewAsType(source, R.id.llCalendarDays, "field 'llCalendarDays'", LinearLayout.class);
    target.rlMultipleBooking = Utils.findRequiredViewAsType(source, R.id.rlMultipleBooking, "field 'rlMultipleBooking'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bookingBtn, "field 'bookingBtn' and method 'onClick'");
    target.bookingBtn = Utils.castView(view, R.id.bookingBtn, "field 'bookingBtn'", FontTextView.class);
    bookingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RideLaterActivity target = this.target;
    // A second unbind throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCalendarDays = null;
    target.tvBookingDaysCounter = null;
    target.tvTime = null;
    target.tvCurrentTime = null;
    target.swMultipleDayCalendar = null;
    target.llCalendarDays = null;
    target.rlMultipleBooking = null;
    target.bookingBtn = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    tvBookingDaysCounterView.setOnClickListener(null);
    tvBookingDaysCounterView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    swMultipleDayCalendarView.setOnClickListener(null);
    swMultipleDayCalendarView = null;
    bookingBtnView.setOnClickListener(null);
    bookingBtnView = null;
  }
}
