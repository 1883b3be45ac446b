/*
 * Hosts a card-entry web page in a WebView, loading a gateway URL built from a system property
 * with the current user's id appended. A loading dialog opens just before the page load, and the
 * nested client closes it in onPageFinished. The same client watches every outgoing request and,
 * once one mentions payment_complete.php, schedules the activity to finish five seconds later. The
 * back image simply finishes the activity.
 */
package com.telvolio.screens.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

public class AddCardActivity extends BaseActivity {

    AddCardActivity activity;

    /**
     * The base ends in "id=" so onCreate can append the user id; the host comes from the
     * "telvolio.gateway" system property, and the default host is used when that property is
     * unset.
     */
    String url=System.getProperty("telvolio.gateway", "http://203.0.113.10") + "/png/au.com.gateway.Demo/pcw4/payment_init1.php?id=";

    @BindView(R.id.wvAddCard)
    WebView wvAddCard;
    @BindView(R.id.ivBackBtnAdd)
    ImageView ivBackBtnAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);

        activity = this;
        // Binding must follow setContentView, because the lookups search the inflated layout;
        // wvAddCard would otherwise stay null and the calls below would fail.
        ButterKnife.bind(activity);

        // The user id is appended to the field itself, so each onCreate on this instance extends
        // the same string.
        url+= AppPreferences.getUser().get_id();

        DialogManager2.INSTANCE.showLoadingDialog(activity);
        // JavaScript and the client are set before loadUrl, so the first page already runs scripts
        // and reports its completion to the client.
        wvAddCard.getSettings().setJavaScriptEnabled(true);
        wvAddCard.setWebViewClient(new PaymentWebClient());
        wvAddCard.loadUrl(url);
    }

    @OnClick({R.id.ivBackBtnAdd})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBackBtnAdd:
                finish();
                break;
            default:
                break;
        }

    }

    public class PaymentWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppUtils.logEvent("Override URL > ", "" + request);
            // Returning false lets the WebView follow every navigation itself; this override only
            // logs.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Close the screen a few seconds after the payment page reports completion
                if (request.getUrl().toString().contains("payment_complete.php")) {
                    // shouldInterceptRequest runs off the UI thread, and new Handler() attaches to
                    // the current thread's Looper. Posting to the UI thread first ties the
                    // five-second finish timer to the main looper.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 5000L);
                        }
                    });
                }
            }
            // The parent's response is returned unchanged, so every request, including the
            // completion page, still loads normally.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs for every finished page, redirects included; the dialog is dismissed on
            // the first of them.
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.logEvent("Loaded URL > ", url);
        }
    }
}
