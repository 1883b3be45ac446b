// Stand-in for the Facebook SDK's AppEventsLogger (obfuscated name a.g): a(Application) = activateApp,
// which here logs the activation locally.
package com.facebook.a;

import android.app.Application;
import android.util.Log;

public class g {
    public static void a(Application application) {
        Log.d("AppEventsLogger", "fb_mobile_activate_app " + application.getPackageName());
    }
}
