// Stand-in for Google Play services DataBufferUtils (not served here).
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {
    private DataBufferUtils() {
    }

    /** Copies the buffer's items into a list and releases the buffer. */
    public static <T> ArrayList<T> freezeAndClose(AbstractDataBuffer<T> buffer) {
        ArrayList<T> items = new ArrayList<>();
        for (T item : buffer) {
            items.add(item);
        }
        buffer.release();
        return items;
    }
}
