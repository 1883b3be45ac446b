/*
 * Binds NumberInputActivity's four required fields by view id and casts each one to its declared
 * type. The cross icon, Next and back views get debounced listeners that all call target.onClick,
 * which tells them apart by view id. Those three views are kept in fields only so unbind can
 * detach their listeners. unbind nulls the target's fields and the stored views; a second call
 * throws IllegalStateException.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.hbb20.CountryCodePicker;

public class NumberInputActivity_ViewBinding implements Unbinder {
    private NumberInputActivity target;
    private View crossIconView;
    private View nextView;
    private View backView;

    public NumberInputActivity_ViewBinding(final NumberInputActivity target, View source) {
        this.target = target;

        View view;
        target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", FontEditText.class);
        // A single lookup serves both the ivCrossIcon field and its click binding, so the error
        // text names both uses.
        view = Utils.findRequiredView(source, R.id.ivCrossIcon, "field 'ivCrossIcon' and method 'onClick'");
        target.ivCrossIcon = Utils.castView(view, R.id.ivCrossIcon, "field 'ivCrossIcon'", ImageView.class);
        crossIconView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // first one, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.customSpinner = Utils.findRequiredViewAsType(source, R.id.customSpinner, "field 'customSpinner'", Spinner.class);
        target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
        // Next and back are bound only for clicks; their views are kept so unbind can remove the
        // listeners.
        view = Utils.findRequiredView(source, R.id.tvNext, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackBtn, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        NumberInputActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNumberEt = null;
        target.ivCrossIcon = null;
        target.customSpinner = null;
        target.ccp = null;

        crossIconView.setOnClickListener(null);
        crossIconView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
