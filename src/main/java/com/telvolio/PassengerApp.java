/*
 * Application subclass that records itself in a static instance, installs MultiDex, sets up the
 * Facebook SDK and builds the Dagger AppComponent. attachBaseContext runs before onCreate, so
 * instance is already set when onCreate reads the Facebook app id through getAppContext.
 */
package com.telvolio;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.telvolio.di.module.AppModule;
import com.telvolio.di.prefs.AppComponent;
import com.telvolio.di.prefs.DaggerPrefsComponent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class PassengerApp extends MultiDexApplication {

    private static PassengerApp instance;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the first assignment sticks; attachBaseContext normally sets instance first, which
        // makes this check a no-op.
        if (instance == null) {
            instance = this;
        }

        FacebookSdk.setApplicationId(getAppContext().getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        appComponent = DaggerPrefsComponent.builder().setAppModule(new AppModule()).build();

    }

    public static PassengerApp getInstance() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        if (instance == null) {
            instance = this;
        }
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before attachBaseContext has set instance.
        return instance.getApplicationContext();
    }

}
