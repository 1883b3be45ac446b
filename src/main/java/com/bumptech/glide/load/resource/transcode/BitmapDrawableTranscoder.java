package com.bumptech.glide.load.resource.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.r;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.util.g;

/**
 * Turns a Bitmap resource into a BitmapDrawable resource. Both Resources and the pool are fixed at
 * construction and shared by every call.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;
    private final com.bumptech.glide.load.engine.a.e bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, com.bumptech.glide.load.engine.a.e bitmapPool) {
        this.resources = g.a(resources);
        this.bitmapPool = g.a(bitmapPool);
    }

    @Override
    public r<BitmapDrawable> transcode(r<Bitmap> toTranscode, i options) {
        // The options argument is not read.
        return l.a(this.resources, this.bitmapPool, toTranscode.c());
    }
}
