/*
 * Connects PasswordInputActivity to its layout. The constructor finds the password field and
 * stores it on the activity. It sends clicks on the next and back views into the activity's
 * onClick through debouncing listeners. It keeps the target and both clickable views so that
 * unbind can later detach the listeners and clear the field.
 */
package com.telvolio.screens.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;

public class PasswordInputActivity_ViewBinding implements Unbinder {
    private PasswordInputActivity target;

    private View tvNextView;
    private View ivBackBtnView;

    public PasswordInputActivity_ViewBinding(final PasswordInputActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup uses the required variant, which fails at bind time when the id is absent
        // from source instead of leaving a null field.
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_password, "field 'mPasswordEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvNext, "method 'onClick'");
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackBtn, "method 'onClick'");
        ivBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PasswordInputActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPasswordEt = null;

        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivBackBtnView.setOnClickListener(null);
        ivBackBtnView = null;
    }
}
