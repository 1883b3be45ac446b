/*
 * Converts a GifDrawable resource into a byte array resource built from the drawable's underlying
 * buffer.
 */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Produces a byte array resource from a GifDrawable resource.
 */
public class ByteArrayTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        // The options argument is unused. The GIF's ByteBuffer goes through
        // ByteBufferUtil.toBytes, and the result is wrapped in a BytesResource.
        return new BytesResource(ByteBufferUtil.toBytes(toTranscode.get().getBuffer()));
    }
}
