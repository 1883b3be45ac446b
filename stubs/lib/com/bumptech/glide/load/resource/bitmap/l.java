// Stand-in for Glide's LazyBitmapDrawableResource (a(...) = obtain) (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.a.e;
import com.bumptech.glide.load.engine.r;

public final class l implements r<BitmapDrawable> {
    private final Resources resources;
    private final Bitmap bitmap;

    private l(Resources resources, Bitmap bitmap) {
        this.resources = resources;
        this.bitmap = bitmap;
    }

    public static r<BitmapDrawable> a(Resources resources, e bitmapPool, Bitmap bitmap) {
        return bitmap == null ? null : new l(resources, bitmap);
    }

    @Override
    public BitmapDrawable c() {
        return new BitmapDrawable(resources, bitmap);
    }
}
