// Thin class: the obfuscated name under which android-job's device helper calls
// ConnectivityManagerCompat.isActiveNetworkMetered.
package android.support.v4.d;

import android.net.ConnectivityManager;
import android.support.v4.net.ConnectivityManagerCompat;

public final class a_2 {
    public static boolean a(ConnectivityManager cm) {
        return ConnectivityManagerCompat.isActiveNetworkMetered(cm);
    }
}
