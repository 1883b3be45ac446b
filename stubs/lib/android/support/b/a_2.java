// Thin class: the obfuscated name under which the app calls multidex's MultiDex.install.
package android.support.b;

import android.content.Context;
import android.support.multidex.MultiDex;

public final class a_2 {
    public static void a(Context context) {
        MultiDex.install(context);
    }
}
