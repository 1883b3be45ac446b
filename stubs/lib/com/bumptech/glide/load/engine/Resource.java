// Stand-in for Glide's Resource, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Z get();
}
