// Stand-in for Glide's ResourceTranscoder, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
