// Stand-in for Glide's ByteBufferUtil, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.util;

import java.nio.ByteBuffer;

public final class ByteBufferUtil {
    public static byte[] toBytes(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] result = new byte[copy.remaining()];
        copy.get(result);
        return result;
    }
}
