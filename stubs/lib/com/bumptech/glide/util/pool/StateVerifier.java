// Stand-in for Glide's StateVerifier, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.util.pool;

public class StateVerifier {
    private volatile boolean recycled;

    public void setRecycled(boolean isRecycled) {
        recycled = isRecycled;
    }

    public void throwIfRecycled() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }
}
