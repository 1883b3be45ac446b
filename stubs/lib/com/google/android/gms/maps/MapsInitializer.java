// Stand-in for Google Play services Maps MapsInitializer (not served here): the stand-in map needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0, ConnectionResult.SUCCESS. */
    public static int initialize(Context context) {
        return 0;
    }
}
