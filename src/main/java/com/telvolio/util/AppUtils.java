/*
 * Static helpers for the app's screens: toasts and logging, connectivity checks and a TLS context
 * that trusts one bundled certificate, device and locale queries, session teardown, image URLs,
 * the stored location and saved places, phone checks, intents into other apps, and date, number,
 * drawable and view helpers. Most state lives in AppPreferences. The location methods read the
 * stored point and its time, and refreshPlaces writes the JSON list that getPlacesWithDefaults
 * reads and getNearestCityIndex searches. The only state held here is the flag that lets the
 * upload service start once per process. Intent launches catch ActivityNotFoundException and end
 * in a toast rather than a crash.
 */
package com.telvolio.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cloudinary.android.MediaManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.telvolio.PassengerApp;
import com.telvolio.R;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.activities.LoginActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontEditText;

import org.apache.commons.lang.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Static helpers shared by the screens, services and api classes.
 */
public final class AppUtils {

    /**
     * Request codes the profile fragments check in onActivityResult.
     */
    private static final int REQUEST_GALLERY = 22;
    /**
     * launchCamera and pickImage pass 23 and 22, so the result handlers have to test for these
     * same values.
     */
    private static final int REQUEST_CAMERA = 23;

    private static final String NOTIFICATION_CHANNEL_ID = "app_notifications";
    /**
     * The quoted 'Z' is literal text, not a zone, so every formatter built with this pattern is
     * set to UTC; without that, local time would carry a UTC marker.
     */
    private static final String ISO_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Ten minutes in milliseconds (600000), compared with the age of the stored location fix.
     */
    private static final long LOCATION_MAX_AGE = 10 * 60 * 1000L;
    /**
     * One hour (3600000 ms), compared with the age of the stored vehicle list.
     */
    private static final long VEHICLE_LIST_MAX_AGE = 60 * 60 * 1000L;

    /**
     * Read and written only inside the synchronized initCloudinary. Being static, it lasts until
     * the process ends.
     */
    private static boolean cloudinaryInitialised;

    /**
     * Private, so the class is used only through its static methods.
     */
    private AppUtils() {
    }

    // logging and messages

    public static void logEvent(String tag, String message) {
        // Concatenating with "" turns a null message into the text "null", so Log.d always
        // receives a string.
        Log.d(tag, "" + message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, "" + message);
    }

    /**
     * Records a screen or event name in the log.
     */
    public static void trackScreen(Activity activity, String name) {
        logEvent("Screen", name);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a server or failure message; blank messages are skipped.
     */
    public static void showDebugMessage(Activity activity, String message) {
        // isNotBlank treats null, empty and whitespace-only text alike, so none of them raises an
        // empty toast.
        if (StringUtils.isNotBlank(message)) {
            showToast(activity, message);
        }
    }

    /**
     * Text of the string resource with this name, or "" when there is none.
     */
    public static String getStringResourceByName(String name) {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        Context context = PassengerApp.getAppContext();
        // getIdentifier returns 0 when this package has no string resource with that name, and
        // that 0 is mapped to "".
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    // network and security

    /**
     * True when a network is connected. When it is not and showMessage is set, a toast says so.
     */
    public static boolean isNetworkAvailable(Context context, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available && showMessage) {
            showToast(context, context.getString(R.string.internet_error));
        }
        return available;
    }

    public static boolean isInternetAvailable(Activity activity, boolean showMessage) {
        return isNetworkAvailable(activity, showMessage);
    }

    /**
     * An SSLContext trusting only the bundled admin certificate, or null if it cannot be built.
     */
    public static SSLContext createPinnedSslContext(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            // The certificate comes from a raw resource, and the finally block closes the stream
            // even when parsing throws.
            InputStream caInput = context.getResources().openRawResource(R.raw.moov_admin_security_certificate);
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore, so the single certificate added next is
            // the only trust anchor the trust manager knows.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The null key managers mean no client certificate is presented, and the null random
            // source leaves the platform default in place.
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SSLSocketFactory createSocketFactory(SSLContext sslContext) {
        return sslContext.getSocketFactory();
    }

    public static RequestBody toMultipartBody(File file) {
        // The whole file becomes the request body under the multipart/form-data media type.
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    public static String getGoogleApiKey() {
        // A preference flag decides whether the key is sent; when it is off, requests go out with
        // an empty key.
        return AppPreferences.isApiKeyRequired() ? getMapsKey() : "";
    }

    /**
     * The key for Directions requests; "" until a routing failure has marked it as required.
     */
    public static String getDirectionsApiKey() {
        return AppPreferences.isDirectionsApiKeyRequired() ? getMapsKey() : "";
    }

    private static String getMapsKey() {
        return PassengerApp.getAppContext().getString(R.string.google_maps_key);
    }

    // app and device

    public static String getAppVersionName(Context context) {
        try {
            // versionName can be null when the manifest sets none, and it is mapped to "" like a
            // missing package.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Activity activity) {
        return getAppVersionName(activity);
    }

    /**
     * ANDROID_ID, or "" when the device has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * ISO code of the SIM country, else of the network, else of the default locale, e.g. "PK".
     */
    public static String getCountryCode(Activity activity) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country comes first, then the network country, then the default locale, and each
        // blank value falls through to the next. Example: SIM "" and network "pk" give "PK".
        String iso = manager == null ? null : manager.getSimCountryIso();
        if (StringUtils.isBlank(iso) && manager != null) {
            iso = manager.getNetworkCountryIso();
        }
        if (StringUtils.isBlank(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.US keeps the result independent of the device language.
        return iso.toUpperCase(Locale.US);
    }

    public static String getCountryIso(Activity activity) {
        return getCountryCode(activity);
    }

    public static void setLocale(Activity activity, String languageCode) {
        if (StringUtils.isBlank(languageCode)) {
            return;
        }
        // Only a language is set, for example "ur", with no country part.
        Locale locale = new Locale(languageCode);
        // This changes the process-wide default, so helpers that format with Locale.getDefault,
        // such as getCurrentTime, follow the new language.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Strings loaded from these resources afterwards resolve in the new language, while views
        // that are already inflated keep the text they had.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Creates the app's notification channel on Android 8 and later, and returns its id.
     */
    public static String createNotificationChannelId() {
        // NotificationChannel exists only from API 26. On older devices nothing is created and the
        // id is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = PassengerApp.getAppContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only once, and an existing one is left as it is because
            // Android keeps a channel's sound and importance once it is created.
            if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                // The sound is an android.resource URI built from the package name and the raw
                // resource id.
                channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                                + context.getPackageName() + "/" + R.raw.notification_mixkit),
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                manager.createNotificationChannel(channel);
            }
        }
        // The same id comes back on every API level, so callers can pass it to a notification
        // builder without a version check.
        return NOTIFICATION_CHANNEL_ID;
    }

    public static void cancelNotifications(Context context) {
        NotificationHelper.cancelAllNotifications(context);
    }

    // session

    /**
     * Marks the user as logged out; the stored user stays, so the login form can show its phone.
     */
    public static void clearSession() {
        AppPreferences.setLoggedIn(false);
    }

    /**
     * Clears the stored session and user, then opens the login screen as a new task.
     */
    public static void logout(Activity activity) {
        AppPreferences.setLoggedIn(false);
        // The logged-in flag is cleared first. The stored preferences are then wiped apart from
        // the settings, and pending notifications are cancelled before the screen switch.
        AppPreferences.clearPreservingSettings();
        cancelNotifications(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to a signed-in screen, and finish() closes the calling activity as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static boolean isFacebookLoggedIn() {
        // A non-null current access token from the Facebook SDK counts as signed in.
        return AccessToken.getCurrentAccessToken() != null;
    }

    public static void logoutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Initialises the upload service with the credentials from settings, once per process.
     */
    public static synchronized void initCloudinary(Context context, String cloudName, String apiKey, String apiSecret) {
        // Repeat calls return before MediaManager.init, so the service is initialised once and
        // credentials passed in later calls are ignored.
        if (cloudinaryInitialised) {
            return;
        }
        Map<String, String> config = new HashMap<>();
        config.put("cloud_name", cloudName);
        config.put("api_key", apiKey);
        config.put("api_secret", apiSecret);
        MediaManager.init(context, config);
        // The flag is set only after init returns. If init throws, the flag stays false and the
        // next call tries again.
        cloudinaryInitialised = true;
    }

    /**
     * Full image URL for an uploaded image id; a value that is already a URL, or blank, is
     * returned unchanged.
     */
    public static String buildCloudinaryUrl(String publicId, Context context) {
        // Null, blank, already-absolute values and a missing settings object all return the input
        // as it is. Otherwise, for example, "users/abc" is appended after the configured cloud
        // name and "/image/upload/".
        if (StringUtils.isBlank(publicId) || publicId.contains("://")
                || AppPreferences.getSettings().getSettings() == null) {
            return publicId;
        }
        return "https://res.cloudinary.com/" + AppPreferences.getSettings().getSettings().getCloudinary_name()
                + "/image/upload/" + publicId;
    }

    public static void loadImage(Context context, CircularImageView imageView, int placeholder, String image) {
        String url = buildCloudinaryUrl(image, context);
        // A blank URL sets the placeholder without a Picasso request. With a URL, the same
        // placeholder also shows while loading and on error.
        if (StringUtils.isBlank(url)) {
            imageView.setImageResource(placeholder);
        } else {
            Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    // location

    public static boolean isGpsEnabled(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationEnabled(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough, so network-only location counts as enabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void startLocationUpdates(Activity activity) {
        ActivityNavigator.getInstance().startLocationService(activity);
    }

    /**
     * A location has been stored (the stored point stays 0,0 until then).
     */
    public static boolean isLocationSet() {
        return AppPreferences.getLatitude() != 0 || AppPreferences.getLongitude() != 0;
    }

    public static boolean isLocationExpired() {
        // Example: a fix stored 11 minutes ago is 660000 ms old, which is more than 600000, so it
        // has expired.
        return System.currentTimeMillis() - AppPreferences.getLocationTime() > LOCATION_MAX_AGE;
    }

    public static boolean hasValidLocation(Context context) {
        return isLocationSet() && !isLocationExpired();
    }

    public static String getLatLngString(Activity activity) {
        // Both coordinates use Java's default double formatting, joined by a comma with no space.
        return AppPreferences.getLatitude() + "," + AppPreferences.getLongitude();
    }

    /**
     * Distance in metres.
     */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        // With an array of length 1, Location.distanceBetween fills only the distance slot, which
        // is in metres.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    public static double distanceBetween(LatLng from, LatLng to) {
        return distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    public static boolean isVehicleListExpired() {
        return System.currentTimeMillis() - AppPreferences.getVehicleListTime() > VEHICLE_LIST_MAX_AGE;
    }

    // places

    public static boolean needsPlacesRefresh() {
        // Nothing stored, either null or "", means the places list has to be rebuilt.
        return StringUtils.isEmpty(AppPreferences.getSavedPlaces());
    }

    /**
     * Stores the current location as the city entry; nothing is stored while no location is
     * known.
     */
    public static void refreshPlaces(Activity activity) {
        if (isLocationSet()) {
            ArrayList<PlacesResult> places = new ArrayList<>();
            places.add(currentPlace(activity));
            // The one-entry list replaces any list stored before.
            AppPreferences.setSavedPlaces(new Gson().toJson(places));
        }
    }

    /**
     * The stored city entries, or the current location when none are stored. Never empty.
     */
    public static ArrayList<PlacesResult> getPlacesWithDefaults() {
        ArrayList<PlacesResult> places = null;
        if (!needsPlacesRefresh()) {
            // The anonymous TypeToken subclass carries the generic type, so Gson builds
            // PlacesResult elements instead of generic maps.
            places = new Gson().fromJson(AppPreferences.getSavedPlaces(),
                    new TypeToken<ArrayList<PlacesResult>>() {
                    }.getType());
        }
        // This also covers stored JSON that parses to null or to an empty list, so the result
        // always has at least one entry.
        if (places == null || places.isEmpty()) {
            places = new ArrayList<>();
            // The application context is used because no activity is available here.
            places.add(currentPlace(PassengerApp.getAppContext()));
        }
        return places;
    }

    /**
     * Index in getPlacesWithDefaults() of the entry nearest the stored location.
     */
    public static int getNearestCityIndex() {
        ArrayList<PlacesResult> places = getPlacesWithDefaults();
        int nearest = 0;
        double best = Double.MAX_VALUE;
        // A linear scan over every entry. The strict less-than keeps the earliest index on a tie,
        // so distances 5000, 1200 and 1200 give index 1.
        for (int i = 0; i < places.size(); i++) {
            double distance = distanceBetween(places.get(i).latitude, places.get(i).longitude,
                    AppPreferences.getLatitude(), AppPreferences.getLongitude());
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    private static PlacesResult currentPlace(Context context) {
        String name = context.getString(R.string.current_location);
        return new PlacesResult(name, name, AppPreferences.getLatitude(), AppPreferences.getLongitude());
    }

    /**
     * "Street 1, City, Country" gives "Street 1, City".
     */
    public static String removeCountrySuffix(String address) {
        if (address == null || address.lastIndexOf(',') < 0) {
            return address;
        }
        // Only the text after the last comma is removed, and trailing spaces are trimmed, so
        // "City, Country" gives "City". A string without a comma comes back as it is.
        return address.substring(0, address.lastIndexOf(',')).trim();
    }

    // phone and email

    /**
     * Drops a leading "+" and the dialling code: the stored one if the number starts with it,
     * else the first 1-3 digits that form a known code. "923001234567" gives "3001234567".
     */
    public static String stripCountryCode(String phone) {
        if (StringUtils.isBlank(phone)) {
            return phone;
        }
        // "+923001234567" becomes "923001234567" before any code is compared.
        String number = phone.startsWith("+") ? phone.substring(1) : phone;
        String saved = AppPreferences.getCountryCode();
        // The stored code is checked first. With "92" stored, "923001234567" loses its first two
        // digits. An empty stored code skips this step.
        if (StringUtils.isNotEmpty(saved) && number.startsWith(saved)) {
            return number.substring(saved.length());
        }
        // Prefix lengths are tried from longest to shortest, and number.length() > length keeps at
        // least one digit after the prefix. A prefix is dropped when CountryCodes.getCountryCode
        // does not return "MX" for it. If no length passes, the number is returned with only the
        // "+" removed.
        for (int length = 3; length >= 1; length--) {
            if (number.length() > length && !"MX".equals(CountryCodes.getCountryCode(number.substring(0, length)))) {
                return number.substring(length);
            }
        }
        return number;
    }

    /**
     * A local "03001234567" or "923001234567" becomes "+923001234567"; other text is returned
     * unchanged.
     */
    public static String toPakistanPhoneNumber(String text) {
        // Text with any non-digit, including a leading "+", is left alone. isDigitsOnly accepts
        // "", but "" then fails both length checks and is returned unchanged.
        if (text == null || !TextUtils.isDigitsOnly(text)) {
            return text;
        }
        // The leading trunk 0 is replaced by +92, so "03001234567" becomes "+923001234567".
        if (text.length() == 11 && text.startsWith("03")) {
            return "+92" + text.substring(1);
        }
        if (text.length() == 12 && text.startsWith("92")) {
            return "+" + text;
        }
        return text;
    }

    /**
     * Checks the typed number (8 or more digits, no leading 0, at most 15 digits with the code)
     * and shows the error on the field when it fails.
     */
    public static boolean isValidPhone(Activity activity, FontEditText phoneEt, CountryCodePicker ccp) {
        String number = phoneEt.getText().toString().trim();
        String error = null;
        // The length check comes first, so a short entry gets the length message even if it also
        // contains non-digits.
        if (number.length() < 8) {
            error = activity.getString(R.string.error_number_length);
        } else if (number.startsWith("0") || !TextUtils.isDigitsOnly(number)
                || (ccp.getSelectedCountryCode() + number).length() > 15) {
            error = activity.getString(R.string.error_number_invalid);
        }
        if (error != null) {
            // The error shows on the field and focus moves there, so the user sees at once which
            // input failed.
            phoneEt.setError(error);
            phoneEt.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(String email) {
        // The whole string has to match Patterns.EMAIL_ADDRESS; null gives false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setMaxLength(FontEditText editText, int maxLength) {
        // This replaces every filter the field had before, not only an earlier length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    // intents

    private static void startOrToast(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, activity.getString(R.string.application_not_found));
        }
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        sendEmail(activity, to, null, subject, body);
    }

    public static void sendEmail(Activity activity, String to, String cc, String subject, String body) {
        // ACTION_SENDTO with a bare "mailto:" restricts the chooser to email apps, and the
        // recipients travel in the extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        // The CC extra is set only when a CC address is given, so the overload without CC sends
        // none.
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startOrToast(activity, intent);
    }

    public static void sendFeedbackEmail(Activity activity, String email) {
        // The subject is fixed and the body is empty.
        sendEmail(activity, email, "Feedback", "");
    }

    public static void sendSms(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // "sms_body" is the extra that SMS apps read for prefilled text. The "smsto:" URI names no
        // recipient, so the user chooses one.
        intent.putExtra("sms_body", message);
        startOrToast(activity, intent);
    }

    public static void shareToWhatsApp(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the intent to WhatsApp. When it is not installed, startOrToast catches
        // the failure and shows a toast.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startOrToast(activity, intent);
    }

    public static void openUrl(Activity activity, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        startOrToast(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the URL in Chrome when it is installed, else in any browser.
     */
    public static void openUrlInChrome(Activity activity, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url));
        // setPackage makes startActivity fail when Chrome is missing, and the fallback passes the
        // original url to openUrl, which adds the scheme again.
        intent.setPackage("com.android.chrome");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(activity, url);
        }
    }

    /**
     * The app's store page: the market app first, the web page when there is none.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused with the web store page as its data, so the NEW_TASK flag
            // still applies.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                showToast(context, context.getString(R.string.application_not_found));
            }
        }
    }

    public static void openRateApp(Activity activity) {
        openPlayStore(activity);
    }

    /**
     * The thumbnail comes back in the "data" extra with request code 23.
     */
    public static void launchCamera(Fragment fragment) {
        try {
            // No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap in the
            // "data" extra.
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            showToast(fragment.getActivity(), fragment.getString(R.string.application_not_found));
        }
    }

    /**
     * The picked image Uri comes back as the result data with request code 22.
     */
    public static void pickImage(Fragment fragment) {
        try {
            // ACTION_PICK on the external images collection lets the user pick one image from the
            // media store.
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            showToast(fragment.getActivity(), fragment.getString(R.string.application_not_found));
        }
    }

    /**
     * Rotation in degrees that the media store holds for the image, 0 when unknown.
     */
    public static int getImageOrientation(Activity activity, Uri uri) {
        Cursor cursor = null;
        try {
            // The projection holds only the orientation column, so the value is read from index 0.
            cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // dates

    public static String getCurrentTime(String pattern) {
        // Each call builds a new formatter; SimpleDateFormat is not thread-safe, so none is shared
        // between calls.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentDisplayTime() {
        // Day, short month name and year, then 12-hour time with an AM/PM marker, in the default
        // locale.
        return getCurrentTime("dd MMM yyyy, hh:mm a");
    }

    public static String getCurrentUtcTime(String pattern) {
        // Locale.US keeps the digits ASCII, whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * UTC, e.g. "2024-05-01T09:30:00.000Z".
     */
    public static String formatIsoDateTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String getUtcIsoTimestamp() {
        return formatIsoDateTime(System.currentTimeMillis());
    }

    /**
     * Parses with inPattern (as UTC when it ends in 'Z') and formats with outPattern in local
     * time. Text that does not parse is returned unchanged; null gives "".
     */
    public static String reformatDate(String date, String inPattern, String outPattern) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.US);
            // Only patterns that end in a quoted Z, such as ISO_UTC_PATTERN, are parsed as UTC;
            // any other pattern is parsed in the device time zone.
            if (inPattern.endsWith("'Z'")) {
                in.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            // The output uses the device's default locale and time zone.
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(in.parse(date));
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    /**
     * 1-12.
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    // numbers

    public static String round1Decimal(double value) {
        // Locale.US keeps "." as the decimal separator, so 3.14159 gives "3.1" on any device.
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Angle between from and to after fraction (0-1) of the turn, going the shorter way round.
     */
    public static float lerpAngle(float fraction, float from, float to) {
        // Adding 540 keeps the sum positive, since Java's % can return a negative, and the
        // difference lands in -180 to 180. Example: from 350 to 10 gives (20 + 540) % 360 - 180 =
        // 20, not -340.
        float delta = ((to - from) % 360 + 540) % 360 - 180;
        // With from in 0 to 360 and fraction in 0 to 1, adding 360 keeps the value positive before
        // the final %. Example: 350 plus half of 20, plus 360, then % 360 gives 0.
        return (from + fraction * delta + 360) % 360;
    }

    public static int convertPixelsToDp(Resources resources, int px) {
        // densityDpi / 160 gives the density factor. At 480 dpi the factor is 3, so 300 px gives
        // 100 dp, and the int cast drops any fraction.
        return (int) (px / (resources.getDisplayMetrics().densityDpi / 160f));
    }

    public static float dpToPx(Activity activity, int dp) {
        // At a density factor of 3, 16 dp gives 48.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    // drawables and views

    public static Drawable getDrawable(Activity activity, int resId) {
        return ContextCompat.getDrawable(activity, resId);
    }

    public static Drawable getDrawableCompat(Activity activity, int resId) {
        return getDrawable(activity, resId);
    }

    /**
     * The drawable tinted with the colour resource; a mutated copy, so other users of the same
     * resource keep their colour.
     */
    public static Drawable getTintedDrawable(Activity activity, int resId, int colorRes) {
        return tint(activity, resId, colorRes);
    }

    public static Drawable getBackgroundTintedDrawable(Context context, int resId) {
        return tint(context, resId, R.color.backgrounColor);
    }

    public static Drawable getBlackTintedDrawable(Activity activity, int resId) {
        return tint(activity, resId, R.color.black);
    }

    private static Drawable tint(Context context, int resId, int colorRes) {
        // mutate() gives this drawable its own state, so the colour filter does not spread to
        // other drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, resId).mutate();
        // SRC_IN keeps the drawable's alpha shape and replaces every visible pixel with the
        // colour.
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    /**
     * Colours the filled stars with the app colour.
     */
    public static void tintRatingBar(Activity activity, RatingBar ratingBar) {
        int color = ContextCompat.getColor(activity, R.color.backgrounColor);
        Drawable stars = ratingBar.getProgressDrawable();
        // In a rating bar's layered drawable, layer 2 is the progress layer, which holds the
        // filled stars. A drawable with fewer layers is tinted as a whole instead.
        if (stars instanceof LayerDrawable && ((LayerDrawable) stars).getNumberOfLayers() > 2) {
            ((LayerDrawable) stars).getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else if (stars != null) {
            stars.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Switches off the map toolbar, compass and my-location button; gestures stay on.
     */
    public static void disableMapUi(GoogleMap map) {
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // hideSoftInputFromWindow needs a window token, so the decor view stands in when
            // nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Full screen: status and navigation bars hidden until swiped in.
     */
    public static void hideSystemUi(Activity activity) {
        // The LAYOUT flags lay content out as if the bars were absent, so it does not jump when
        // they hide. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUi(Activity activity) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, which clears every flag that hideSystemUi set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * After each layout change (e.g. the keyboard opening) the focused field is scrolled into
     * view.
     */
    public static void setupKeyboardAutoScroll(final ScrollView scrollView) {
        // The listener is never removed, so it runs on every layout pass of this view tree for as
        // long as the tree exists.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View focused = scrollView.findFocus();
                if (focused != null) {
                    Rect rect = new Rect();
                    // getDrawingRect gives the rectangle in the focused view's own coordinates,
                    // which is what requestRectangleOnScreen expects before it asks parents such
                    // as the ScrollView to scroll.
                    focused.getDrawingRect(rect);
                    focused.requestRectangleOnScreen(rect);
                }
            }
        });
    }

    public static void setupScrollView(ScrollView scrollView) {
        setupKeyboardAutoScroll(scrollView);
    }
}
