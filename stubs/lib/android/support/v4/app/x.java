// Thin class: the obfuscated name of support-compat's NotificationCompat, with the Builder (d_2),
// BigTextStyle (c_2) and BigPictureStyle (b_2) under their obfuscated member names.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class x extends NotificationCompat {

    public static class d_2 extends NotificationCompat.Builder {
        public d_2(Context context, String channelId) {
            super(context, channelId);
        }

        public d_2 a(int icon) { setSmallIcon(icon); return this; }
        public d_2 a(CharSequence title) { setContentTitle(title); return this; }
        public d_2 b(CharSequence text) { setContentText(text); return this; }
        public d_2 c(CharSequence ticker) { setTicker(ticker); return this; }
        public d_2 b(int priority) { setPriority(priority); return this; }
        public d_2 c(int color) { setColor(color); return this; }
        public d_2 a(Uri sound) { setSound(sound); return this; }
        public d_2 a(PendingIntent intent) { setContentIntent(intent); return this; }
        public d_2 a(NotificationCompat.Style style) { setStyle(style); return this; }
        public d_2 a(boolean autoCancel) { setAutoCancel(autoCancel); return this; }
        public d_2 a(long[] pattern) { setVibrate(pattern); return this; }
        public d_2 a(int argb, int onMs, int offMs) { setLights(argb, onMs, offMs); return this; }
        public d_2 a(Bitmap icon) { setLargeIcon(icon); return this; }
        public Notification a() { return build(); }
    }

    public static class c_2 extends NotificationCompat.BigTextStyle {
        public c_2 a(CharSequence text) { bigText(text); return this; }
    }

    public static class b_2 extends NotificationCompat.BigPictureStyle {
        public b_2 a(Bitmap picture) { bigPicture(picture); return this; }
        public b_2 a(CharSequence summary) { setSummaryText(summary); return this; }
    }
}
