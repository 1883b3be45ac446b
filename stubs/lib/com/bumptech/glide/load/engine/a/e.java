// Stand-in for Glide's BitmapPool (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load.engine.a;

import android.graphics.Bitmap;

public interface e {
    void a(Bitmap bitmap);
}
