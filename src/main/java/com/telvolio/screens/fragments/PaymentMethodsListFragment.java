/*
 * Lists the user's payment options and lets them add, remove or choose the default one. Saved
 * cards fetched from the server are followed by "Add" rows for a Stripe card and for PayPal, each
 * shown only when it is enabled in the app config. Taps on the adapter start server requests, a
 * card.io scan with Stripe tokenization, or a Braintree PayPal billing agreement. Server replies
 * land in the shared callback, which updates the rows, the stored payment method and the busy
 * dialog. selectedIndex, defaultIndex and awaitingStripe are written before a request and read
 * when its reply arrives.
 */
package com.telvolio.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.telvolio.R;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.util.AppUtils;
import com.telvolio.models.data.StripeCardDataEncrypt;
import com.telvolio.models.response.DeleteCardResponse;
import com.telvolio.models.response.GetCardResponse;
import com.telvolio.models.response.PayPalAccountResponse;
import com.telvolio.models.response.PayPalAccountUnlinkResponse;
import com.telvolio.models.response.PayPalTokenGenerateResponse;
import com.telvolio.models.response.SetPaymentMethodResponse;
import com.telvolio.screens.activities.AddCardActivity;
import com.telvolio.screens.activities.PaymentActivity;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.PaymentsMethodsAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;

/**
 * Also the Braintree listener, so nonces, errors and cancels from the PayPal flow started in
 * initBraintree come back to this object.
 */
public class PaymentMethodsListFragment extends Fragment implements BraintreeCancelListener,
        BraintreeErrorListener, PaymentMethodNonceCreatedListener {
    @BindView(R.id.rcPaymentMethods)
    RecyclerView mRecyclerView;
    @BindView(R.id.loader)
    ProgressBar loader;

    private Unbinder unbinder;
    private PaymentActivity activity;
    private PaymentsMethodsAdapter adapter;
    /**
     * Rows shown by the adapter; after setupViews the list is only cleared and refilled in place,
     * never reassigned, and each change is followed by an adapter notify call.
     */
    private ArrayList<GetCardResponse.Data> cards;

    private LinearLayoutManager layoutManager;

    private BraintreeFragment braintreeClient;
    /**
     * selectedIndex and defaultIndex come from a select tap and are read in onPaymentMethodSet to
     * move the default flag; clickedIndex records the row of the last delete tap.
     */
    private int selectedIndex = 0, defaultIndex = 0, clickedIndex = 0;
    /**
     * awaitingStripe makes onPaymentMethodSet send a follow-up "stripe" request; cardPending is
     * set when a card delete is sent.
     */
    private boolean awaitingStripe = false, cardPending = false;
    private CabApi paymentApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be PaymentActivity; any other host throws
        // ClassCastException here.
        activity = (PaymentActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.add_card_payment_method));
        activity.showToolbarAction(false);
        setupViews();
    }


    /**
     * The list and its Add rows exist before the adapter is built, and loadCards runs last so its
     * reply finds the adapter and recycler view ready.
     */
    private void setupViews() {
        paymentApi = new CabApi();
        cards = new ArrayList<>();
        buildPaymentOptions();
        adapter = new PaymentsMethodsAdapter(activity, cards);
        adapter.setListener(new PaymentsMethodsAdapter.PaymentMethodListener() {
            @Override
            public void onDeleteClicked(int pos, int selected, GetCardResponse.Data cardInfo) {
                clickedIndex = pos;
                // PayPal is recognised by masked number and cards by card_type; onCardLoaded
                // stamps every server row "Card", so saved cards take the second branch, while Add
                // rows, typed "Add", never do.
                if ("paypal".equalsIgnoreCase(cardInfo.getMaskedNumber())) {
                    DialogManager2.INSTANCE.showLoadingDialog(activity);
                    (new CabApi()).unlinkPayPalAccount(activity, callback);
                } else if ("card".equalsIgnoreCase(cardInfo.getCard_type())) {
                    DialogManager2.INSTANCE.showLoadingDialog(activity);
                    (new CabApi()).deleteCard(activity, callback, cardInfo.getToken(),
                            AppPreferences.getUser().getToken_id(), AppPreferences.getUser().get_id());
                    cardPending = true;
                }
            }

            @Override
            public void onSelectClicked(int selected, int pos, GetCardResponse.Data cardInfo) {
                selectedIndex = selected;
                defaultIndex = pos;

                // Both Add rows have card_type "Add" and are told apart by masked number: the row
                // built in the PayPal branch of buildPaymentOptions becomes the default method if
                // already linked, or starts linking, while the other row starts a card scan.
                if (cardInfo.getCard_type().equalsIgnoreCase("Add")) {
                    if (cardInfo.getMaskedNumber().equalsIgnoreCase(getString(R.string.paymentmethodslistfragment_cash_txt))) {
                        if (cardInfo.getPaypalLinked()) {
                            DialogManager2.INSTANCE.showLoadingDialog(activity);
                            paymentApi.setPaymentMethod(activity, callback, "paypal");
                        } else {
                            startPaypalLink();
                        }
                    } else {
                        startCardScan();
                    }
                } else if (cardInfo.getCard_type().equalsIgnoreCase("card")
                        || cardInfo.getCard_type().equalsIgnoreCase("cash")) {
                    handleCardClick(cardInfo);
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        loadCards();
    }

    /**
     * Only asks the server for a client token; the PayPal flow itself starts in initBraintree once
     * onPayPalTokenGenerated delivers it.
     */
    private void startPaypalLink() {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        (new CabApi()).generatePayPalToken(activity, callback);
    }

    /**
     * Appends and never clears, Stripe row before PayPal row, so callers add saved cards first to
     * keep these rows at the end. The PayPal row is default only when the stored method is
     * "paypal".
     */
    private void buildPaymentOptions() {
        if ("YES".equalsIgnoreCase(AppPreferences.getAppConfig().getSettings().getIsStripeEnable())) {
            GetCardResponse.Data row = new GetCardResponse().new Data();
            row.setMaskedNumber(getString(R.string.paymentmethodslistfragment_addcar_txt));
            row.setCard_type("Add");
            row.setIsDefault(false);
            cards.add(row);
        }

        if ("YES".equalsIgnoreCase(AppPreferences.getAppConfig().getSettings().getIsPaypalEnable())) {
            GetCardResponse.Data row = new GetCardResponse().new Data();
            row.setMaskedNumber(getString(R.string.paymentmethodslistfragment_cash_txt));
            row.setCard_type("Add");

            if (!AppPreferences.getPaymentMethod().equalsIgnoreCase("paypal"))
                row.setIsDefault(false);
            else
                row.setIsDefault(true);

            cards.add(row);

        }
    }

    /**
     * This fragment is registered as listener before the billing agreement is requested, so the
     * resulting nonce reaches onPaymentMethodNonceCreated, which links the account on the server.
     */
    private void initBraintree(String token) {
        try {
            braintreeClient = BraintreeFragment.newInstance(activity, token);
            braintreeClient.addListener(this);
            PayPal.requestBillingAgreement(braintreeClient, new PayPalRequest());
        } catch (InvalidArgumentException e) {
            // an invalid authorization leaves the PayPal flow unstarted
        }
    }

    /**
     * One listener for every CabApi request made here; most handlers close the busy dialog opened
     * when the request was sent.
     */
    private ApiCallbackAdapter callback = new ApiCallbackAdapter() {
        @Override
        public void onCardDeleted(DeleteCardResponse response) {
            super.onCardDeleted(response);
            DialogManager2.INSTANCE.dismissDialog();
            // The list is rebuilt from the server rather than the row being removed locally.
            loadCards();
        }

        @Override
        public void onPayPalTokenGenerated(PayPalTokenGenerateResponse response) {
            super.onPayPalTokenGenerated(response);
            // The busy dialog stays open here; onError, onCancel or a later reply closes it.
            initBraintree(response.getData().getPaypalToken());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPayPalAccountLoaded(PayPalAccountResponse response) {
            super.onPayPalAccountLoaded(response);
            if (response.isSuccess()) {
                DialogManager2.INSTANCE.dismissDialog();
                // The last row is the PayPal row when PayPal is enabled. With only the two Add
                // rows the size is 2, so PayPal becomes default; with one saved card the size is 3
                // and it stays non-default.
                int index = lastCardIndex();
                cards.get(lastCardIndex()).setPaypalLinked(true);

                if (cards.size() > 2)
                    cards.get(index).setIsDefault(false);
                else
                    cards.get(index).setIsDefault(true);

                adapter.notifyItemChanged(index);
            }
        }

        @Override
        public void onPayPalAccountUnlinked(PayPalAccountUnlinkResponse response) {
            super.onPayPalAccountUnlinked(response);
            if (response.isSuccess()) {
                DialogManager2.INSTANCE.dismissDialog();
                loadCards();
            }

        }


        @Override
        public void onCardLoaded(GetCardResponse getCardResponse) {
            super.onCardLoaded(getCardResponse);

            // The method is stored before the view check, so it is kept even when the list is off
            // screen; a null or empty value is stored as "".
            if (org.apache.commons.lang.StringUtils.isNotEmpty(getCardResponse.getPaymentMethod()))
                AppPreferences.setPaymentMethod(getCardResponse.getPaymentMethod());
            else
                AppPreferences.setPaymentMethod("");


            // A list that arrives after onDestroyView has unbound the views is not shown.
            if (getView() == null)
                return;
            DialogManager2.INSTANCE.dismissDialog();
            loader.setVisibility(View.GONE);
            // With no data the current rows stay, and only the last row's PayPal flags are
            // refreshed below.
            if (getCardResponse.getData() != null) {
                cards.clear();

                for (int i = 0; i < getCardResponse.getData().size(); i++) {
                    getCardResponse.getData().get(i).setCard_type("Card");

                    if (AppPreferences.getPaymentMethod().equalsIgnoreCase("stripe"))
                        getCardResponse.getData().get(i).setIsDefault(getCardResponse.getData().get(i).getIsDefault());
                }

                cards.addAll(getCardResponse.getData());
                // Add rows follow the saved cards: two saved cards with both flags "YES" give
                // [card, card, Add card, PayPal], so lastCardIndex is 3.
                buildPaymentOptions();
            }

            int index = lastCardIndex();
            // The last row takes the server's PayPal linked state and is default only when the
            // server's method is "paypal".
            cards.get(index).setPaypalLinked(getCardResponse.getPaypalLinked());
            cards.get(index).setIsDefault("paypal".equalsIgnoreCase(getCardResponse.getPaymentMethod()));

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPaymentMethodSet(SetPaymentMethodResponse response) {
            // Same rule as onCardLoaded: the server's method is stored, or "" when it is empty.
            if (org.apache.commons.lang.StringUtils.isNotEmpty(response.getPaymentMethod()))
                AppPreferences.setPaymentMethod(response.getPaymentMethod());
            else
                AppPreferences.setPaymentMethod("");

            if (!awaitingStripe)
                DialogManager2.INSTANCE.dismissDialog();


            // The tapped row becomes default; the row at defaultIndex is cleared unless it is the
            // same row or defaultIndex is 1000.
            cards.get(selectedIndex).setIsDefault(true);
            adapter.notifyItemChanged(selectedIndex);
            if (defaultIndex != 1000) {

                if (selectedIndex != defaultIndex) {
                    cards.get(defaultIndex).setIsDefault(false);
                    adapter.notifyItemChanged(defaultIndex);
                }

            }

            // While awaitingStripe is set (handleCardClick sets it before changeCard), a reply
            // here requests "stripe" as the method unless it already is; the flag is cleared
            // below, so that second reply only updates rows and closes the dialog.
            if (awaitingStripe) {
                if (!AppPreferences.getPaymentMethod().equalsIgnoreCase("stripe")) {
                    paymentApi.setPaymentMethod(activity, callback, "stripe");
                } else {
                    DialogManager2.INSTANCE.dismissDialog();
                }

            } else {
                DialogManager2.INSTANCE.dismissDialog();
            }

            awaitingStripe = false;
        }

        @Override
        public void onUnauthorized() {
            DialogManager2.INSTANCE.dismissDialog();
            // Logout runs on the UI thread and only while the fragment still has its view.
            if (activity != null && getView() != null)
                activity.runOnUiThread(new Runnable() {//This method runs in the same thread as the UI.
                    @Override
                    public void run() {
                        AppUtils.logout(activity);
                    }
                });
        }

        @Override
        public void onFailure(final String message) {
            // Skipped once the view is gone, since loader is null after onDestroyView.
            if (activity != null && getView() != null)
                activity.runOnUiThread(new Runnable() {//This method runs in the same thread as the UI.
                    @Override
                    public void run() {

                        loader.setVisibility(View.GONE);
                        DialogManager2.INSTANCE.dismissDialog();

                        AppUtils.showToast(activity, message);
                        AppUtils.logEvent("Error in Payment ", message);
                    }
                });
        }
    };


    /**
     * Closes any busy dialog first; the scan must return expiry and CVV but no postal code, and
     * its result comes back under request code 12345.
     */
    public void startCardScan() {
        DialogManager2.INSTANCE.dismissDialog();

        Intent scanIntent = new Intent(activity, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);

        startActivityForResult(scanIntent, 12345);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12345: card.io scan, 10000: Braintree drop-in
        if (requestCode == 12345) {
            // A null intent or one without a scan result goes to AddCardActivity; with a result
            // but no network, nothing further happens.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                if (AppUtils.isNetworkAvailable(activity, false)) {
                    if (result != null) {
                        // The busy dialog stays open through tokenization; a failed check, a
                        // Stripe error or a later server reply closes it.
                        DialogManager2.INSTANCE.showLoadingDialog(activity);
                        StripeCardDataEncrypt cardData = new StripeCardDataEncrypt();
                        cardData.setCardNum(result.cardNumber);
                        cardData.setExpMn(result.expiryMonth);
                        cardData.setExpYr(result.expiryYear);
                        cardData.setCvv(result.cvv);
                        cardData.setType(result.getCardType().toString());
                        tokenizeStripeCard(cardData);
                    }
                }
            } else {
                // No card from the scan: the card is added on the gateway's page instead.
                startActivity(new Intent(activity, AddCardActivity.class));
            }
        } else if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                // The drop-in nonce is linked on the server the same way as in
                // onPaymentMethodNonceCreated.
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                DialogManager2.INSTANCE.showLoadingDialog(activity);
                (new CabApi()).linkPayPalAccount(activity, callback, result.getPaymentMethodNonce().getNonce());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppUtils.showToast(activity, "Cancel Pay pal");
            } else {
                // Any other result code reads the error from the intent extra and only logs its
                // message.
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                AppUtils.logEvent("nonce", error.getMessage());
            }
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        (new CabApi()).linkPayPalAccount(activity, callback, paymentMethodNonce.getNonce());
    }

    @Override
    public void onError(Exception error) {
        DialogManager2.INSTANCE.dismissDialog();
        // The "" prefix turns a null message into the text "null" instead of throwing.
        Toast.makeText(activity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(int errorCode) {
        DialogManager2.INSTANCE.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadCards() {
        // The busy dialog opened here is closed by onCardLoaded or onFailure.
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        (new CabApi()).fetchCards(activity, callback);
    }

    private void handleCardClick(GetCardResponse.Data cardInfo) {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        // A card row switches the card on the server and sets awaitingStripe so the method then
        // becomes "stripe"; a cash row requests "stripe" straight away.
        if (cardInfo.getCard_type().toLowerCase().equalsIgnoreCase("card")) {
            awaitingStripe = true;
            paymentApi.changeCard(activity, callback, AppPreferences.getUser().get_id(),
                    AppPreferences.getUser().getToken_id(), cardInfo.getToken());
        } else {
            paymentApi.setPaymentMethod(activity, callback, "stripe");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    private void tokenizeStripeCard(StripeCardDataEncrypt info) {
        com.stripe.android.Stripe mStripe = new com.stripe.android.Stripe(activity);

        // The test key is used only when stripe_env is "test" and a test key exists, otherwise the
        // live key; with no settings no key is set here.
        if (AppPreferences.getAppConfig().getSettings() != null) {
            if (AppPreferences.getAppConfig().getSettings().getStripe_env().equalsIgnoreCase("test")
                    && AppPreferences.getAppConfig().getSettings().getStripeTestPubKey() != null) {
                mStripe.setDefaultPublishableKey(AppPreferences.getAppConfig().getSettings().getStripeTestPubKey());
            } else {
                mStripe.setDefaultPublishableKey(AppPreferences.getAppConfig().getSettings().getStripeLivePubKey());
            }

        }

        com.stripe.android.model.Card card = new com.stripe.android.model.Card(
                info.getCardNum(),
                Integer.valueOf(info.getExpMn()),
                Integer.valueOf(info.getExpYr()),
                info.getCvv());

        // The card is checked locally before any token request goes to Stripe.
        if (card.validateCard()) {
            mStripe.createToken(card, new TokenCallback() {

                @Override
                public void onSuccess(Token token) {
                    try {
                        // The token id goes to the server through submitToken; any exception from
                        // it is logged, not shown.
                        submitToken(token.getId());
                    } catch (Exception e) {
                        AppUtils.logEvent("Error: ", e.toString());
                    }

                }

                @Override
                public void onError(Exception error) {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, error.getLocalizedMessage());
                    AppUtils.logEvent("card Error: ", error.getMessage());
                }
            });
        } else {
            // When the check fails, no token request is made, the busy dialog closes and the user
            // is asked for a valid card.
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.showToast(activity, getString(R.string.enter_valid_card));
        }
    }


    private int lastCardIndex() {
        // Index of the last row; -1 for an empty list.
        return cards.size() - 1;
    }

    /**
     * Sends a Stripe token id to the server as a new card; the reply goes to the shared callback.
     */
    public void submitToken(String token) {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        paymentApi.addCard(activity, callback, token);
    }
}
