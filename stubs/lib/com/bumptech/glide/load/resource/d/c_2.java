// Stand-in for Glide's GifDrawable (c() = getBuffer) (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load.resource.d;

import java.nio.ByteBuffer;

public class c_2 {
    private final ByteBuffer buffer;

    public c_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer c() {
        return buffer.asReadOnlyBuffer();
    }
}
