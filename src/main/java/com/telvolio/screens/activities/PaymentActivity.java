/*
 * Hosts the payment-method screen. After the common fragment-container layout is set with a fade
 * transition, it titles the toolbar and shows a done button. It then loads a
 * PaymentMethodsListFragment into the contentFrame view, which supplies all the screen's content.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.screens.fragments.PaymentMethodsListFragment;

public class PaymentActivity extends BaseActivity {

    private PaymentActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.activity_common_fragment);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.add_card_payment_method));
        showToolbarButton(getString(R.string.common_done), true);
        loadFragment(new PaymentMethodsListFragment(), getString(R.string.add_card_payment_method), R.id.contentFrame);

    }
}
