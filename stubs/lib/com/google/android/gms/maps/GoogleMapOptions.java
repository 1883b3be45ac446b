// Stand-in for Google Play services Maps GoogleMapOptions (not served here): passed to MapView, holds no options.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
