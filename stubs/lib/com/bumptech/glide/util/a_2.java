// Stand-in for Glide's ByteBufferUtil (a = toBytes) (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.util;

import java.nio.ByteBuffer;

public final class a_2 {
    public static byte[] a(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] result = new byte[copy.remaining()];
        copy.get(result);
        return result;
    }
}
