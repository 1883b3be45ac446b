/*
 * Shows a support screen with a call button and a feedback box. After binding its views it sets
 * the title and the call icon. One click handler either dials the support number or emails the
 * typed message to the support address; both values are read from stored settings at click time.
 * An empty message shows a toast instead.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.CallHelper;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.util.AppUtils;

import org.apache.commons.lang.StringUtils;

public class CustomerSupportActivity extends BaseActivity {
    @BindView(R.id.customerSupportCallBtn)
    FontButton callFontButton;
    @BindView(R.id.ivCallIcon)
    ImageView ivCallIcon;
    @BindView(R.id.btnSubmitFeedback)
    FontButton btnSubmitFeedback;
    @BindView(R.id.etSupportMessage)
    FontEditText etSupportMessage;

    /**
     * Holds this activity as the context passed to helpers.
     */
    private CustomerSupportActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        activity = this;
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and ivCallIcon is used on the next lines.
        ButterKnife.bind(activity);
        setToolbarTitle(getString(R.string.customer_support_title));
        ivCallIcon.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.png_support_icon));
    }

    @OnClick({R.id.customerSupportCallBtn, R.id.btnSubmitFeedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customerSupportCallBtn:
                CallHelper.callNumber(activity, AppPreferences.getSettings().getSettings().getCustomer_support_p());
                break;
            case R.id.btnSubmitFeedback:
                // isNotEmpty only rejects an empty string, so a message of spaces alone is still
                // sent.
                if (StringUtils.isNotEmpty(etSupportMessage.getText().toString())) {
                    // The subject is always the fixed text "Support query"; only the body comes
                    // from the user.
                    AppUtils.sendEmail(activity, AppPreferences.getSettings().getSettings().getCustomer_support_email(), "Support query", etSupportMessage.getText().toString());
                } else {
                    AppUtils.showToast(activity, getString(R.string.customersupportactivity_toast_msg));
                }
                break;
        }
    }
}
