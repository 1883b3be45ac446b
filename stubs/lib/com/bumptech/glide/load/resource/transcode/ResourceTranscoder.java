// Stand-in for Glide's ResourceTranscoder (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.engine.r;
import com.bumptech.glide.load.i;

public interface ResourceTranscoder<Z, R> {
    r<R> transcode(r<Z> toTranscode, i options);
}
