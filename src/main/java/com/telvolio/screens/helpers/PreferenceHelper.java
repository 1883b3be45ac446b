package com.telvolio.screens.helpers;

import com.telvolio.models.data.SettingsData;

/**
 * Preferences read by the history detail and language screens. The settings values are the ones
 * AppPreferences holds; the language code is stored here.
 */
public class PreferenceHelper {

    static final String LANGUAGE_CODE = "language_code";

    public static SettingsData getAppConfig() {
        return AppPreferences.getAppConfig();
    }

    public static String getCurrencySymbol() {
        return AppPreferences.getCurrencySymbol();
    }

    public static String getDateFormat() {
        return AppPreferences.getDateFormat();
    }

    /**
     * "" until a language is chosen.
     */
    public static String getLanguageCode() {
        return AppPreferences.prefs().getString(LANGUAGE_CODE, "");
    }

    public static void setLanguageCode(String languageCode) {
        AppPreferences.prefs().edit().putString(LANGUAGE_CODE, languageCode).apply();
    }
}
