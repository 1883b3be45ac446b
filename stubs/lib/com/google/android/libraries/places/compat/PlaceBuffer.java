// Stand-in for Places compat PlaceBuffer (not served here): places with the status of their query.
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBuffer extends AbstractDataBuffer<Place> {
    private final Status status;

    PlaceBuffer(List<Place> places, Status status) {
        super(places);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
