/*
 * Connects ScheduleTripFragment's two annotated views, the no-data panel and the loader, to views
 * found by id in source, and clears them again in unbind().
 */
package com.telvolio.screens.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;

public class ScheduleTripFragment_ViewBinding implements Unbinder {
    private ScheduleTripFragment target;

    public ScheduleTripFragment_ViewBinding(ScheduleTripFragment target, View source) {
        this.target = target;

        target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ScheduleTripFragment target = this.target;
        // Dropping target first means a second unbind() throws. After this call, loader and
        // noDataIv on the fragment are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDataIv = null;
        target.loader = null;
    }
}
