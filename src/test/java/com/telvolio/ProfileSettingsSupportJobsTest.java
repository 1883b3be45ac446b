/*
 * Robolectric tests that drive the passenger app screen by screen against the backend from
 * AppDriver.backend(), covering profile, password, settings, language, support, contact, rates,
 * version checks, terms links and favourites. Each test calls start() or home(), which set the
 * shared server and phone fields; later helpers read those fields, so one of them must run first.
 * Tests tap views by id, follow the activities that open, and then check the screen, toasts,
 * started intents and the user record the backend stores. restore() puts back the backend
 * settings, device location and default locale that single tests change, so those changes do not
 * reach later tests.
 */
package com.telvolio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.telvolio.screens.activities.LoginActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.SplashActivity;
import com.telvolio.screens.fragments.ChangePasswordFragment;
import com.telvolio.screens.fragments.ProfileFragment;
import com.telvolio.screens.fragments.RatesFragment;
import com.telvolio.screens.fragments.SettingsFragment;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

import static com.telvolio.AppDriver.click;
import static com.telvolio.AppDriver.dialogWith;
import static com.telvolio.AppDriver.drawer;
import static com.telvolio.AppDriver.field;
import static com.telvolio.AppDriver.text;
import static com.telvolio.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: profile, password, settings, language, support, contact, rates, version gates, terms, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsSupportJobsTest {
    /**
     * Seeded as every new user's PIN and typed at sign-in; f3 changes it, but only for that test's
     * own fresh user.
     */
    private static final String PIN = "135791";
    /**
     * Static because JUnit builds a new instance per test, so the counter keeps rising across
     * every test in the class.
     */
    private static int users;
    /**
     * Both set by start(); helpers that read them fail if start() or home() has not run.
     */
    private StandInServer server;
    private String phone;

    @After
    public void restore() throws Exception {
        // Drains queued main-looper work first, so callbacks still pending from the test do not
        // run after the values below are reset.
        shadowOf(Looper.getMainLooper()).idle();
        // Version "1.0" lets sign-in pass, while i4 raises it to "2.0" to force the update dialog;
        // f3 and i5 fill in the two link settings.
        server.settings().put("passenger_app_version", "1.0").put("terms_p", "").put("privacy_link_p", "");
        // The last test moves the device out of the service area, so the location goes back to the
        // city coordinates here.
        LocationServices.setDeviceLocation(StandInServer.CITY_LAT, StandInServer.CITY_LNG);
        // f4 switches the app to Urdu, which changes the JVM default locale as well.
        Locale.setDefault(Locale.US);
    }

    /** Seeds a new passenger and starts the app, which stops at the login screen. */
    private Activity start() throws Exception {
        server = AppDriver.backend();
        // Unique per call, so a user left on the backend by an earlier test is never reused.
        phone = unused("1604555");
        server.seedUser(phone, PIN, "Ana", "Lee");
        return StartApp.launchFromStart();
    }

    /** A phone number no test class in this JVM has registered yet. */
    private String unused(String prefix) {
        String p;
        do {
            // The first call with "1604555" tries "16045551000", then "16045551001" and so on,
            // until server.user returns null for that number.
            p = prefix + (1000 + users++);
        } while (server.user(p) != null);
        return p;
    }

    private MainActivity home() throws Exception {
        Activity login = start();
        AppDriver.runServices();
        return (MainActivity) signIn(login, PIN);
    }

    private Activity signIn(Activity login, String pin) throws Exception {
        // The first character of the stored number is dropped before it is typed into the login
        // form.
        Activity next = AppDriver.signIn(login, phone.substring(1), pin);
        // Lets the background services started by sign-in run before the next screen is inspected.
        AppDriver.runServices();
        return next;
    }

    private static Fragment shown(Activity a, int container) {
        // Returns whatever fragment currently occupies the container, or null if none is attached.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(container);
    }

    private static Intent started() {
        // Robolectric removes the intent from its queue when it is read, so each call sees the
        // next one; null means nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result a finished screen set back to the screen that started it, as Android does. */
    private static void returnResult(Activity caller, Activity finished) {
        // Fails early if the screen never called finish(), because a result that is never
        // delivered would otherwise surface as a confusing wait later.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    @Test
    public void f1EditProfileWithPhoto() throws Exception {
        MainActivity main = home();
        drawer(main, 0);
        // Drawer row 0 opens the profile screen in a new activity, which follow() returns.
        Activity profile = AppDriver.follow(10000);
        // The first tap on tvRight switches the form into editing; a second tap, further down,
        // saves it.
        click(profile, R.id.tvRight);
        type(profile, R.id.et_profile1_name, "Maya");
        type(profile, R.id.et_profile1_address, "12 Collins St");
        click(profile, R.id.profile1_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 is May; the backend later stores this date as "1990-5-12",
        // with no zero padding.
        picker.updateDate(1990, 4, 12);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        click(profile, R.id.imageViewProfile);
        // The photo source dialog offers a file option, which fires an ACTION_PICK intent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.profile_from_file));
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(profile.getCacheDir(), "picked.png");
        // Writes a real 80 by 60 PNG into the cache so that the returned Uri points at a readable
        // image.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Fragment form = shown(profile, R.id.contentFrame);
        // The form keeps the picked image's Uri in its imageId field; the save below must wait
        // until that field holds a file Uri.
        AppDriver.waitFor(() -> String.valueOf(field(form, "imageId")).startsWith("file:"), 15000);

        click(profile, R.id.tvRight);
        // Polls the backend record, because the save runs asynchronously.
        AppDriver.waitFor(() -> "Maya".equals(server.user(phone).optString("fname")), 15000);
        JSONObject user = server.user(phone);
        assertEquals("1990-5-12", user.getString("dob"));
        assertEquals("12 Collins St", user.getString("address"));
        assertTrue(new File(Uri.parse(user.getString("pImg")).getPath()).isFile());
        // The locally cached user updates after the backend does, so it needs its own wait.
        AppDriver.waitFor(() -> "Maya".equals(AppPreferences.getUser().getFname()), 5000);
        assertEquals(user.getString("pImg"), AppPreferences.getUser().getImg_id());
        assertEquals("Edit", text(profile, R.id.tvRight));
    }

    @Test
    public void f2ChangePassword() throws Exception {
        drawer(home(), 0);
        Activity profile = AppDriver.follow(10000);
        click(profile, R.id.tv_updatepassword_fp);
        type(profile, R.id.et_profile1_existingpassword, PIN);
        type(profile, R.id.et_profile1_newpassword, "864200");
        type(profile, R.id.et_profile1_confirmpassword, "864200");
        click(profile, R.id.updatepasswordBtn_fcp);
        // Success pops the password fragment, which leaves the profile fragment showing with an
        // empty back stack.
        AppDriver.waitFor(() -> shown(profile, R.id.contentFrame) instanceof ProfileFragment
                && ((FragmentActivity) profile).getSupportFragmentManager().getBackStackEntryCount() == 0, 15000);
        assertEquals("Password changed", toast());
        assertEquals("Edit", text(profile, R.id.tvRight));
    }

    /** Settings' Edit, the new name and email, Save: the backend holds them, the dialog closes, the fields lock. */
    private void saveSettings(MainActivity main, String name, String email) throws Exception {
        // First tap unlocks the name and email fields; the second tap below saves them.
        click(main, R.id.tvRight);
        type(main, R.id.tvName, name);
        type(main, R.id.tvEmail, email);
        click(main, R.id.tvRight);
        AppDriver.waitFor(() -> "Edit".equals(text(main, R.id.tvRight)), 15000);
        // The progress dialog must be dismissed and the fields locked again before the backend
        // values are compared.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !main.findViewById(R.id.tvName).isEnabled());
        assertEquals(name + " " + email, server.user(phone).getString("fname") + " " + server.user(phone).getString("email"));
    }

    @Test
    public void f3SettingsChangePinTermsRateAndLogOut() throws Exception {
        // Written before home(), so the terms link is already in the settings when the app reads
        // them.
        AppDriver.backend().settings().put("terms_p", "https://ridehail.example/terms");
        MainActivity main = home();
        // A top-up of 7 shows in the cached user's credit as "7.00", with two decimals.
        server.topUp(phone, 7);
        drawer(main, 7);
        assertTrue(shown(main, R.id.containerView) instanceof SettingsFragment);
        AppDriver.waitFor(() -> "7.00".equals(AppPreferences.getUser().getCredit()), 10000);
        assertEquals("Ana", text(main, R.id.tvName));
        assertEquals("Edit", text(main, R.id.tvRight));
        saveSettings(main, "Anna", "ana@mail.example");
        // Saving a second time checks that Edit unlocks the fields again after a completed save.
        saveSettings(main, "Annie", "annie@mail.example");
        click(main, R.id.tvRight);
        // An email with nothing after the @ must fail local validation: the error shows on the
        // field and the backend keeps the previous address.
        type(main, R.id.tvEmail, "annie@");
        click(main, R.id.tvRight);
        assertEquals("Email address is not valid", ((EditText) main.findViewById(R.id.tvEmail)).getError());
        assertEquals("annie@mail.example", server.user(phone).getString("email"));
        drawer(main, 1);
        // Leaving Settings hides the shared title-bar Edit button; coming back must show the saved
        // name and email.
        assertEquals(View.GONE, main.findViewById(R.id.tvRight).getVisibility());
        drawer(main, 7);
        assertEquals("Annie annie@mail.example", text(main, R.id.tvName) + " " + text(main, R.id.tvEmail));

        click(main, R.id.rlCPC);
        Activity pin = AppDriver.follow(10000);
        type(pin, R.id.tvOldPin, PIN);
        type(pin, R.id.tvNewPin, "975310");
        click(pin, R.id.saveBtn);
        // The PIN screen finishes itself once the backend accepts the change.
        AppDriver.waitFor(pin::isFinishing, 15000);

        click(main, R.id.rlTOS);
        assertEquals("https://ridehail.example/terms", started().getDataString());
        click(main, R.id.rlRTA);
        // Rate the app opens the store listing for the app's package.
        assertTrue(started().getDataString().startsWith("market://details?id=com.telvolio"));

        click(main, R.id.logoutIcon);
        // The logout dialog's positive button ends the session and returns to login.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ivPositive));
        Activity login = AppDriver.follow(15000);
        assertTrue(login instanceof LoginActivity);
        // Only the new PIN is used here, which proves the change reached the backend.
        assertTrue(signIn(login, "975310") instanceof MainActivity);
    }

    /** Drawer, Language, the row's box: the app starts again from the splash; returns the main screen it reaches. */
    private static MainActivity chooseLanguage(MainActivity main, int row) throws Exception {
        drawer(main, 10);
        Activity language = AppDriver.follow(10000);
        RecyclerView rows = language.findViewById(R.id.rvLanguageUpdate);
        // Rows are bound asynchronously, so the view holder can be null until layout has run.
        AppDriver.waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null, 5000);
        click(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivCheckbox));
        // The language screen's result goes back to the main screen, which then restarts the app
        // through the splash.
        returnResult(main, language);
        assertTrue(AppDriver.follow(10000) instanceof SplashActivity);
        return (MainActivity) AppDriver.follow(30000);
    }

    @Test
    public void f4LanguageRestartsTheApp() throws Exception {
        // Row 1 selects Urdu and row 0 English, which the locale and button text checks below
        // confirm.
        MainActivity urdu = chooseLanguage(home(), 1);
        assertEquals("ur", Locale.getDefault().getLanguage());
        assertEquals("ابھی سواری", text(urdu, R.id.tvPickNow));
        assertEquals("Ride now", text(chooseLanguage(urdu, 0), R.id.tvPickNow));
    }

    @Test
    public void i1CustomerSupportCallsAndEmails() throws Exception {
        drawer(home(), 4);
        Activity support = AppDriver.follow(10000);
        click(support, R.id.customerSupportCallBtn);
        // The call button dials the support number with a tel: Uri.
        assertEquals("tel:61390000001", started().getDataString());
        click(support, R.id.btnSubmitFeedback);
        // An empty message starts no intent and only shows a toast.
        assertNull(started());
        assertEquals("Please enter your message", toast());
        type(support, R.id.etSupportMessage, "Lost my umbrella");
        click(support, R.id.btnSubmitFeedback);
        Intent mail = started();
        // A non-empty message opens an email intent with the support address and the typed text.
        assertEquals("support@ridehail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Lost my umbrella", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void i2ContactUsEmailsAndCalls() throws Exception {
        MainActivity main = home();
        drawer(main, 8);
        Fragment contact = shown(main, R.id.containerView);
        // The fragment loads its contact details from the backend; until its email field is
        // filled, the buttons would have nothing to use.
        AppDriver.waitFor(() -> field(contact, "email") != null, 15000);
        click(main, R.id.ivMail);
        assertEquals("support@ridehail.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(main, R.id.ivCall);
        assertEquals("tel:61390000001", started().getDataString());
    }

    @Test
    public void i3RatesForMyArea() throws Exception {
        MainActivity main = home();
        drawer(main, 9);
        assertTrue(shown(main, R.id.containerView) instanceof RatesFragment);
        AppDriver.waitFor(() -> text(main, R.id.tvPricePerKM).length() > 0, 15000);
        // Rates arrive for the area of the current location, with the amounts formatted to two
        // decimals.
        assertEquals("Per km: $ 1.50", text(main, R.id.tvPricePerKM));
        assertEquals("Starting price: $ 3.00", text(main, R.id.tvStartingPriceRide));
        ((Spinner) main.findViewById(R.id.spinnerRates)).setSelection(1);
        AppDriver.waitFor(() -> text(main, R.id.tvPricePerKM).equals("Per km: $ 2.20"), 5000);
        assertEquals("Minimum fare: $ 12.00", text(main, R.id.tvMinimumPriceRide));
    }

    @Test
    public void i4InactiveAccountForcedUpdateAndHomeVersionCheck() throws Exception {
        Activity login = start();
        // An inactive account makes sign-in show a dialog whose positive button calls support.
        server.setUserActive(phone, false);
        type(login, R.id.phoneNumberEt, phone.substring(1));
        type(login, R.id.pinCodeTv, PIN);
        click(login, R.id.loginBtn);
        click(dialogWith(R.id.positiveBtn).findViewById(R.id.positiveBtn));
        assertEquals("tel:61390000001", started().getDataString());

        server.setUserActive(phone, true);
        // A required version above the installed one blocks sign-in with the update dialog.
        server.settings().put("passenger_app_version", "2.0");
        click(login, R.id.loginBtn);
        assertUpdateOffered();

        server.settings().put("passenger_app_version", "1.0");
        click(login, R.id.loginBtn);
        assertTrue(AppDriver.follow(30000) instanceof MainActivity);
        server.settings().put("passenger_app_version", "2.0");
        // A relaunch goes straight to the main screen, because the session survives; the version
        // is checked again on home.
        assertTrue(StartApp.launchFromStart() instanceof MainActivity);
        assertUpdateOffered();
    }

    private static void assertUpdateOffered() throws Exception {
        // The update dialog is found by its title view, and its positive button opens the store
        // listing.
        Dialog update = dialogWith(R.id.tvTitle);
        assertEquals("Update Available", ((TextView) update.findViewById(R.id.tvTitle)).getText().toString());
        click(update.findViewById(R.id.ivPositive));
        assertTrue(started().getDataString().startsWith("market://details?id=com.telvolio"));
    }

    @Test
    public void i5TermsAndPrivacyLinksOpenSettingsUrls() throws Exception {
        AppDriver.backend().settings().put("terms_p", "https://ridehail.example/terms")
                .put("privacy_link_p", "https://ridehail.example/privacy");
        click(start(), R.id.registerBtn);
        Activity verify = AppDriver.follow(10000);
        String newPhone = unused("1604556");
        type(verify, R.id.phoneNumberEt, newPhone.substring(1));
        click(verify, R.id.tvNextSignup);
        AppDriver.waitFor(() -> verify.findViewById(R.id.verificationCodeEt_1) != null, 15000);
        // Reads the code the backend recorded for this number instead of receiving an SMS.
        type(verify, R.id.verificationCodeEt_1, server.lastSmsCode(newPhone));
        click(verify, R.id.tvNextSignup);
        TextView links = AppDriver.follow(15000).findViewById(R.id.privacyPolicyTv);
        // The first span opens the terms link and the second the privacy link, both read from the
        // backend settings.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        assertEquals("https://ridehail.example/terms", started().getDataString());
        spans[1].onClick(links);
        assertEquals("https://ridehail.example/privacy", started().getDataString());
    }

    @Test
    public void g5HomeFavouriteIsStoredAndShownAgain() throws Exception {
        MainActivity main = home();
        // The favourites flow needs a known pickup location before it runs.
        AppDriver.waitFor(() -> AppPreferences.getPickUpLocation() != null, 15000);
        drawer(main, 11);
        Activity places = AppDriver.follow(10000);
        click(places, R.id.ivEditHome);
        Activity search = AppDriver.follow(10000);
        AutoCompleteTextView box = search.findViewById(R.id.autocomplete_places);
        box.requestFocus();
        box.setText("Flinders");
        // Suggestions arrive asynchronously, so the dropdown can only be shown once the adapter
        // holds rows.
        AppDriver.waitFor(() -> box.getAdapter().getCount() > 0, 15000);
        box.showDropDown();
        AppDriver.run(300);
        ((ListPopupWindow) field(box, "mPopup")).performItemClick(0);
        Activity confirm = AppDriver.follow(15000);
        AppDriver.waitFor(() -> text(confirm, R.id.tvFromName).length() > 0, 15000);
        AppDriver.run(500);
        click(confirm, R.id.confirmBtn);
        // Results travel back one screen at a time: confirm to search, then search to places.
        returnResult(search, confirm);
        returnResult(places, search);
        assertTrue(text(places, R.id.tvHome).startsWith("Flinders"));
        assertTrue(AppPreferences.getHomeAddress().address.startsWith("Flinders"));

        // the network drops before a picked place's details arrive: the search can be typed in again
        click(places, R.id.ivEditOffice);
        AutoCompleteTextView field = AppDriver.follow(10000).findViewById(R.id.autocomplete_places);
        field.setText("Flinders");
        AppDriver.waitFor(() -> field.getAdapter().getCount() > 0, 15000);
        field.showDropDown();
        AppDriver.run(300);
        String maps = System.getProperty("telvolio.maps");
        // Points the maps endpoint at a local address, so the details request for the picked place
        // fails; the old value goes back once it has.
        System.setProperty("telvolio.maps", "http://127.0.0.1:9/");
        ((ListPopupWindow) field(field, "mPopup")).performItemClick(0);
        AppDriver.run(1000);
        System.setProperty("telvolio.maps", maps);
        AppDriver.drag(field, 0, 0);
        // After the failure the field must still take focus, so the user can type again.
        assertTrue(field.requestFocus());

        drawer(main, 11);
        Activity again = AppDriver.follow(10000);
        // A freshly opened favourites screen shows the stored home, not a value held only in
        // memory.
        assertEquals(text(places, R.id.tvHome), text(again, R.id.tvHome));
        click(again, R.id.tvHome);
        // Tapping the home entry sends it back to the main screen as the pickup address.
        returnResult(main, again);
        AppDriver.waitFor(() -> text(main, R.id.tvAddress).startsWith("Flinders"), 10000);
    }

    @Test
    public void formsRefuseAnOutOfAreaFareAnEmptyNameAndAWrongOldPassword() throws Exception {
        MainActivity main = home();
        // Moves the device outside the service area; the wait below checks the stored latitude,
        // which is negative, by adding its absolute value.
        LocationServices.setDeviceLocation(-33.8688, 151.2093);
        AppDriver.waitFor(() -> Math.abs(AppPreferences.getLatitude() + 33.8688) < 0.001, 10000);
        drawer(main, 9);
        AppDriver.waitFor(() -> "This location is outside our service area".equals(toast()), 15000);
        // The rates screen shows a toast and leaves the price fields empty.
        assertEquals("", text(main, R.id.tvPricePerKM));

        drawer(main, 0);
        Activity profile = AppDriver.follow(10000);
        // The toast count is recorded so the next check can prove that Edit itself showed nothing.
        int toasts = ShadowToast.shownToastCount();
        click(profile, R.id.tvRight);
        // Edit opens the form without checking it (no date of birth is stored yet)
        assertEquals(toasts, ShadowToast.shownToastCount());
        type(profile, R.id.et_profile1_name, "");
        click(profile, R.id.tvRight);
        // A blank name is refused on the field: the form stays in Save mode and the backend keeps
        // "Ana".
        assertEquals("This field is required", ((EditText) profile.findViewById(R.id.et_profile1_name)).getError().toString());
        assertEquals("Save", text(profile, R.id.tvRight));
        assertEquals("Ana", server.user(phone).getString("fname"));

        click(profile, R.id.tv_updatepassword_fp);
        type(profile, R.id.et_profile1_existingpassword, "000000");
        type(profile, R.id.et_profile1_newpassword, "864200");
        type(profile, R.id.et_profile1_confirmpassword, "864200");
        click(profile, R.id.updatepasswordBtn_fcp);
        AppDriver.waitFor(() -> "Old password is incorrect".equals(toast()), 15000);
        // A wrong old password keeps the change-password fragment on screen after the backend's
        // error toast.
        assertTrue(shown(profile, R.id.contentFrame) instanceof ChangePasswordFragment);
    }
}
