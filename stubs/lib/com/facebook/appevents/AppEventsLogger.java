// Stand-in for the Facebook SDK's AppEventsLogger: activateApp logs the activation locally.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "fb_mobile_activate_app " + application.getPackageName());
    }
}
