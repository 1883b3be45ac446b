/*
 * Wraps a Google map view so that pinch and double-tap zoom are handled here and not by the map.
 * It counts pointers from each touch event. While two or more are down, it turns off the map's
 * scroll gestures and sends events only to a scale detector, which zooms the camera by the log of
 * the finger-span ratio. Once no pointer is left, it re-enables scrolling after a short delay.
 * Until initMap or attachMap runs, every event passes straight to the map.
 */
package com.telvolio.screens.helpers.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.telvolio.screens.helpers.DialogActionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;

/**
 * Class for handling of Custom Map view
 */
public class CustomMapView extends MapView {

    /**
     * Pointers currently down, kept from action events; above 1 it routes events to the scale
     * detector.
     */
    private int pointerCount = 0;
    private Handler handler;
    /**
     * Event time of the last applied pinch zoom, used to allow at most one zoom step per 50 ms.
     */
    private long lastZoomTime = 0;
    /**
     * Base of the zoom logarithm: spreading the fingers by a factor of 1.55 zooms in by exactly
     * one level.
     */
    private static final double ZOOM_VARIANCE = 1.55;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private GoogleMap googleMap;
    private DialogActionListener touchListener;
    /**
     * Finger span at the last applied zoom; -1 means no baseline has been taken yet in this pinch.
     */
    private float previousSpan = -1.0f;

    /**
     * Default constructor
     * @param context Context
     */
    public CustomMapView(Context context) {
        super(context);
        handler = new Handler();
    }

    /**
     * Constructor for the class
     */
    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    /**
     * Constructor for the class
     */
    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
    }

    /**
     * Constructor for the class
     */
    public CustomMapView(Context context, GoogleMapOptions options) {
        super(context, options);
        handler = new Handler();
    }

    /**
     * Initialize the map
     * @param googleMap GoogleMap object
     * @param touchListener Touch listener
     */
    public void initMap(GoogleMap googleMap, DialogActionListener touchListener) {
        // Stores the listener first; attachMap then builds the detectors that turn on
        // interception.
        this.touchListener = touchListener;
        attachMap(googleMap);
    }

    /**
     * Attaches the Google Map
     * @param googleMap GoogleMap object
     */
    public void attachMap(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first onScale of a pinch only records the baseline span, so no zoom step
                // happens on it.
                if (previousSpan == -1) {
                    previousSpan = detector.getCurrentSpan();
                } else {
                    // Worked example: a span growing from 200 to 310 gives log(1.55)/log(1.55) =
                    // 1, one level in; shrinking from 310 to 200 gives -1.
                    if ((detector.getEventTime() - lastZoomTime) >= 50) {
                        lastZoomTime = detector.getEventTime();
                        CustomMapView.this.googleMap.animateCamera(CameraUpdateFactory.zoomBy(logRatio(detector.getCurrentSpan(), previousSpan)), 50, null);
                        previousSpan = detector.getCurrentSpan();
                    }
                }
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                // Clears the baseline at the start and end of each pinch, so one pinch never zooms
                // against another's span.
                previousSpan = -1;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                previousSpan = -1;
            }
        });

        // A double tap suspends scrolling and animates one zoom level in over 400 ms.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                suspendUi();
                CustomMapView.this.googleMap.animateCamera(CameraUpdateFactory.zoomIn(), 400, null);
                return true;
            }
        });
    }

    /**
     * Calculates the log ratio
     * @param average Average value
     * @param previous Previous value
     * @return Log ratio value
     */
    private float logRatio(float average, float previous) {
        // Equal spans give log(1) = 0, so an unchanged span never moves the camera.
        return (float) (Math.log(average / previous) / Math.log(ZOOM_VARIANCE));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean retVal = false;

        // Without detectors, because attachMap has not run, events go to the map unchanged.
        if (gestureDetector == null) {
            retVal = super.dispatchTouchEvent(ev);
        } else {
            // Every event reaches the double-tap detector, whatever the pointer count.
            gestureDetector.onTouchEvent(ev);

            // The mask strips the pointer index so secondary pointer down and up events match
            // their cases.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount++;
                    break;

                case MotionEvent.ACTION_DOWN:
                    if (touchListener != null) {
                        touchListener.onPositiveClick();
                    }
                    // A fresh gesture sets the count to 1 and does not increment it, so a stale
                    // count from an earlier gesture is discarded.
                    pointerCount = 1;
                    break;

                case MotionEvent.ACTION_UP:
                    if (touchListener != null) {
                        touchListener.onNegativeClick();
                    }
                    pointerCount = 0;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    pointerCount--;
                    break;
            }

            // Exactly one pointer leaves the scroll setting unchanged.
            if (pointerCount > 1) {
                suspendUi();
            } else if (pointerCount < 1) {
                scheduleUiResume();
            }

            // Multi-pointer events go only to the scale detector and never reach the map's own
            // handling.
            retVal = (pointerCount > 1) ? scaleDetector.onTouchEvent(ev) : super.dispatchTouchEvent(ev);
        }

        return retVal;
    }

    /**
     * Schedule the UI to resume map gesture events
     */
    private void scheduleUiResume() {
        // Posts a resume only while scroll gestures are off; the 50 ms delay lets a quick re-touch
        // cancel it in suspendUi.
        if (googleMap != null && !googleMap.getUiSettings().isScrollGesturesEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    googleMap.getUiSettings().setScrollGesturesEnabled(true);
                }
            }, 50);
        }
    }

    /**
     * Suspend map gesture events while a multi-touch gesture is handled here
     */
    private void suspendUi() {
        // Clears pending resume callbacks so a queued re-enable can't fire during a multi-touch
        // gesture.
        handler.removeCallbacksAndMessages(null);
        // The check skips rewriting the setting when scrolling is already off.
        if (googleMap != null && googleMap.getUiSettings().isScrollGesturesEnabled()) {
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
        }
    }
}
