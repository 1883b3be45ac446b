// Stand-in for Google Play services Maps CameraUpdate (not served here): a change applied to the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, GoogleMap map);
}
