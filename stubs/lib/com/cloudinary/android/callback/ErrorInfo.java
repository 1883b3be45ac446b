// Stand-in for cloudinary-android's ErrorInfo: the app's upload callback only receives it.
package com.cloudinary.android.callback;

public class ErrorInfo {
}
