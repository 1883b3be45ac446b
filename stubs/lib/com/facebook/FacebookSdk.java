// Stand-in for the Facebook SDK's FacebookSdk: sdkInitialize restores the session saved on this install.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static Context applicationContext;

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }

    public static void sdkInitialize(Context c) {
        applicationContext = c.getApplicationContext();
        AccessToken.load(applicationContext);
        Profile.fetchProfileForCurrentAccessToken();
    }

    public static String getApplicationId() {
        return applicationId;
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
