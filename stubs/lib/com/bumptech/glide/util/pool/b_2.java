// Stand-in for Glide's StateVerifier (a(boolean) = setRecycled) (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.util.pool;

public class b_2 {
    private volatile boolean recycled;

    public void a(boolean isRecycled) {
        recycled = isRecycled;
    }

    public boolean b() {
        return recycled;
    }
}
