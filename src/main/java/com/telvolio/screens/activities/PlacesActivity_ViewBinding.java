/*
 * Connects PlacesActivity's view fields to the layout and its onClick handler. The constructor
 * finds each required view by id in source, casts it to the field's type and assigns it. For the
 * eight clickable views, it also keeps the view and installs a listener that forwards to
 * activity.onClick. unbind reverses this by clearing the fields and the listeners, and it may
 * succeed only once.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class PlacesActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * cleared.
   */
  private PlacesActivity activity;

  /**
   * Views that carry a click listener, kept so unbind can detach it.
   */
  private View ivEditHomeView;
  private View ivEditOfficeView;
  private View ivPlaceHomeView;
  private View ivPlaceOfficeView;
  private View tvHomeLabelView;
  private View tvHomeView;
  private View tvOfficeLabelView;
  private View tvOfficeView;

  public PlacesActivity_ViewBinding(final PlacesActivity activity, View source) {
    this.activity = activity;

    View view;
    // The description string names the field and the method in the error raised when the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.ivEditHome, "field 'ivEditHome' and method 'onClick'");
    activity.ivEditHome = Utils.castView(view, R.id.ivEditHome, "field 'ivEditHome'", ImageView.class);
    ivEditHomeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view itself, because onClick switches on its id.
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEditOffice, "field 'ivEditOffice' and method 'onClick'");
    activity.ivEditOffice = Utils.castView(view, R.id.ivEditOffice, "field 'ivEditOffice'", ImageView.class);
    ivEditOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlaceHome, "field 'ivPlaceHome' and method 'onClick'");
    activity.ivPlaceHome = Utils.castView(view, R.id.ivPlaceHome, "field 'ivPlaceHome'", ImageView.class);
    ivPlaceHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlaceOffice, "field 'ivPlaceOffice' and method 'onClick'");
    activity.ivPlaceOffice = Utils.castView(view, R.id.ivPlaceOffice, "field 'ivPlaceOffice'", ImageView.class);
    ivPlaceOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    // Views without click handling are found and cast in one step and are not kept here.
    activity.clearSearchBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearSearchBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvHomeLabel, "field 'tvHomeLabel' and method 'onClick'");
    activity.tvHomeLabel = Utils.castView(view, R.id.tvHomeLabel, "field 'tvHomeLabel'", com.telvolio.screens.helpers.widgets.FontTextView.class);
    tvHomeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHome, "field 'tvHome' and method 'onClick'");
    activity.tvHome = Utils.castView(view, R.id.tvHome, "field 'tvHome'", com.telvolio.screens.helpers.widgets.FontTextView.class);
    tvHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    activity.tvHomeDist = Utils.findRequiredViewAsType(source, R.id.tvHomeDist, "field 'tvHomeDist'", com.telvolio.screens.helpers.widgets.FontTextView.class);
    view = Utils.findRequiredView(source, R.id.tvOfficeLabel, "field 'tvOfficeLabel' and method 'onClick'");
    activity.tvOfficeLabel = Utils.castView(view, R.id.tvOfficeLabel, "field 'tvOfficeLabel'", com.telvolio.screens.helpers.widgets.FontTextView.class);
    tvOfficeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOffice, "field 'tvOffice' and method 'onClick'");
    activity.tvOffice = Utils.castView(view, R.id.tvOffice, "field 'tvOffice'", com.telvolio.screens.helpers.widgets.FontTextView.class);
    tvOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    activity.tvOfficeDist = Utils.findRequiredViewAsType(source, R.id.tvOfficeDist, "field 'tvOfficeDist'", com.telvolio.screens.helpers.widgets.FontTextView.class);
    activity.tvCitiesSingle = Utils.findRequiredViewAsType(source, R.id.tvCitiesSingle, "field 'tvCitiesSingle'", com.telvolio.screens.helpers.widgets.FontTextView.class);
    // Bound as a Spinner even though PlacesActivity keeps it hidden.
    activity.tvCities = Utils.findRequiredViewAsType(source, R.id.tvCities, "field 'tvCities'", Spinner.class);
    activity.mAutocompleteView = Utils.findRequiredViewAsType(source, R.id.autocomplete_places, "field 'mAutocompleteView'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    // A second call finds activity null and throws, so unbind can succeed only once per binding.
    PlacesActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Clearing the activity's fields drops its references to the views.
    target.ivEditHome = null;
    target.ivEditOffice = null;
    target.ivPlaceHome = null;
    target.ivPlaceOffice = null;
    target.clearSearchBtn = null;
    target.tvHomeLabel = null;
    target.tvHome = null;
    target.tvHomeDist = null;
    target.tvOfficeLabel = null;
    target.tvOffice = null;
    target.tvOfficeDist = null;
    target.tvCitiesSingle = null;
    target.tvCities = null;
    target.mAutocompleteView = null;

    // Detaching the listeners drops the views' references to the activity through the forwarding
    // listeners.
    ivEditHomeView.setOnClickListener(null);
    ivEditHomeView = null;
    ivEditOfficeView.setOnClickListener(null);
    ivEditOfficeView = null;
    ivPlaceHomeView.setOnClickListener(null);
    ivPlaceHomeView = null;
    ivPlaceOfficeView.setOnClickListener(null);
    ivPlaceOfficeView = null;
    tvHomeLabelView.setOnClickListener(null);
    tvHomeLabelView = null;
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    tvOfficeLabelView.setOnClickListener(null);
    tvOfficeLabelView = null;
    tvOfficeView.setOnClickListener(null);
    tvOfficeView = null;
  }
}
