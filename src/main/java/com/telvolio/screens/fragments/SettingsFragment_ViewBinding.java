/*
 * Wires SettingsFragment's layout with ButterKnife. The constructor finds nine views by id and
 * assigns them to the fragment's fields. On five of them (change pin, terms, rate app and the two
 * logout icons) it installs a click listener that forwards to the fragment's onClick(View), which
 * branches on the view id. Those five views are also kept here so that unbind() can detach their
 * listeners after nulling the fragment's fields; unbind() may run only once.
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    private View rlChangePinView;
    private View rlTermsView;
    private View rlRateAppView;
    private View logoutIconView;
    private View logoutIconUrduView;

    /**
     * target is final because the anonymous listeners capture it. They keep calling this fragment
     * even after unbind() clears this.target, until the listeners themselves are removed.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", FontEditText.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", FontEditText.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", FontTextView.class);
        View view;
        // Clickable views are found as plain Views and then cast, so the plain View can be kept
        // for unbinding while the field gets the typed one. The description names both the field
        // and the method, so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.rlCPC, "field 'rlChangePin' and method 'onClick'");
        target.rlChangePin = Utils.castView(view, R.id.rlCPC, "field 'rlChangePin'", RelativeLayout.class);
        rlChangePinView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open
        // the pin screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTOS, "field 'rlTerms' and method 'onClick'");
        target.rlTerms = Utils.castView(view, R.id.rlTOS, "field 'rlTerms'", RelativeLayout.class);
        rlTermsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRTA, "field 'rlRateApp' and method 'onClick'");
        target.rlRateApp = Utils.castView(view, R.id.rlRTA, "field 'rlRateApp'", RelativeLayout.class);
        rlRateAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvMobile has no click handler, so it is bound by type only and not kept here.
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.logoutIcon, "field 'logoutIcon' and method 'onClick'");
        target.logoutIcon = Utils.castView(view, R.id.logoutIcon, "field 'logoutIcon'", ImageView.class);
        logoutIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.logoutIconUrdu, "field 'logoutIconUrdu' and method 'onClick'");
        target.logoutIconUrdu = Utils.castView(view, R.id.logoutIconUrdu, "field 'logoutIconUrdu'", ImageView.class);
        logoutIconUrduView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvEmail = null;
        target.tvVersion = null;
        target.rlChangePin = null;
        target.rlTerms = null;
        target.rlRateApp = null;
        target.tvMobile = null;
        target.logoutIcon = null;
        target.logoutIconUrdu = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // into a fragment whose fields are already null.
        rlChangePinView.setOnClickListener(null);
        rlChangePinView = null;
        rlTermsView.setOnClickListener(null);
        rlTermsView = null;
        rlRateAppView.setOnClickListener(null);
        rlRateAppView = null;
        logoutIconView.setOnClickListener(null);
        logoutIconView = null;
        logoutIconUrduView.setOnClickListener(null);
        logoutIconUrduView = null;
    }
}
