// Stand-in for Glide's Resource (c() = get) (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load.engine;

public interface r<Z> {
    Z c();
}
