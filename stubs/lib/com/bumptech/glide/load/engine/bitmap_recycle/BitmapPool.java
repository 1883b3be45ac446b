// Stand-in for Glide's BitmapPool, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    void put(Bitmap bitmap);
}
