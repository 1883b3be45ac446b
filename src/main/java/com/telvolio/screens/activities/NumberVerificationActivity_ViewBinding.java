/*
 * Binds the required tvNextSignup view to NumberVerificationActivity's field and attaches a
 * debounced listener that calls target.onClick. The view is kept so unbind can remove that
 * listener. unbind nulls the field and the stored view; a second call throws
 * IllegalStateException.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontTextView;

public class NumberVerificationActivity_ViewBinding implements Unbinder {
    private NumberVerificationActivity target;
    private View nextSignupView;

    public NumberVerificationActivity_ViewBinding(final NumberVerificationActivity target, View source) {
        this.target = target;

        // One lookup serves both the field and the click binding.
        View view = Utils.findRequiredView(source, R.id.tvNextSignup, "field 'tvNextSignup' and method 'onClick'");
        target.tvNextSignup = Utils.castView(view, R.id.tvNextSignup, "field 'tvNextSignup'", FontTextView.class);
        nextSignupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        NumberVerificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNextSignup = null;

        nextSignupView.setOnClickListener(null);
        nextSignupView = null;
    }
}
