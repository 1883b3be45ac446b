/*
 * Supplies the application Context from PassengerApp.getInstance() and the default
 * SharedPreferences for a given Context, which the factories in this package use.
 */
package com.telvolio.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvolio.PassengerApp;

public class AppModule {

    Context provideContext() {
        return PassengerApp.getInstance();
    }

    SharedPreferences providePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
