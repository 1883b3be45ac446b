// Stand-in for Google Play services Maps CameraPosition (not served here); fields a/b = target/zoom,
// Builder a(float) = zoom, b(float) = tilt, c(float) = bearing, a() = build.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
    public final LatLng a;
    public final float b;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.a = target;
        this.b = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, tilt, bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder a(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder b(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder c(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition a() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
