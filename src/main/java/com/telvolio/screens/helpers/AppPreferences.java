/*
 * Keeps the passenger app's state in one SharedPreferences file, reached through prefs() on every
 * call, with small typed helpers under every public getter and setter. Objects go in and out as
 * JSON through one shared Gson. Writes use apply(), so a later read in the same process sees the
 * new value at once while the disk write finishes in the background. A logout runs
 * clearPreservingSettings, which wipes every key, trip and screen flags included, except the
 * device values listed in KEPT_ON_LOGOUT. The location is stored as raw long bits, and the two
 * recent-place lists are capped, newest first.
 */
package com.telvolio.screens.helpers;

import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvolio.PassengerApp;
import com.telvolio.R;
import com.telvolio.models.data.CalendarData;
import com.telvolio.models.data.NotificationData;
import com.telvolio.models.data.Place;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.models.data.SettingsData;
import com.telvolio.models.data.User;
import com.telvolio.models.response.GetCitiesResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.VehicleListResponse;

import org.apache.commons.lang.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored state, in the SharedPreferences the app component provides. Objects are kept
 * as JSON. Several getters are the same value under the names their callers use.
 */
public class AppPreferences {

    /**
     * These strings are the on-device key names, so renaming one makes existing installs read the
     * default until the value is written again.
     */
    private static final String USER = "user";
    private static final String LOGGED_IN = "logged_in";
    private static final String SETTINGS = "settings";
    private static final String SETTINGS_VERSION = "settings_version";
    private static final String CURRENCY_SYMBOL = "currency_symbol";
    private static final String GCM_ID = "gcm_id";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String LOCATION_TIME = "location_time";
    private static final String TRIP_STATUS = "trip_status";
    private static final String VEHICLE_LIST = "vehicle_list";
    private static final String VEHICLE_LIST_TIME = "vehicle_list_time";
    private static final String RECENT_PLACES = "recent_places";
    private static final String RECENT_PLACE_DETAILS = "recent_place_details";
    private static final String SAVED_PLACES = "saved_places";
    private static final String CITIES = "cities";
    private static final String HOME_ADDRESS = "home_address";
    private static final String OFFICE_ADDRESS = "office_address";
    private static final String PICK_UP = "pick_up";
    private static final String CALENDAR_DATA = "calendar_data";
    private static final String ADMIN_MESSAGE = "admin_message";
    private static final String COUNTRY_CODE = "country_code";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String PHONE_VERIFIED = "phone_verified";
    private static final String FB_ACCESS_TOKEN = "fb_access_token";
    private static final String FB_USER_ID = "fb_user_id";
    private static final String PAYMENT_METHOD = "payment_method";
    private static final String SELECTED_VEHICLE = "selected_vehicle";
    private static final String SELECTED_VEHICLE_INDEX = "selected_vehicle_index";
    private static final String RUNNING_TRIP_COUNT = "running_trip_count";
    private static final String JOB_ACCEPT_TIME = "job_accept_time";
    private static final String TRIP_ACCEPTED = "trip_accepted";
    private static final String LAST_MESSAGE_ID = "last_message_id";
    private static final String LAST_CITY_TAG = "last_city_tag";
    private static final String NEARBY_REQUEST_CITY = "nearby_request_city";
    private static final String API_KEY_REQUIRED = "api_key_required";
    private static final String DIRECTIONS_KEY_REQUIRED = "directions_key_required";
    private static final String PENDING_API_CALL = "pending_api_call";
    private static final String CALL_FOREGROUND = "call_foreground";
    private static final String CHAT_FOREGROUND = "chat_foreground";
    private static final String FEEDBACK_FOREGROUND = "feedback_foreground";
    private static final String CANCEL_STATUS_ON_CHAT = "cancel_status_on_chat";
    private static final String FROM_PROMO = "from_promo";
    private static final String FROM_SPLASH = "from_splash";
    private static final String VERSION_CHECK_TIME = "version_check_time";
    private static final String TOOLBAR_TITLE = "toolbar_title";
    private static final String INSTALL_REFERRER = "install_referrer";

    /**
     * Device-level values that a logout keeps.
     */
    private static final Set<String> KEPT_ON_LOGOUT = new HashSet<>(Arrays.asList(SETTINGS, SETTINGS_VERSION,
            CURRENCY_SYMBOL, GCM_ID, LATITUDE, LONGITUDE, LOCATION_TIME, PreferenceHelper.LANGUAGE_CODE,
            INSTALL_REFERRER));

    /**
     * Shared cap of both recent lists: with 10 entries, adding a new point makes 11, and the
     * oldest, last entry is dropped.
     */
    private static final int MAX_RECENT_PLACES = 10;

    /**
     * Gson instances are thread-safe, so this one serves every getObject and putObject call.
     */
    private static final Gson gson = new Gson();

    /**
     * Package-private so that PreferenceHelper reads and writes the same file; it needs the
     * PassengerApp instance and its component to exist already.
     */
    static SharedPreferences prefs() {
        return PassengerApp.getInstance().getAppComponent().getSharedPreferences();
    }

    private static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Android treats a null value as a removal of the key, which is how putObject(key, null)
     * clears a stored object.
     */
    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * A missing key gives null; otherwise Gson parses the text as the given Type, so generic lists
     * must pass a TypeToken's type.
     */
    private static <T> T getObject(String key, Type type) {
        String json = getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    /**
     * Null removes the key (see putString), so the matching getObject returns null afterwards.
     */
    private static void putObject(String key, Object value) {
        putString(key, value == null ? null : gson.toJson(value));
    }

    // session and user

    public static User getUser() {
        // Null until saveUser has stored a user, and again after a logout, since USER is not kept.
        return getObject(USER, User.class);
    }

    public static void saveUser(User user) {
        putObject(USER, user);
    }

    public static boolean isLoggedIn() {
        return getBoolean(LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        putBoolean(LOGGED_IN, loggedIn);
    }

    /**
     * Removes everything but the values in KEPT_ON_LOGOUT.
     */
    public static void clearPreservingSettings() {
        // A single editor gathers all removals, so they are applied together in one apply().
        SharedPreferences.Editor editor = prefs().edit();
        // getAll() returns a snapshot that is only read here; the removals go to the editor and
        // take effect on apply().
        for (String key : prefs().getAll().keySet()) {
            if (!KEPT_ON_LOGOUT.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * The "cid" of the logged-in user's company, or "" when nobody is logged in.
     */
    public static String getCompanyId() {
        User user = getUser();
        // The company's own id is returned as stored; only a missing user or company yields "".
        return user == null || user.getCompanyData() == null ? "" : user.getCompanyData().get_id();
    }

    public static String getCompanyName() {
        User user = getUser();
        // A blank company name counts as missing, e.g. "  " falls back to the app name.
        if (user != null && user.getCompanyData() != null
                && StringUtils.isNotBlank(user.getCompanyData().getName())) {
            return user.getCompanyData().getName();
        }
        return getAppName();
    }

    public static String getAppName() {
        return PassengerApp.getAppContext().getString(R.string.app_name);
    }

    public static String getCountryCode() {
        return getString(COUNTRY_CODE, "");
    }

    public static void setCountryCode(String countryCode) {
        putString(COUNTRY_CODE, countryCode);
    }

    public static String getPhoneNumber() {
        return getString(PHONE_NUMBER, "");
    }

    public static void setPhoneNumber(String phoneNumber) {
        putString(PHONE_NUMBER, phoneNumber);
    }

    public static void setPhoneNumberVerified(boolean verified) {
        putBoolean(PHONE_VERIFIED, verified);
    }

    public static void setFbAccessToken(String token) {
        putString(FB_ACCESS_TOKEN, token);
    }

    public static void setFacebookAccessToken(String token) {
        setFbAccessToken(token);
    }

    public static String getFbUserId() {
        return getString(FB_USER_ID, "");
    }

    public static void setFbUserId(String userId) {
        putString(FB_USER_ID, userId);
    }

    public static void setFacebookUserId(String userId) {
        setFbUserId(userId);
    }

    public static String getGcmId() {
        return getString(GCM_ID, "");
    }

    public static void setGcmId(String gcmId) {
        putString(GCM_ID, gcmId);
    }

    public static String getInstallReferrer() {
        return getString(INSTALL_REFERRER, "");
    }

    public static String getPaymentMethod() {
        return getString(PAYMENT_METHOD, "");
    }

    public static void setPaymentMethod(String paymentMethod) {
        putString(PAYMENT_METHOD, paymentMethod);
    }

    // settings

    /**
     * Never null: before the first fetch the holder's getSettings() is null.
     */
    public static SettingsData getSettings() {
        // Callers can chain on the result without a null check; the fresh SettingsData holds no
        // fetched values.
        SettingsData settings = getObject(SETTINGS, SettingsData.class);
        return settings == null ? new SettingsData() : settings;
    }

    public static SettingsData getSettingsData() {
        return getSettings();
    }

    public static SettingsData getAppSettings() {
        return getSettings();
    }

    public static SettingsData getAppConfig() {
        return getSettings();
    }

    public static void setSettings(SettingsData settings) {
        putObject(SETTINGS, settings);
    }

    public static String getSettingsVersion() {
        return getString(SETTINGS_VERSION, "");
    }

    public static void setSettingsVersion(String version) {
        putString(SETTINGS_VERSION, version);
    }

    public static String getCurrencySymbol() {
        return getString(CURRENCY_SYMBOL, "");
    }

    public static void setCurrencySymbol(String symbol) {
        putString(CURRENCY_SYMBOL, symbol);
    }

    /**
     * The date pattern from settings (app_date_format); callers append a time pattern.
     */
    public static String getDateFormat() {
        SettingsData settings = getSettings();
        // Example: with no fetched settings or a blank app_date_format, the result is
        // "dd-MM-yyyy".
        if (settings.getSettings() != null
                && StringUtils.isNotBlank(settings.getSettings().getApp_date_format())) {
            return settings.getSettings().getApp_date_format();
        }
        return "dd-MM-yyyy";
    }

    public static String getLatestLanguage() {
        return PreferenceHelper.getLanguageCode();
    }

    public static boolean hasLanguageData() {
        // Checks that the key exists, so a stored "" still counts as language data even though
        // getLanguageCode returns "" both then and when nothing is stored.
        return prefs().contains(PreferenceHelper.LANGUAGE_CODE);
    }

    public static String getToolbarTitle() {
        // Falls back to the app name when no title is stored.
        return getString(TOOLBAR_TITLE, getAppName());
    }

    public static void setVersionCheckTime(long time) {
        putLong(VERSION_CHECK_TIME, time);
    }

    public static void saveAvailableCities(GetCitiesResponse response) {
        // Only the response's data part is stored, not the whole response, so response itself must
        // not be null.
        putObject(CITIES, response.getData());
    }

    // location

    public static double getLatitude() {
        // SharedPreferences has no double type, so the coordinate is kept as its exact bit
        // pattern; a missing key gives bits 0, which decode to 0.0.
        return Double.longBitsToDouble(prefs().getLong(LATITUDE, 0));
    }

    public static double getLongitude() {
        return Double.longBitsToDouble(prefs().getLong(LONGITUDE, 0));
    }

    /**
     * Stores the point with the time it was stored (getLocationTime).
     */
    public static void saveLocation(LatLng latLng) {
        // One editor, so latitude, longitude and the time stamp change together.
        prefs().edit()
                .putLong(LATITUDE, Double.doubleToRawLongBits(latLng.latitude))
                .putLong(LONGITUDE, Double.doubleToRawLongBits(latLng.longitude))
                .putLong(LOCATION_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * Millis when the location was last stored, 0 if never.
     */
    public static long getLocationTime() {
        return prefs().getLong(LOCATION_TIME, 0);
    }

    public static String getNearByRequestCity() {
        return getString(NEARBY_REQUEST_CITY, "");
    }

    public static void setNearByRequestCity(String city) {
        putString(NEARBY_REQUEST_CITY, city);
    }

    public static String getLastOneSignalCityTag() {
        return getString(LAST_CITY_TAG, "");
    }

    public static void setLastOneSignalCityTag(String city) {
        putString(LAST_CITY_TAG, city);
    }

    public static boolean isApiKeyRequired() {
        // False until set; a logout clears it, since the key is not kept.
        return getBoolean(API_KEY_REQUIRED, false);
    }

    public static void setApiKeyRequired(boolean required) {
        putBoolean(API_KEY_REQUIRED, required);
    }

    public static boolean isDirectionsApiKeyRequired() {
        return getBoolean(DIRECTIONS_KEY_REQUIRED, false);
    }

    public static void setDirectionsApiKeyRequired(boolean required) {
        putBoolean(DIRECTIONS_KEY_REQUIRED, required);
    }

    // places

    public static PlacesResult getPickUpLocation() {
        // Null when no pick-up place is stored.
        return getObject(PICK_UP, PlacesResult.class);
    }

    public static void setPickUpLocation(PlacesResult place) {
        putObject(PICK_UP, place);
    }

    public static PlacesResult getHomeAddress() {
        return getObject(HOME_ADDRESS, PlacesResult.class);
    }

    public static void setHomeAddress(PlacesResult place) {
        putObject(HOME_ADDRESS, place);
    }

    public static PlacesResult getOfficeAddress() {
        return getObject(OFFICE_ADDRESS, PlacesResult.class);
    }

    public static void setOfficeAddress(PlacesResult place) {
        putObject(OFFICE_ADDRESS, place);
    }

    /**
     * Most recent first; may be null when nothing was stored yet.
     */
    public static ArrayList<PlacesResult> getRecentPlaces() {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds PlacesResult
        // objects instead of generic maps.
        return getObject(RECENT_PLACES, new TypeToken<ArrayList<PlacesResult>>() {
        }.getType());
    }

    /**
     * Puts the place first; an entry at the same point is dropped and the list keeps at most
     * MAX_RECENT_PLACES entries.
     */
    public static void addRecentPlace(PlacesResult place) {
        ArrayList<PlacesResult> places = getRecentPlaces();
        if (places == null) {
            places = new ArrayList<>();
        }
        // Walking backwards keeps the indexes of unvisited entries valid after a removal.
        for (int i = places.size() - 1; i >= 0; i--) {
            // Exact double equality: two points that differ in any digit stay as separate entries.
            // Example: with [A(1,2), B(3,4)], adding C(1,2) removes A and gives [C, B].
            if (places.get(i).latitude == place.latitude && places.get(i).longitude == place.longitude) {
                places.remove(i);
            }
        }
        // The new place goes first even if nothing matched.
        places.add(0, place);
        // Trims from the end, i.e. the oldest entries.
        while (places.size() > MAX_RECENT_PLACES) {
            places.remove(places.size() - 1);
        }
        putObject(RECENT_PLACES, places);
    }

    /**
     * Most recent first, never null.
     */
    public static ArrayList<Place> getRecentPlacesList() {
        ArrayList<Place> places = getObject(RECENT_PLACE_DETAILS, new TypeToken<ArrayList<Place>>() {
        }.getType());
        return places == null ? new ArrayList<Place>() : places;
    }

    /**
     * Same rules as addRecentPlace.
     */
    public static void addRecentPlaceDetail(Place place) {
        ArrayList<Place> places = getRecentPlacesList();
        for (int i = places.size() - 1; i >= 0; i--) {
            // Entries without geometry or location never match and so are never dropped as
            // duplicates; likewise, a new place without a location removes nothing.
            Place.Location old = places.get(i).geometry == null ? null : places.get(i).geometry.location;
            if (old != null && place.geometry != null && place.geometry.location != null
                    && old.lat == place.geometry.location.lat && old.lng == place.geometry.location.lng) {
                places.remove(i);
            }
        }
        places.add(0, place);
        while (places.size() > MAX_RECENT_PLACES) {
            places.remove(places.size() - 1);
        }
        // The trimmed list replaces the stored one whole.
        putObject(RECENT_PLACE_DETAILS, places);
    }

    /**
     * JSON list of the city entries that AppUtils.refreshPlaces stores; "" before the first one.
     */
    public static String getSavedPlaces() {
        // Raw JSON text, stored and returned unparsed.
        return getString(SAVED_PLACES, "");
    }

    public static void setSavedPlaces(String placesJson) {
        putString(SAVED_PLACES, placesJson);
    }

    public static ArrayList<CalendarData> getCalendarData() {
        return getObject(CALENDAR_DATA, new TypeToken<ArrayList<CalendarData>>() {
        }.getType());
    }

    public static void setCalendarData(ArrayList<CalendarData> days) {
        putObject(CALENDAR_DATA, days);
    }

    // vehicles

    /**
     * Never null; getData() is null when no list is stored.
     */
    public static VehicleListResponse getVehicleList() {
        VehicleListResponse list = getObject(VEHICLE_LIST, VehicleListResponse.class);
        // The fresh response is empty rather than null, so callers check getData() instead.
        return list == null ? new VehicleListResponse() : list;
    }

    public static void saveVehicleList(VehicleListResponse list) {
        // The list and its time stamp are written by two separate apply() calls.
        putObject(VEHICLE_LIST, list);
        putLong(VEHICLE_LIST_TIME, System.currentTimeMillis());
    }

    public static void clearVehicleList() {
        // Both keys go in one edit, so afterwards getVehicleListTime returns 0 and getVehicleList
        // an empty response.
        prefs().edit().remove(VEHICLE_LIST).remove(VEHICLE_LIST_TIME).apply();
    }

    /**
     * Millis when the vehicle list was last stored, 0 if none is.
     */
    public static long getVehicleListTime() {
        return prefs().getLong(VEHICLE_LIST_TIME, 0);
    }

    public static String getSelectedVehicle() {
        return getString(SELECTED_VEHICLE, "");
    }

    public static void setSelectedVehicle(String vehicle) {
        putString(SELECTED_VEHICLE, vehicle);
    }

    public static int getSelectedVehicleIndex() {
        // 0 when nothing is stored, i.e. the first vehicle.
        return prefs().getInt(SELECTED_VEHICLE_INDEX, 0);
    }

    public static void setSelectedVehicleIndex(int index) {
        prefs().edit().putInt(SELECTED_VEHICLE_INDEX, index).apply();
    }

    // trips

    public static TripStatusResponse getTripStatus() {
        // Null when no trip status is stored or after a logout.
        return getObject(TRIP_STATUS, TripStatusResponse.class);
    }

    public static TripStatusResponse getTripDetailsResponse() {
        return getTripStatus();
    }

    public static void setTripStatus(TripStatusResponse response) {
        putObject(TRIP_STATUS, response);
    }

    public static void saveTripStatus(TripStatusResponse response) {
        setTripStatus(response);
    }

    public static void markTripAccepted() {
        // Only ever set to true here; clearPreservingSettings removes it, since the key is not
        // kept.
        putBoolean(TRIP_ACCEPTED, true);
    }

    public static void recordJobAcceptTime() {
        // Wall-clock millis; getJobAcceptTime returns 0 when none is recorded.
        putLong(JOB_ACCEPT_TIME, System.currentTimeMillis());
    }

    public static long getJobAcceptTime() {
        return prefs().getLong(JOB_ACCEPT_TIME, 0);
    }

    public static int getRunningTripCount() {
        return prefs().getInt(RUNNING_TRIP_COUNT, 0);
    }

    public static void setRunningTripCount(int count) {
        prefs().edit().putInt(RUNNING_TRIP_COUNT, count).apply();
    }

    /**
     * True until a pending-trip lookup finds no trip.
     */
    public static boolean isPendingApiCallRequired() {
        // The default true also applies after a logout, since this key is not kept, so a fresh
        // session starts by asking for a pending trip.
        return getBoolean(PENDING_API_CALL, true);
    }

    public static void setPendingApiCallRequired(boolean required) {
        putBoolean(PENDING_API_CALL, required);
    }

    public static String getLastMessageId() {
        return getString(LAST_MESSAGE_ID, "");
    }

    public static void setLastMessageId(String messageId) {
        putString(LAST_MESSAGE_ID, messageId);
    }

    public static void setAdminMessage(NotificationData notificationData) {
        // Stored as JSON; null removes the message.
        putObject(ADMIN_MESSAGE, notificationData);
    }

    // screen flags

    public static boolean isCallForeground() {
        // These flags are persisted, so one that is never reset to false stays true across
        // restarts until a logout removes it.
        return getBoolean(CALL_FOREGROUND, false);
    }

    public static void setCallForeground(boolean foreground) {
        putBoolean(CALL_FOREGROUND, foreground);
    }

    public static boolean isChatForeground() {
        return getBoolean(CHAT_FOREGROUND, false);
    }

    public static void setChatForeground(boolean foreground) {
        putBoolean(CHAT_FOREGROUND, foreground);
    }

    public static boolean isFeedbackForeground() {
        return getBoolean(FEEDBACK_FOREGROUND, false);
    }

    public static void setFeedbackForeground(boolean foreground) {
        putBoolean(FEEDBACK_FOREGROUND, foreground);
    }

    public static boolean isCancelStatusOnChat() {
        return getBoolean(CANCEL_STATUS_ON_CHAT, false);
    }

    public static void setCancelStatusOnChat(boolean cancelled) {
        putBoolean(CANCEL_STATUS_ON_CHAT, cancelled);
    }

    public static boolean isFromPromoActivity() {
        return getBoolean(FROM_PROMO, false);
    }

    public static void setFromPromoActivity(boolean fromPromo) {
        putBoolean(FROM_PROMO, fromPromo);
    }

    public static void setFromSplash(boolean fromSplash) {
        putBoolean(FROM_SPLASH, fromSplash);
    }
}
