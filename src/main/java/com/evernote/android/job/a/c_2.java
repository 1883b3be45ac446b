package com.evernote.android.job.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.evernote.android.job.JobRequest;

public final class c_2 {
  public static boolean a() {
    return false;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static a_2 a(Context cxt) {
    // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
    // intent without registering anything. A null intent gives a_2.a.
    Intent intent = cxt.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    return intent == null ? a_2.a : new a_2(
        /* charging */ intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_AC
            || intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_WIRELESS),
        /* level */ intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
  }

  public static boolean b(Context cxt) {
    PowerManager powerManager = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);
    // On API 23+, Doze idle mode also counts. isInteractive exists only from API 20, and older
    // versions fall back to isScreenOn.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return powerManager.isDeviceIdleMode() || !powerManager.isInteractive();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
      return !powerManager.isInteractive();
    }

    return !powerManager.isScreenOn();
  }

  public static JobRequest.NetworkType c(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    // A missing or disconnected network reports ANY.
    if (network == null || !network.isConnectedOrConnecting()) {
      return JobRequest.NetworkType.ANY;
    }

    // When a_2.a(cm) is false, UNMETERED is returned. Otherwise roaming gives CONNECTED and a home
    // network gives NOT_ROAMING.
    boolean notMetered = !android.support.v4.d.a_2.a(cm);
    if (notMetered) {
      return JobRequest.NetworkType.UNMETERED;
    }

    return network.isRoaming() ? JobRequest.NetworkType.CONNECTED : JobRequest.NetworkType.NOT_ROAMING;
  }
}
