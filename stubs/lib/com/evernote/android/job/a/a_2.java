// Stand-in for android-job's BatteryStatus (the obfuscated name its device helper c_2 uses).
package com.evernote.android.job.a;

public final class a_2 {
    static final a_2 a = new a_2(false, 1f);

    private final boolean charging;
    private final float batteryPercent;

    a_2(boolean charging, float batteryPercent) {
        this.charging = charging;
        this.batteryPercent = batteryPercent;
    }

    public boolean a() {
        return charging;
    }

    public float b() {
        return batteryPercent;
    }
}
