// Thin class: the obfuscated name under which the app extends multidex's MultiDexApplication.
package android.support.b;

import android.support.multidex.MultiDexApplication;

public class b_2 extends MultiDexApplication {
}
