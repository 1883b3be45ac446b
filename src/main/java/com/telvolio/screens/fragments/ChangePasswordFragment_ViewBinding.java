/*
 * Connects ChangePasswordFragment's annotated fields to views in its layout and forwards clicks on
 * the update button to the fragment's onClick. ButterKnife.bind in the fragment creates this
 * object, and unbind reverses the wiring. Each lookup throws, with a message naming the field,
 * when the id is missing or the view has the wrong type.
 */
package com.telvolio.screens.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;

public class ChangePasswordFragment_ViewBinding implements Unbinder {

    /**
     * Instance of ChangePasswordFragment bound by this ViewBinding.
     */
    private ChangePasswordFragment target;

    /**
     * View that butterknife knows is clicked.
     */
    private View clickedView;

    /**
     * Binds the fragment's views and click listener.
     *
     * @param target bound objects.
     * @param source view which has the injected elements.
     */
    public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target,
                                              View source) {

        this.target = target;
        target.fontEditTextExistingpassword =
                Utils.<FontEditText>findRequiredViewAsType(source,
                                                           R.id.et_profile1_existingpassword,
                                                           "field 'fontEditTextExistingpassword'",
                                                           FontEditText.class);

        target.fontEditTextNewPassword =
                Utils.<FontEditText>findRequiredViewAsType(source,
                                                           R.id.et_profile1_newpassword,
                                                           "field 'fontEditTextNewPassword'",
                                                           FontEditText.class);

        target.fontEditTextConfirmPassword =
                Utils.<FontEditText>findRequiredViewAsType(source,
                                                           R.id.et_profile1_confirmpassword,
                                                           "field 'fontEditTextConfirmPassword'",
                                                           FontEditText.class);

        // One lookup serves both the updatePasswordBtn field and the click listener, and the view
        // is kept so unbind can remove that listener.
        clickedView = Utils.findRequiredView(source,
                                             R.id.updatepasswordBtn_fcp,
                                             "field 'updatePasswordBtn' and method 'onClick'");

        target.updatePasswordBtn =
                Utils.castView(clickedView,
                               R.id.updatepasswordBtn_fcp,
                               "field 'updatePasswordBtn'",
                               FontButton.class);

        // DebouncingOnClickListener ignores a click that arrives right after another one has been
        // handled, so a quick double tap reaches onClick once.
        clickedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * May be called only once; a second call throws because target has already been cleared.
     * Nulling the fields and the listener leaves no references between this binding, the fragment
     * and its views.
     */
    @Override public void unbind() {
        final ChangePasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fontEditTextExistingpassword = null;
        target.fontEditTextNewPassword = null;
        target.fontEditTextConfirmPassword = null;
        target.updatePasswordBtn = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
