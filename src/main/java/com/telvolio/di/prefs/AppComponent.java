package com.telvolio.di.prefs;

import android.content.SharedPreferences;

/**
 * The app-wide component; DaggerPrefsComponent builds it from AppModule.
 */
public interface AppComponent {

    SharedPreferences getSharedPreferences();
}
