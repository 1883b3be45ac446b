package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.engine.r;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.a.b_2;
import com.bumptech.glide.load.resource.d.c_2;
import com.bumptech.glide.util.a_2;

/**
 * Produces a byte array resource from a c_2 resource.
 */
public class ByteArrayTranscoder implements ResourceTranscoder<c_2, byte[]> {
    @Override
    public r<byte[]> transcode(r<c_2> toTranscode, i options) {
        // The options argument is ignored, so the result depends only on the input resource.
        return new b_2(a_2.a(toTranscode.c().c()));
    }
}
