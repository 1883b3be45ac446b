// Stand-in for Glide's GifDrawable, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.load.resource.gif;

import java.nio.ByteBuffer;

public class GifDrawable {
    private final ByteBuffer buffer;

    public GifDrawable(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer.asReadOnlyBuffer();
    }
}
