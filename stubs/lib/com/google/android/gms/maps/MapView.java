// Stand-in for Google Play services Maps MapView (not served here): a plain map-coloured view with one GoogleMap.
// One finger drags the map while scroll gestures are on.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    static final int MAP_COLOUR = 0xFFE8E4DC;
    private static final String CAMERA_KEY = "com.google.android.gms.maps.camera";
    private GoogleMap map;
    private CameraPosition savedCamera;
    private float dragX, dragY;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(MAP_COLOUR);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(MAP_COLOUR);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(MAP_COLOUR);
    }

    /**
     * The options are ignored, where the real MapView applies them to its map.
     */
    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        setBackgroundColor(MAP_COLOUR);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this, savedCamera);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null || !map.getUiSettings().isScrollGesturesEnabled()) {
            return super.onTouchEvent(event);
        }
        map.drag(event.getActionMasked(), event.getX() - dragX, event.getY() - dragY);
        dragX = event.getX();
        dragY = event.getY();
        return true;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState != null ? savedInstanceState.getDoubleArray(CAMERA_KEY) : null;
        if (c != null) {
            savedCamera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition c = map.getCameraPosition();
            outState.putDoubleArray(CAMERA_KEY, new double[] {c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
        }
    }

    /**
     * This and the lifecycle calls below do nothing here; the real MapView needs them forwarded to
     * load, draw and release the map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
