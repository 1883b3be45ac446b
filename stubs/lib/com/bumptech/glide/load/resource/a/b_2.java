// Stand-in for Glide's BytesResource (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load.resource.a;

import com.bumptech.glide.load.engine.r;
import com.bumptech.glide.util.g;

public class b_2 implements r<byte[]> {
    private final byte[] bytes;

    public b_2(byte[] bytes) {
        this.bytes = g.a(bytes);
    }

    @Override
    public byte[] c() {
        return bytes;
    }
}
