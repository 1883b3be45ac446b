// Stand-in for Places compat PlaceBufferResponse (not served here).
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBufferResponse extends AbstractDataBuffer<Place> {
    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
