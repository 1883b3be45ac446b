/*
 * Robolectric tests of the sign-in and account flows: PIN login and its server answers, Facebook
 * login and sign-up, SMS code verification and resending, the registration form with birth date
 * and photo, password reset, the demo request, the GPS dialog, and logging out. setUp gives each
 * test a fresh backend. Each test starts from StartApp, types and clicks through AppDriver, then
 * checks error marks, toasts, dialogs, started intents and what the server stored. The helpers
 * sendCode, register, fillForm, pickBirthDate and photo build up a registration. startedForResult
 * and allowPermission answer the camera, gallery and permission requests that Robolectric records
 * instead of showing.
 */
package com.telvolio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvolio.screens.activities.ForgotPasswordActivity;
import com.telvolio.screens.activities.LoginActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.NumberInputActivity;
import com.telvolio.screens.activities.NumberVerificationActivity;
import com.telvolio.screens.activities.PasswordInputActivity;
import com.telvolio.screens.activities.RegisterActivity;
import com.telvolio.screens.activities.TripHistoryActivity;
import com.facebook.login.LoginManager;
import com.telvolio.standin.StandInServer;
import com.telvolio.util.ProfileActionSheet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;

import static com.telvolio.AppDriver.click;
import static com.telvolio.AppDriver.dialogWith;
import static com.telvolio.AppDriver.drawer;
import static com.telvolio.AppDriver.text;
import static com.telvolio.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: sign-in and account jobs A2-A11, from the app's start through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A backend for each test, so users seeded or registered in one test are absent from the
        // next.
        server = AppDriver.backend();
    }

    private static CharSequence error(Activity screen, int id) {
        // getError is null when the field is not marked, which the tests check with assertNotNull.
        return ((EditText) screen.findViewById(id)).getError();
    }

    private static Activity login(Activity screen, String number, String pin) throws Exception {
        type(screen, R.id.phoneNumberEt, number);
        type(screen, R.id.pinCodeTv, pin);
        click(screen, R.id.loginBtn);
        // Returns whatever screen the login starts next, waiting up to 30 s.
        return AppDriver.follow(30000);
    }

    private static Intent nextIntent() throws Exception {
        // Waits up to 20 s for a started intent and takes it off the application's list.
        return AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 20000);
    }

    private static Intent nothingStarted() {
        // Gives the app 300 ms to react; null means no screen or intent was started.
        AppDriver.run(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void a2LoginRefusesEmptyPinAnswersEachServerCodeThenReachesHome() throws Exception {
        // Stored with the leading 1, while the login field is typed without it.
        server.seedUser("13125550202", "135790", "Omar", "Haddad");
        Activity screen = StartApp.launchFromStart();

        type(screen, R.id.phoneNumberEt, "3125550202");
        // An empty PIN marks the field and starts nothing, so no request is made.
        click(screen, R.id.loginBtn);
        assertNotNull(error(screen, R.id.pinCodeTv));
        assertNull(nothingStarted());

        type(screen, R.id.pinCodeTv, "000000");
        click(screen, R.id.loginBtn);
        // A wrong PIN gives an error dialog, which is dismissed before the next try.
        Dialog retry = dialogWith(R.id.tvErrorMessage);
        assertEquals("Invalid phone number or password", text(retry, R.id.tvErrorMessage));
        retry.findViewById(R.id.ivNegative).performClick();

        // An inactive account gets a dialog whose positive button dials the support number from
        // the server settings.
        server.setUserActive("13125550202", false);
        type(screen, R.id.pinCodeTv, "135790");
        click(screen, R.id.loginBtn);
        dialogWith(R.id.positiveBtn).findViewById(R.id.positiveBtn).performClick();
        assertEquals("tel:" + server.settings().getString("customer_support_p"), nextIntent().getDataString());
        server.setUserActive("13125550202", true);

        String version = server.settings().getString("passenger_app_version");
        // A server-side app version above the installed one makes login show the update dialog;
        // the finally block restores the value so the last login goes through.
        server.settings().put("passenger_app_version", "99.0");
        try {
            click(screen, R.id.loginBtn);
            assertEquals(screen.getString(R.string.update_app), text(dialogWith(R.id.tvTitle), R.id.tvTitle));
        } finally {
            server.settings().put("passenger_app_version", version);
        }

        click(screen, R.id.loginBtn);
        assertTrue(AppDriver.follow(30000) instanceof MainActivity);
    }

    @Test
    public void a3a4a5FacebookLoginOfAnUnknownAccountLinksItToThePhoneAccount() throws Exception {
        server.seedUser("13125550302", "445566", "Noah", "Berg");
        // The next Facebook login returns this token, id, name and email, with no photo URL.
        LoginManager.setTestResult("token-302", "fb-302", "Noah", "Berg", "noah@fb.example", null);
        click(StartApp.launchFromStart(), R.id.login_button);
        Activity numberInput = AppDriver.follow(20000);
        assertTrue(numberInput instanceof NumberInputActivity);

        // The number of the seeded account, so the Facebook id is linked to it once the PIN is
        // right.
        type(numberInput, R.id.phoneNumberEt, "3125550302");
        click(numberInput, R.id.tvNext);
        Activity password = AppDriver.follow(20000);
        assertTrue(password instanceof PasswordInputActivity);

        // Five digits are refused on the screen without a request; the wrong six-digit PIN reaches
        // the server and gives a toast.
        type(password, R.id.et_profile1_password, "44556");
        click(password, R.id.tvNext);
        assertNotNull(error(password, R.id.et_profile1_password));
        type(password, R.id.et_profile1_password, "000000");
        click(password, R.id.tvNext);
        AppDriver.waitFor(() -> "Invalid phone number or password".equals(ShadowToast.getTextOfLatestToast()), 20000);
        type(password, R.id.et_profile1_password, "445566");
        click(password, R.id.tvNext);
        Activity main = AppDriver.follow(20000);
        assertTrue(main instanceof MainActivity);

        Activity login = logOut(main);
        // A new token with the same Facebook id goes straight to the main screen, since the id is
        // now linked.
        LoginManager.setTestResult("token-302b", "fb-302", "Noah", "Berg", "noah@fb.example", null);
        click(login, R.id.login_button);
        assertTrue(AppDriver.follow(20000) instanceof MainActivity);
    }

    @Test
    public void a4UnknownNumberAtLoginOffersSignUp() throws Exception {
        // A number the server does not know leads from login to the number input screen.
        Activity numberInput = login(StartApp.launchFromStart(), "3125550401", "123456");
        assertTrue(numberInput instanceof NumberInputActivity);
        // Seven digits are refused with an error mark.
        type(numberInput, R.id.phoneNumberEt, "3125550");
        click(numberInput, R.id.tvNext);
        assertNotNull(error(numberInput, R.id.phoneNumberEt));

        type(numberInput, R.id.phoneNumberEt, "3125550401");
        click(numberInput, R.id.tvNext);
        // The sign-up offer is accepted with the positive button.
        dialogWith(R.id.ivPositive).findViewById(R.id.ivPositive).performClick();
        assertTrue(AppDriver.follow(20000) instanceof NumberVerificationActivity);
    }

    /** From the login screen's register button, asks for a code; returns the verification screen. */
    private static Activity sendCode(String number, boolean waitForCodeStep) throws Exception {
        // The register button opens the verification screen, where the number is typed.
        click(StartApp.launchFromStart(), R.id.registerBtn);
        Activity verification = AppDriver.follow(20000);
        type(verification, R.id.phoneNumberEt, number);
        click(verification, R.id.tvNextSignup);
        // Skipped for a registered number, where the app goes back to login instead of showing the
        // code field.
        if (waitForCodeStep) {
            AppDriver.waitFor(() -> verification.findViewById(R.id.verificationCodeEt_1), 20000);
        }
        return verification;
    }

    private Activity register(String number) throws Exception {
        Activity verification = sendCode(number, true);
        // The server holds codes under the number with its leading 1.
        type(verification, R.id.verificationCodeEt_1, server.lastSmsCode("1" + number));
        click(verification, R.id.tvNextSignup);
        Activity register = AppDriver.follow(20000);
        assertTrue(register instanceof RegisterActivity);
        // The register screen requests a permission on opening, which is granted here before the
        // form is used.
        allowPermission(register);
        return register;
    }

    /** The last screen started for a result: a device's camera, gallery or permission dialog. */
    private static ShadowActivity.IntentForResult startedForResult(Activity screen) {
        // Takes the same start off the application's list as well, so a later nothingStarted or
        // nextIntent does not find it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Answers the permission dialog the screen opened last, as a user tapping Allow. */
    private static void allowPermission(Activity screen) {
        ShadowActivity.IntentForResult request = startedForResult(screen);
        // The permission names come from the request intent, so whatever the screen asked for is
        // granted.
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        // Runs the main looper so the screen handles the result before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a6SmsCodeVerifiesThePhone() throws Exception {
        Activity verification = sendCode("3125550601", true);
        String code = server.lastSmsCode("13125550601");
        assertNotNull(code);
        // Types a code sure to differ from the real one: "2222" if the real code is "1111", else
        // "1111".
        type(verification, R.id.verificationCodeEt_1, code.equals("1111") ? "2222" : "1111");
        click(verification, R.id.tvNextSignup);
        // The error dialog's positive button closes it, and the right code is tried next.
        dialogWith(R.id.ivPositive).findViewById(R.id.ivPositive).performClick();

        type(verification, R.id.verificationCodeEt_1, code);
        click(verification, R.id.tvNextSignup);
        assertTrue(AppDriver.follow(20000) instanceof RegisterActivity);
    }

    /** Lets the countdown of the code step run out; returns the resend button it shows. */
    private static View resendAfterCountdown(Activity verification) throws Exception {
        View resend = verification.findViewById(R.id.resendCodeBtn);
        // Hidden while the countdown runs.
        assertTrue(resend.getVisibility() != View.VISIBLE);
        AppDriver.waitFor(() -> {
            // Each poll advances the main looper's clock by 5 s, so the countdown ends without
            // waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return resend.getVisibility() == View.VISIBLE;
        }, 20000);
        return resend;
    }

    @Test
    public void a6CodeArrivesBySmsAndIsResentAfterTheCountdown() throws Exception {
        Activity verification = sendCode("3125550602", true);
        resendAfterCountdown(verification).performClick();
        String resent = verification.getString(R.string.resendcode_toast_txt);
        AppDriver.waitFor(() -> resent.equals(ShadowToast.getTextOfLatestToast()), 20000);

        // The app reads the code from the incoming SMS, so the register screen opens with no code
        // typed.
        RuntimeEnvironment.getApplication().sendBroadcast(sms("Your verification code is "
                + server.lastSmsCode("13125550602")));
        assertTrue(AppDriver.follow(20000) instanceof RegisterActivity);
    }

    @Test
    public void a6ResendAnsweredAfterTheCodeScreenIsLeft() throws Exception {
        Activity verification = AppDriver.open(StartApp.launchFromStart().findViewById(R.id.registerBtn));
        type(verification, R.id.phoneNumberEt, "3125550604");
        click(verification, R.id.tvNextSignup);
        // The resend button exists only once the code step is shown.
        AppDriver.waitFor(() -> verification.findViewById(R.id.resendCodeBtn), 20000);
        View resend = resendAfterCountdown(verification);
        // The backend holds its answer (its state lock) until the user has left the screen.
        synchronized (server) {
            resend.performClick();
            // Two taps on back and then a system back lead from the code step to the login screen.
            click(verification, R.id.ivBackBtn);
            click(verification, R.id.ivBackBtn);
            assertTrue(AppDriver.back(verification) instanceof LoginActivity);
        }
        String resent = verification.getString(R.string.resendcode_toast_txt);
        // The toast for the resent code still appears after the screen has been left.
        AppDriver.waitFor(() -> resent.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void a6RegisteredPhoneIsSentToLogin() throws Exception {
        server.seedUser("13125550603", "123123", "Mia", "Roth");
        Activity verification = sendCode("3125550603", false);
        // An already registered number is sent back to login with the exists toast.
        assertTrue(AppDriver.follow(20000) instanceof LoginActivity);
        assertEquals(verification.getString(R.string.phonenumber_toast_txt_exists), ShadowToast.getTextOfLatestToast());
    }

    /** An SMS as the radio delivers it: a GSM deliver PDU from "1234", UCS-2 text. */
    private static Intent sms(String body) {
        // UTF-16 big-endian bytes are the UCS-2 form of the text.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11,
                (byte) text.length}, 0, 16);
        pdu.write(text, 0, text.length);
        // The broadcast an SMS receiver gets, with the PDU in the pdus extra and 3gpp as its
        // format.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    private static void fillForm(Activity register, String first, String last, String email, String password,
                                 String address) {
        // Each field is typed in turn, so an empty argument clears that field.
        type(register, R.id.et_profile1_name, first);
        type(register, R.id.et_profile1_lname, last);
        type(register, R.id.et_profile1_email, email);
        type(register, R.id.et_profile1_password, password);
        type(register, R.id.et_profile1_address, address);
    }

    private static void pickBirthDate(Activity register, int year, int month, int day) throws Exception {
        click(register, R.id.profile1_dob);
        // Waits up to 5 s for the date dialog the birth-date field opens.
        DatePickerDialog picker = (DatePickerDialog) AppDriver.waitFor(() -> ShadowDialog.getLatestDialog()
                instanceof DatePickerDialog ? ShadowDialog.getLatestDialog() : null, 5000);
        // DatePickerDialog months count from 0, so month 4 is May; a7 expects the server to store
        // 1990, month 4, day 12 as "1990-5-12".
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the chosen date reach the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the photo, picks camera or gallery in the action sheet and hands back what the device gives. */
    private static void photo(Activity register, int choice, Intent result) throws Exception {
        click(register, R.id.rlProfilePic);
        ((ProfileActionSheet) ShadowDialog.getLatestDialog()).findViewById(choice).performClick();
        // Answers the camera or gallery request with the given intent and waits for the photo's
        // upload to end.
        shadowOf(register).receiveResult(startedForResult(register).intent, Activity.RESULT_OK, result);
        waitForUpload(register);
    }

    private static void waitForUpload(Activity register) throws Exception {
        View progress = register.findViewById(R.id.progressBar);
        // The upload is over once the progress bar is no longer visible.
        AppDriver.waitFor(() -> progress.getVisibility() != View.VISIBLE, 20000);
    }

    private static byte[] png() throws Exception {
        // An 8x8 bitmap is compressed to PNG bytes for the gallery pick to read.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void a7RegisterReachesHomeAndTheNewUserLogsIn() throws Exception {
        Activity register = register("3125550701");
        fillForm(register, "Ada", "Stone", "ada@mail.example", "s3cret9", "12 Flinders St");
        pickBirthDate(register, 1990, 4, 12);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Registers the PNG under the URI, so the screen can open it through its content resolver.
        shadowOf(register.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        photo(register, R.id.profile_from_file, new Intent().setData(image));
        click(register, R.id.termConditionImageview);
        click(register, R.id.tvNextSignup);
        Activity main = AppDriver.follow(20000);
        assertTrue(main instanceof MainActivity);
        JSONObject user = server.user("13125550701");
        assertEquals("Ada", user.getString("fname"));
        assertEquals("1990-5-12", user.getString("dob"));
        // A non-empty image value shows the photo was uploaded.
        assertTrue(user.getString("pImg").length() > 0);

        // The new account logs in with the password set in the form.
        assertTrue(login(logOut(main), "3125550701", "s3cret9") instanceof MainActivity);
    }

    @Test
    public void a7FormRefusesEachMissingOrWrongField() throws Exception {
        Activity register = register("3125550702");
        // One bad value per case: a digit in the first name, an email without a domain suffix, a
        // five-character password.
        String[][] wrong = {{"Ada1", "ada@mail.example", "s3cret9"}, {"Ada", "ada@mail", "s3cret9"},
                {"Ada", "ada@mail.example", "12345"}};
        int[] field = {R.id.et_profile1_name, R.id.et_profile1_email, R.id.et_profile1_password};
        for (int i = 0; i < wrong.length; i++) {
            fillForm(register, wrong[i][0], "Stone", wrong[i][1], wrong[i][2], "12 Flinders St");
            click(register, R.id.tvNextSignup);
            // Only the field bad in that case must be marked; clearing its error afterwards keeps
            // the next case's check from seeing it.
            assertNotNull(error(register, field[i]));
            ((EditText) register.findViewById(field[i])).setError(null);
        }
        fillForm(register, "Ada", "Stone", "ada@mail.example", "s3cret9", "12 Flinders St");
        Calendar young = Calendar.getInstance();
        // A birth date 17 years back is refused with the date-of-birth toast.
        pickBirthDate(register, young.get(Calendar.YEAR) - 17, 0, 1);
        click(register, R.id.tvNextSignup);
        assertEquals(register.getString(R.string.error_dob), ShadowToast.getTextOfLatestToast());
        pickBirthDate(register, 1990, 4, 12);
        // An empty address marks its field.
        type(register, R.id.et_profile1_address, "");
        click(register, R.id.tvNextSignup);
        assertNotNull(error(register, R.id.et_profile1_address));
        type(register, R.id.et_profile1_address, "12 Flinders St");
        click(register, R.id.tvNextSignup);
        // With every field valid, the missing photo is refused next.
        assertEquals(register.getString(R.string.upload_image), ShadowToast.getTextOfLatestToast());

        // A camera result carries its bitmap in the data extra.
        photo(register, R.id.profile_take_picture,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888)));
        click(register, R.id.tvNextSignup);
        // Without the terms accepted nothing is started and no user is stored; tapping the terms
        // then lets the sign-up through.
        assertEquals(register.getString(R.string.error_accept_toc), ShadowToast.getTextOfLatestToast());
        assertNull(nothingStarted());
        assertNull(server.user("13125550702"));

        click(register, R.id.termConditionImageview);
        click(register, R.id.tvNextSignup);
        assertTrue(AppDriver.follow(20000) instanceof MainActivity);
    }

    @Test
    public void a8RegisterWithFacebookReachesHome() throws Exception {
        Activity register = register("3125550801");
        LoginManager.setTestResult("token-801", "fb-801", "Zoe", "Park", "zoe@fb.example",
                server.getBaseUrl() + "/images/fb-801.png");
        click(register, R.id.btnFacebook);
        // The Facebook button asks for a permission first.
        allowPermission(register);
        ImageView photo = register.findViewById(R.id.imageViewProfile);
        AppDriver.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 400, 20000);
        waitForUpload(register);

        // Facebook fills name and email; password, address and birth date are still typed.
        type(register, R.id.et_profile1_password, "fbpass1");
        type(register, R.id.et_profile1_address, "3 Collins St");
        pickBirthDate(register, 1992, 1, 3);
        click(register, R.id.termConditionImageview);
        click(register, R.id.tvNextSignup);
        assertTrue(AppDriver.follow(20000) instanceof MainActivity);
        JSONObject user = server.user("13125550801");
        assertEquals("Zoe Park zoe@fb.example", user.getString("fname") + " " + user.getString("lname") + " "
                + user.getString("email"));
    }

    @Test
    public void a9ResetPasswordSendsANewOneOrTellsTheNumberIsUnknown() throws Exception {
        server.seedUser("13125550901", "909090", "Eli", "Moss");
        click(StartApp.launchFromStart(), R.id.forgotPassTv);
        Activity forgot = AppDriver.follow(20000);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        type(forgot, R.id.phoneNumberEt, "3125550999");
        click(forgot, R.id.sendBtn);
        // An unknown number gets the not-registered text on the screen.
        AppDriver.waitFor(() -> AppDriver.texts(forgot).contains("Phone number is not registered"), 20000);

        type(forgot, R.id.phoneNumberEt, "3125550901");
        click(forgot, R.id.sendBtn);
        dialogWith(R.id.ivIcon).findViewById(R.id.ivPositive).performClick();
        // The new password is sent as the last SMS for the number, and login with it reaches the
        // main screen.
        String sent = server.lastSmsCode("13125550901");
        assertNotNull(sent);
        assertTrue(login(StartApp.launchFromStart(), "3125550901", sent) instanceof MainActivity);
    }

    @Test
    public void a10RequestDemoWritesToSales() throws Exception {
        click(StartApp.launchFromStart(), R.id.requestDemoBtn);
        Intent mail = nextIntent();
        // The demo request opens a mail composer addressed to sales.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("sales@demo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void gpsOffAtLoginItsDialogOpensLocationSettingsAndCloses() throws Exception {
        // With GPS off, the login screen shows the GPS dialog at start.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        StartApp.launchFromStart();
        Dialog gps = dialogWith(R.id.ivPositive);
        click(gps.findViewById(R.id.ivPositive));
        // Its positive button opens the location settings and closes the dialog.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextIntent().getAction());
        assertFalse(gps.isShowing());
    }

    /** Drawer footer, then yes in the logout dialog; returns the login screen reached. */
    private static Activity logOut(Activity main) throws Exception {
        // Position -1 is the drawer footer that AppDriver.drawer opens for logout.
        drawer((MainActivity) main, -1);
        dialogWith(R.id.ivPositive).findViewById(R.id.ivPositive).performClick();
        Activity login = AppDriver.follow(20000);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    @Test
    public void a11LogOutFromTheDrawerOrWhenTheSessionEndsElsewhere() throws Exception {
        server.seedUser("13125551101", "111111", "Ben", "Cole");
        Activity login = logOut(login(StartApp.launchFromStart(), "3125551101", "111111"));
        // Logging out from the drawer clears the server's logged-in flag.
        assertFalse(server.user("13125551101").getBoolean("isLoggedIn"));
        Activity main = login(login, "3125551101", "111111");
        // A second login for the same account over plain HTTP, with form fields, ends the app's
        // session on the server.
        HttpURLConnection other = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/v1/users/login").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("phone=13125551101&pin_code=111111".getBytes("UTF-8"));
        assertEquals(200, other.getResponseCode());
        // My Rides opens, and the app then finds the session over and goes to the login screen.
        drawer((MainActivity) main, 3);
        assertTrue(AppDriver.follow(20000) instanceof TripHistoryActivity);
        assertTrue(AppDriver.follow(20000) instanceof LoginActivity);
    }
}
