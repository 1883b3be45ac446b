// Stand-in for Glide's Transition, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
