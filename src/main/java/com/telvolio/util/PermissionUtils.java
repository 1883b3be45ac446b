/*
 * Checks and requests runtime permissions for phone state, and for audio recording together with
 * external storage writing.
 */
package com.telvolio.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionUtils {

	public static boolean hasPhoneStatePermission(Context ctx){
		return ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True only when both the record-audio and write-storage permissions are granted; either one
	 * alone gives false.
	 */
	public static boolean hasAudioPermissions(Context context){
		return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The context must be an Activity, or the cast throws. The result comes back to that
	 * Activity's onRequestPermissionsResult with request code 15.
	 */
	public static void requestAudioPermissions(Context context){
		String[] permissions = new String[]{
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

		((Activity) context).requestPermissions(permissions, 15);
	}
}
