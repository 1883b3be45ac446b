/*
 * Calls Glide and android-job classes directly, with no app screen: a SizeTarget, a list pool, two
 * transcoders and the battery reader. Each test builds its inputs, calls the class once and checks
 * what comes back.
 */
package com.telvolio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.support.v4.util.Pools;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapDrawableTranscoder;
import com.bumptech.glide.load.resource.transcode.ByteArrayTranscoder;
import com.bumptech.glide.request.target.SizeTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.pool.FactoryPools;
import com.evernote.android.job.util.BatteryStatus;
import com.evernote.android.job.util.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

import static org.junit.Assert.*;

/** The in-tree Glide and android-job pieces do their work. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * A minimal SizeTarget for the size test, which ignores any resource delivered to it.
     */
    static class Target extends SizeTarget<Object> {
        Target(int w, int h) { super(w, h); }
        @Override public void onResourceReady(Object resource, Transition<? super Object> transition) { }
    }

    @Test
    public void sizeTargetReportsItsSizeAndRefusesBadOnes() {
        final int[] got = new int[2];
        // The callback runs before getSize returns, since got is checked right after the call.
        new Target(120, 80).getSize((w, h) -> { got[0] = w; got[1] = h; });
        assertArrayEquals(new int[]{120, 80}, got);
        // A zero width must raise IllegalArgumentException, from either the constructor or
        // getSize, and the callback must not run.
        try {
            new Target(0, 80).getSize((w, h) -> fail());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void poolHandsBackWhatWasReleasedCleared() {
        // A pool that holds at most two lists.
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(2);
        List<String> list = pool.acquire();
        list.add("x");
        // release gives true when the pool kept the list.
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        // The same instance comes back, emptied on release, so "x" is gone.
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void transcodersConvert() {
        final GifDrawable gif = new GifDrawable(ByteBuffer.wrap(new byte[]{1, 2, 3}));
        // The gif's three bytes come back unchanged.
        byte[] bytes = new ByteArrayTranscoder().transcode(() -> gif, null).get();
        assertArrayEquals(new byte[]{1, 2, 3}, bytes);

        Context context = RuntimeEnvironment.getApplication();
        final Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The lambda that does nothing is passed as the transcoder's pool; the drawable must wrap
        // this same bitmap.
        Resource<BitmapDrawable> drawable = new BitmapDrawableTranscoder(context.getResources(), b -> { })
                .transcode(() -> bitmap, null);
        assertSame(bitmap, drawable.get().getBitmap());
    }

    @Test
    public void deviceHelperReadsBatteryState() {
        Context context = RuntimeEnvironment.getApplication();
        // Sent sticky so the reader can pick the broadcast up after it was sent; USB power counts
        // as charging.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        BatteryStatus status = Device.getBatteryStatus(context);
        assertTrue(status.isCharging());
        // Level 50 over scale 100 gives 0.5.
        assertEquals(0.5f, status.getBatteryPercent(), 0.001f);
    }
}
