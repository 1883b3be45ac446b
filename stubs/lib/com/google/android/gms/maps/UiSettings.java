// Stand-in for Google Play services Maps UiSettings (not served here). Obfuscated names: a(boolean) map toolbar,
// b(boolean) my-location button, e(boolean) compass, c(boolean) = setAllGesturesEnabled,
// d(boolean) = setScrollGesturesEnabled, a() = isScrollGesturesEnabled.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbar = true;
    private boolean myLocationButton = true;
    private boolean compass = true;
    private boolean scrollGestures = true;
    private boolean zoomGestures = true;
    private boolean tiltGestures = true;
    private boolean rotateGestures = true;

    UiSettings() {
    }

    public void a(boolean enabled) {
        mapToolbar = enabled;
    }

    public void b(boolean enabled) {
        myLocationButton = enabled;
    }

    public void e(boolean enabled) {
        compass = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        zoomGestures = enabled;
        tiltGestures = enabled;
        rotateGestures = enabled;
    }

    public void c(boolean enabled) {
        setAllGesturesEnabled(enabled);
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void d(boolean enabled) {
        setScrollGesturesEnabled(enabled);
    }

    public boolean a() {
        return scrollGestures;
    }
}
