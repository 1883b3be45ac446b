// Stand-in for the Facebook SDK's FacebookSdk (obfuscated name h): a(String) = setApplicationId,
// a(Context) = sdkInitialize, which restores the session saved on this install.
package com.facebook;

import android.content.Context;

public final class h {
    private static String applicationId;
    private static Context context;

    public static void a(String appId) {
        applicationId = appId;
    }

    public static void a(Context c) {
        context = c.getApplicationContext();
        AccessToken.load(context);
        Profile.fetchProfileForCurrentAccessToken();
    }

    public static String getApplicationId() {
        return applicationId;
    }

    static Context getContext() {
        return context;
    }
}
