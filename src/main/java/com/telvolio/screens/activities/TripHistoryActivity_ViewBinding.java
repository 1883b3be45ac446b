/*
 * Assigns the tvHistory and tvInProgress fields of TripHistoryActivity and attaches click
 * listeners to those two views and to tvSchedule, each passing the click on to the activity's
 * onClick. The three views are kept in this binding so that unbind can detach their listeners
 * after clearing the two fields.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class TripHistoryActivity_ViewBinding implements Unbinder {
  private TripHistoryActivity target;

  /**
   * Held only so unbind can remove the listener; the same goes for the other two views.
   */
  private View historyView;

  private View inProgressView;

  private View scheduleView;

  public TripHistoryActivity_ViewBinding(final TripHistoryActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once, then cast for the field and used for the listener; the description
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tvHistory, "field 'tvHistory' and method 'onClick'");
    target.tvHistory = Utils.castView(view, R.id.tvHistory, "field 'tvHistory'", FontTextView.class);
    historyView = view;
    // ButterKnife's debouncing listener turns rapid repeated taps into a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInProgress, "field 'tvInProgress' and method 'onClick'");
    target.tvInProgress = Utils.castView(view, R.id.tvInProgress, "field 'tvInProgress'", FontTextView.class);
    inProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvSchedule is not cast or stored on the activity because it has no field for it; only its
    // click is wired.
    view = Utils.findRequiredView(source, R.id.tvSchedule, "method 'onClick'");
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TripHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHistory = null;
    target.tvInProgress = null;

    // Removing the listeners stops the views from calling into the activity once this binding has
    // been cleared.
    historyView.setOnClickListener(null);
    historyView = null;
    inProgressView.setOnClickListener(null);
    inProgressView = null;
    scheduleView.setOnClickListener(null);
    scheduleView = null;
  }
}
