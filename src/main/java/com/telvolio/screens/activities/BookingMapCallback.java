/*
 * Turns all map gestures back on for the activity's map, whether the camera animation finishes or
 * is cancelled.
 */
package com.telvolio.screens.activities;

import com.google.android.gms.maps.GoogleMap;

class BookingMapCallback implements GoogleMap.CancelableCallback {
    BookingActivity activity;
    @Override
    public void onFinish() {
        activity.map.getUiSettings().setAllGesturesEnabled(true);
    }

    @Override
    public void onCancel() {
        activity.map.getUiSettings().setAllGesturesEnabled(true);
    }
}
