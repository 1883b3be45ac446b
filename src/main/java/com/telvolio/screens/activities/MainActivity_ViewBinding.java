/*
 * Copies the required toolbarLine view from the source view into MainActivity's field. unbind
 * clears the field, and a second unbind throws IllegalStateException.
 */
package com.telvolio.screens.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLine = null;
    }
}
