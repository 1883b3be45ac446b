/*
 * Signs a seeded user in from the app's start and checks the payment screens against
 * StandInServer: cards scanned with card.io or added on a web gateway page, PayPal linking and
 * choice, wallet history, referral sharing and membership. openPayments opens the payment screen
 * from drawer item 2 and stores the screen in pay and its list in rows, which the row helpers
 * read, so it must run before them. scan answers the card.io request as the camera would, while
 * test flags switch the server, Stripe and PayPal between declining and approving. seed gives each
 * test a new user with everything declining, and restoreSettings puts the payment settings and
 * declines back afterwards.
 */
package com.telvolio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braintreepayments.api.PayPal;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telvolio.screens.activities.AddCardActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.PackageActivity;
import com.telvolio.screens.activities.PaymentActivity;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.standin.StandInServer;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: payment methods, cards, PayPal, wallet, referral and membership, from the app's start. card.io's classes
 * carry no stack map frames (Android does not need them); instrumenting them lets the JVM compute the frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.card.payment")
public class PaymentJobsTest {
    /**
     * Used both to seed the user and to sign in.
     */
    private static final String PIN = "246810";
    /**
     * The usual card number, which the app shows as ****4242.
     */
    private static final String VISA = "4242424242424242";
    private StandInServer server;
    private String phone;
    /**
     * Set by openPayments or by the rotation test; the row helpers read it.
     */
    private PaymentActivity pay;
    /**
     * The payment methods list of pay; rowTexts reads only its attached children.
     */
    private RecyclerView rows;

    @Before
    public void seed() throws Exception {
        server = AppDriver.backend();
        // Starts from a time-based number and counts up until seedUser accepts one, e.g. nanoTime
        // 123456789 gives i = 3789 and phone 14155594789; i % 9000 wraps, so the last four digits
        // stay within 1000 to 9999.
        for (int i = (int) Math.floorMod(System.nanoTime(), 9000L); ; i++) {
            phone = "1415559" + (1000 + i % 9000);
            try {
                server.seedUser(phone, PIN, "Pat", "Payer");
                break;
            } catch (IllegalArgumentException taken) {
                // another test holds this number
            }
        }
        // Each test starts with every payment path declining and approves only what it needs.
        billingDeclines();
    }

    @After
    public void restoreSettings() throws Exception {
        // Runs pending main-thread work first, so nothing left from the test lands after the
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
        // Puts back Stripe as the card path and PayPal as enabled, which
        // rowsAndCardPathFollowPaymentSettings changes.
        server.settings().put("payment_type", "stripe").put("isPaypalEnable", "YES");
        billingDeclines();
    }

    private void billingDeclines() {
        server.setPaymentAccepted(false);
        com.stripe.android.Stripe.setTestApproved(false);
        // A null nonce makes the PayPal flow end without an account, which
        // paypalCancelledOrDeclinedStaysUnlinked relies on.
        PayPal.setTestNonce(null);
    }

    @Test
    public void e2ScannedCardIsSavedE1ShownOnReopenE4Deleted() throws Exception {
        MainActivity main = signIn();
        openPayments(main, "Add Card,PayPal");
        // The new card's row comes first, above Add Card.
        addCard(VISA, "****4242,Add Card,PayPal");
        assertTrue(ticked("****4242"));
        assertTrue(user().getBoolean("isCard"));

        // Leaving and reopening shows that the card and its tick come from stored data.
        pay.onBackPressed();
        openPayments(main, "****4242,Add Card,PayPal");
        assertTrue(ticked("****4242"));

        row("****4242").findViewById(R.id.ivDelete).performClick();
        awaitRows("Add Card,PayPal");
        // After the delete, the server also reports no card.
        assertFalse(user().getBoolean("isCard"));
    }

    @Test
    public void e3GatewayPageAddsCardAndCloses() throws Exception {
        server.setPaymentAccepted(true);
        openPayments(signIn(), "Add Card,PayPal");
        // Backing out of the scan opens the web gateway page instead.
        scan(null);
        AddCardActivity page = (AddCardActivity) AppDriver.follow(10000);
        WebView web = page.findViewById(R.id.wvAddCard);
        ShadowWebView engine = shadowOf(web);
        String url = engine.getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/png/au.com.gateway.Demo/pcw4/payment_init1.php?id="
                + user().getString("_id"), url);
        // The test is the web engine: it loads the pages and reports them to the screen's client.
        WebViewClient client = engine.getWebViewClient();
        String form = get(url);
        client.onPageFinished(web, url);
        // (?s) lets .* span lines, so the hidden id field is found anywhere in the form.
        String id = form.replaceAll("(?s).*name='id' value='([^']+)'.*", "$1");
        // The completion URL sits in the init page's directory and carries URL-encoded card
        // fields: + for each space and %2F for the slash.
        String done = url.substring(0, url.lastIndexOf('/') + 1) + "payment_complete.php?id=" + id
                + "&card_number=4111+1111+1111+1111&expiry=12%2F31&cvv=123";
        // false means the WebView loads the URL itself rather than the app taking it over.
        assertFalse(client.shouldOverrideUrlLoading(web, request(done)));
        client.shouldInterceptRequest(web, request(done));
        // Fetching the completion URL is what records the card on the server.
        assertTrue(get(done).contains("Card added."));
        client.onPageFinished(web, done);
        // The page does not close at once; it finishes within five seconds of main-thread time.
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(page.isFinishing());
        assertTrue(user().getBoolean("isCard"));
    }

    @Test
    public void e5ChooseDefaultCardThenPaypalAsPaymentMethod() throws Exception {
        openPayments(signIn(), "Add Card,PayPal");
        addCard(VISA, "****4242,Add Card,PayPal");
        addCard("5555555555554444", "****4242,****4444,Add Card,PayPal");
        // The first card added stays the ticked one.
        assertTrue(ticked("****4242") && !ticked("****4444"));

        row("****4444").findViewById(R.id.tvValue).performClick();
        AppDriver.waitFor(() -> ticked("****4444") && !ticked("****4242"), 10000);
        // Choosing another card keeps the method as stripe.
        assertEquals("stripe", AppPreferences.getPaymentMethod());

        PayPal.setTestNonce("fake-paypal-nonce");
        // With a nonce, the first PayPal tap links the account, shown by its delete icon, but does
        // not select it; the second tap selects it.
        row("PayPal").findViewById(R.id.tvValue).performClick();
        AppDriver.waitFor(() -> row("PayPal").findViewById(R.id.ivDelete).getVisibility() == View.VISIBLE, 10000);
        assertFalse(ticked("PayPal"));
        row("PayPal").findViewById(R.id.tvValue).performClick();
        AppDriver.waitFor(() -> ticked("PayPal") && !ticked("****4444"), 10000);
        assertEquals("paypal", AppPreferences.getPaymentMethod());
        // The choice is stored both locally and on the server.
        assertEquals("paypal", user().getString("paymentMethod"));
    }

    @Test
    public void e6LinkAndE7UnlinkPaypal() throws Exception {
        // With payments accepted, the first tap both links and ticks PayPal.
        server.setPaymentAccepted(true);
        openPayments(signIn(), "Add Card,PayPal");
        PayPal.setTestNonce("fake-paypal-nonce");
        row("PayPal").findViewById(R.id.tvValue).performClick();
        AppDriver.waitFor(() -> ticked("PayPal"), 10000);
        assertEquals(View.VISIBLE, row("PayPal").findViewById(R.id.ivDelete).getVisibility());
        assertTrue(user().getBoolean("paypalLinked"));

        row("PayPal").findViewById(R.id.ivDelete).performClick();
        // Unlinking hides the delete icon and clears the server flag.
        AppDriver.waitFor(() -> row("PayPal").findViewById(R.id.ivDelete).getVisibility() == View.GONE, 10000);
        assertFalse(user().getBoolean("paypalLinked"));
    }

    @Test
    public void e8WalletBalanceAndHistoryOnPaymentScreen() throws Exception {
        // A top-up of 25 on the server before sign-in.
        server.topUp(phone, 25);
        openPayments(signIn(), "Add Card,PayPal");
        AppDriver.waitFor(() -> AppDriver.texts(pay).contains("Top-up"), 10000);
        String texts = AppDriver.texts(pay);
        // The trailing newline makes the balance match a whole line rather than part of a longer
        // amount.
        assertTrue(texts, texts.contains("$ 25.00\n"));
        assertTrue(texts, texts.contains("Wallet top up"));
        // The empty-history image hides once a history row exists.
        assertEquals(View.GONE, pay.findViewById(R.id.noDataIv).getVisibility());
    }

    @Test
    public void e9ShareReferralCode() throws Exception {
        // Drawer item 6 opens the referral screen.
        AppDriver.drawer(signIn(), 6);
        Activity ref = AppDriver.follow(10000);
        String code = user().getString("promo_code");
        String message = "Ride with me and use my code " + code + " for your first trip";
        assertTrue(AppDriver.texts(ref).contains(code));

        ref.findViewById(R.id.ivSms).performClick();
        // The SMS composer starts with smsto: and the message in sms_body.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(message, sms.getStringExtra("sms_body"));
        ref.findViewById(R.id.ivWhatsApp).performClick();
        // Each messaging button must send ACTION_SEND to its app's package with the message as
        // EXTRA_TEXT.
        assertShared("com.whatsapp", message);
        ref.findViewById(R.id.ivTwitter).performClick();
        assertShared("com.twitter.android", message);
        ref.findViewById(R.id.ivFacebook).performClick();
        // The newest entry of the shared content is the one from this tap.
        List<ShareLinkContent> shared = ShareDialog.getSharedContent();
        assertEquals(message, shared.get(shared.size() - 1).getQuote());

        // A long press on the code copies the whole message, not only the code.
        ref.findViewById(R.id.tvPromoValue).performLongClick();
        ClipboardManager clip = (ClipboardManager) ref.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void e10ViewE11BuyRefusedUnlessPaidE12Cancel() throws Exception {
        // Drawer item 5 opens the membership plans.
        AppDriver.drawer(signIn(), 5);
        PackageActivity plans = (PackageActivity) AppDriver.follow(10000);
        RecyclerView list = plans.findViewById(R.id.rc_MembershipList);
        // Waits until the list has bound its first plan, which the checks below read.
        AppDriver.waitFor(() -> list.getChildAt(0), 10000);
        assertEquals("Inactive", text(list, R.id.tv_membership_Status));
        assertTrue(text(list, R.id.tv_cost_30_days).endsWith(" 9.99"));

        // Buying while payments are declined must leave the plan inactive.
        list.getChildAt(0).findViewById(R.id.tv_buy_membership).performClick();
        AppDriver.waitFor(() -> "Payment declined".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Inactive", text(list, R.id.tv_membership_Status));
        assertFalse(user().getBoolean("isMember"));

        server.setPaymentAccepted(true);
        list.getChildAt(0).findViewById(R.id.tv_buy_membership).performClick();
        AppDriver.waitFor(() -> "Active".equals(text(list, R.id.tv_membership_Status)), 10000);
        assertEquals("30 Days", text(list, R.id.tv_days_remaining));
        assertTrue(user().getBoolean("isMember"));

        list.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        AlertDialog sure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the confirm dialog carries out the cancel.
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> "Inactive".equals(text(list, R.id.tv_membership_Status)), 10000);
        assertFalse(user().getBoolean("isMember"));
        // The buy button shows again after the cancel.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_buy_membership).getVisibility());
    }

    @Test
    public void cardDeclinedByStripeOrGatewayOrInvalidIsNotSaved() throws Exception {
        openPayments(signIn(), "Add Card,PayPal");
        // First try: Stripe declines, and its message ends with a full stop.
        scan(VISA);
        awaitToast("Your card was declined.");
        com.stripe.android.Stripe.setTestApproved(true);
        // Second try: Stripe approves but the server declines, and this message has no full stop.
        scan(VISA);
        awaitToast("Your card was declined");
        // Third try: a number that differs from VISA only in its last digit is refused as invalid.
        scan("4242424242424241");
        awaitToast("Please enter a valid card");
        // No progress dialog is left open, and no card row or card flag appears.
        assertFalse(DialogManager2.INSTANCE.isDialogShowing());
        assertEquals("Add Card,PayPal", rowTexts());
        assertFalse(user().getBoolean("isCard"));
    }

    @Test
    public void turningThePhoneWhileTheCardsLoadShowsThemOnTheNewScreen() throws Exception {
        AppDriver.drawer(signIn(), 2);
        AppDriver.follow(10000);
        // the screen is made again for the new orientation before the saved cards arrive
        Field current = AppDriver.class.getDeclaredField("current");
        current.setAccessible(true);
        // recreate builds a new activity, as on rotation, before the cards arrive; pay and rows
        // must point at the new one.
        ActivityController<?> screen = ((ActivityController<?>) current.get(null)).recreate();
        pay = (PaymentActivity) screen.get();
        rows = pay.findViewById(R.id.rcPaymentMethods);
        awaitRows("Add Card,PayPal");
    }

    @Test
    public void paypalCancelledOrDeclinedStaysUnlinked() throws Exception {
        openPayments(signIn(), "Add Card,PayPal");
        row("PayPal").findViewById(R.id.tvValue).performClick();
        // With no nonce, the PayPal flow ends and its dialog closes without a link.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        PayPal.setTestNonce("fake-paypal-nonce");
        row("PayPal").findViewById(R.id.tvValue).performClick();
        // With a nonce but payments declined, the link is refused.
        awaitToast("The PayPal account was declined");
        assertEquals(View.GONE, row("PayPal").findViewById(R.id.ivDelete).getVisibility());
        assertFalse(user().getBoolean("paypalLinked"));
    }

    @Test
    public void rowsAndCardPathFollowPaymentSettings() throws Exception {
        // braintree as the card path and PayPal turned off: the PayPal row is absent, yet a card
        // is still saved.
        server.settings().put("payment_type", "braintree").put("isPaypalEnable", "NO");
        openPayments(signIn(), "Add Card");
        addCard(VISA, "****4242,Add Card");
        assertTrue(user().getBoolean("isCard"));
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity signIn() throws Exception {
        // The leading 1 of the seeded number is dropped for sign-in.
        return (MainActivity) AppDriver.signIn(StartApp.launchFromStart(), phone.substring(1), PIN);
    }

    private JSONObject user() {
        return server.user(phone);
    }

    /**
     * Drawer item 2 is payments; the expected row list confirms the screen has loaded.
     */
    private void openPayments(MainActivity main, String expected) throws Exception {
        AppDriver.drawer(main, 2);
        pay = (PaymentActivity) AppDriver.follow(10000);
        rows = pay.findViewById(R.id.rcPaymentMethods);
        awaitRows(expected);
    }

    private void awaitRows(String expected) throws Exception {
        try {
            // If the wait times out, assertEquals repeats the check so the failure shows the
            // expected and actual rows.
            AppDriver.waitFor(() -> expected.equals(rowTexts()), 10000);
        } catch (AssertionError e) {
            assertEquals(expected, rowTexts());
        }
    }

    private String rowTexts() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Joins each attached row's tvValue text with commas, e.g. ****4242,Add Card,PayPal.
            out.append(i > 0 ? "," : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.tvValue)).getText());
        }
        return out.toString();
    }

    private View row(String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvValue)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // A missing row fails the test and lists the rows that were there.
        throw new AssertionError("no row " + text + " in " + rowTexts());
    }

    private boolean ticked(String text) {
        ImageView tick = row(text).findViewById(R.id.ivSelected);
        // Ticked means the selection image was created from the tick icon resource.
        return shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.png_tick_icon;
    }

    /** Taps "Add Card" and answers the card.io scan as the camera would; null: the user backs out. */
    private void scan(String number) {
        row("Add Card").findViewById(R.id.tvValue).performClick();
        ShadowActivity screen = shadowOf(pay);
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        // The tap must start card.io.
        assertEquals(CardIOActivity.class.getName(), started.intent.getComponent().getClassName());
        // Cleared so that later checks of started activities do not see the scan request.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A cancelled result carries no data; a card result carries expiry 12/2031 and CVV 123.
        Intent result = number == null ? null : new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard(number, 12, 2031, "123", null, null));
        screen.receiveResult(started.intent, number == null ? Activity.RESULT_CANCELED
                : CardIOActivity.RESULT_CARD_INFO, result);
    }

    private void addCard(String number, String expectedRows) throws Exception {
        // Approves both Stripe and the server, so the card is saved.
        com.stripe.android.Stripe.setTestApproved(true);
        server.setPaymentAccepted(true);
        scan(number);
        awaitRows(expectedRows);
    }

    private static void awaitToast(String text) throws Exception {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static void assertShared(String app, String message) {
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app, share.getPackage());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String text(RecyclerView list, int id) {
        // Reads from the first row only.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static WebResourceRequest request(String url) {
        // A proxy that answers only getUrl; every other method returns null, so any method with a
        // primitive result would throw when unboxed.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    private static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // \A matches only at the start of input, so next() returns the whole body; an empty
            // body throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
