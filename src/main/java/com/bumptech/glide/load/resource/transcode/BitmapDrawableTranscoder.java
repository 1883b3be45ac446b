/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource by passing the bitmap, with the
 * Resources and BitmapPool given at construction, to LazyBitmapDrawableResource.obtain. Both
 * constructor arguments are checked for null up front.
 */
package com.bumptech.glide.load.resource.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;
    private final BitmapPool bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapPool = Preconditions.checkNotNull(bitmapPool);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        // Only the bitmap is taken from the incoming resource and the options are ignored.
        // Building the drawable resource is left to LazyBitmapDrawableResource.obtain.
        return LazyBitmapDrawableResource.obtain(this.resources, this.bitmapPool, toTranscode.get());
    }
}
