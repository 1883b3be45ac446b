/*
 * Static helpers that read the current device state for job scheduling. They report charging and
 * charge fraction from the sticky battery broadcast, idleness from PowerManager chosen by API
 * level, and a JobRequest.NetworkType from the active network. Each call queries the system
 * afresh, and no state is kept between calls.
 */
package com.evernote.android.job.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.net.ConnectivityManagerCompat;

import com.evernote.android.job.JobRequest;

public final class Device {
  public static boolean isStorageLow() {
    return false;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static BatteryStatus getBatteryStatus(Context cxt) {
    // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
    // intent without registering anything. A null intent gives BatteryStatus.DEFAULT.
    Intent intent = cxt.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    // Plugged counts as charging for AC or USB, and for wireless only on API 17 and later. The
    // level is EXTRA_LEVEL divided by EXTRA_SCALE as a float, so level 45 with scale 100 gives
    // 0.45.
    return intent == null ? BatteryStatus.DEFAULT : new BatteryStatus(
        /* charging */ intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_AC
            || intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_WIRELESS),
        /* level */ intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
  }

  public static boolean isIdle(Context cxt) {
    PowerManager powerManager = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);
    // On API 23 and later the device counts as idle when it is in doze mode or not interactive.
    // API 20 to 22 use only the non-interactive test, and older releases fall back to the screen
    // being off.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return powerManager.isDeviceIdleMode() || !powerManager.isInteractive();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
      return !powerManager.isInteractive();
    }

    return !powerManager.isScreenOn();
  }

  public static JobRequest.NetworkType getNetworkType(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    // No active network, or one that is neither connected nor connecting, yields ANY.
    if (network == null || !network.isConnectedOrConnecting()) {
      return JobRequest.NetworkType.ANY;
    }

    // When ConnectivityManagerCompat.isActiveNetworkMetered(cm) is false, UNMETERED is returned.
    // Otherwise roaming gives CONNECTED and a home network gives NOT_ROAMING.
    boolean notMetered = !ConnectivityManagerCompat.isActiveNetworkMetered(cm);
    if (notMetered) {
      return JobRequest.NetworkType.UNMETERED;
    }

    return network.isRoaming() ? JobRequest.NetworkType.CONNECTED : JobRequest.NetworkType.NOT_ROAMING;
  }
}
