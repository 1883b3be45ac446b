// Stand-in for Glide's Transition (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.request.transition;

public interface b_2<R> {
}
