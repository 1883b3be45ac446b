// Stand-in for cloudinary-android's TimeWindow: how long an upload waits before it starts.
package com.cloudinary.android.policy;

public class TimeWindow {
    private final long minLatencyMillis;

    private TimeWindow(long minLatencyMillis) {
        this.minLatencyMillis = minLatencyMillis;
    }

    public static TimeWindow immediate() {
        return new TimeWindow(0);
    }

    public long getMinLatencyMillis() {
        return minLatencyMillis;
    }
}
