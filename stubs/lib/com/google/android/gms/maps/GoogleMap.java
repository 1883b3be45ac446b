// Stand-in for Google Play services Maps GoogleMap (not served here): keeps markers, polylines, camera, padding,
// listeners and UI settings; camera changes apply at once and report finish and idle on the main looper. A one-finger
// drag on the map view pans the camera (gesture start, then idle when the finger lifts).
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera;
    private int cameraChange;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMarkerClickListener markerClickListener;
    View view;

    GoogleMap(View view, CameraPosition camera) {
        this.view = view;
        this.camera = camera != null ? camera : CameraPosition.fromLatLngZoom(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM);
    }

    /** Width and height in pixels inside the padding: the view's size, or the screen's before layout. */
    int[] size() {
        boolean laidOut = view != null && view.getWidth() > 0;
        int width = laidOut ? view.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = laidOut ? view.getHeight() : Resources.getSystem().getDisplayMetrics().heightPixels;
        return new int[] {width - padding[0] - padding[2], height - padding[1] - padding[3]};
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the flag: no location dot or button is drawn and no permission is checked,
     * whereas the real map throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    /**
     * The duration is ignored and the change lands at once, where the real map animates over that
     * many milliseconds.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    /** A change made before the previous one has been reported cancels that one, as a new animation does. */
    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        camera = update.apply(camera, this);
        final int change = ++cameraChange;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraMoveStartedListener != null) {
                    cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                }
                boolean last = change == cameraChange;
                if (callback != null) {
                    if (last) {
                        callback.onFinish();
                    } else {
                        callback.onCancel();
                    }
                }
                if (last && cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /** The map follows the finger by (dx, dy) pixels, so the camera target moves against it (Web Mercator). */
    void drag(int action, float dx, float dy) {
        // Only one-finger panning exists here, while the real map also zooms, tilts and rotates by
        // gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            ++cameraChange;
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            double world = 256 * Math.pow(2, camera.zoom) * Resources.getSystem().getDisplayMetrics().density;
            double sin = Math.sin(Math.toRadians(camera.target.latitude));
            double x = (camera.target.longitude + 180) / 360 * world - dx;
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world - dy;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
            camera = new CameraPosition(new LatLng(lat, x / world * 360 - 180), camera.zoom, camera.tilt, camera.bearing);
        } else if (action == MotionEvent.ACTION_UP && cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    /**
     * Markers here cannot be tapped, so this listener is stored but never called.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The stand-in map is drawn at once, so the callback runs on the next turn of the main looper. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }
}
