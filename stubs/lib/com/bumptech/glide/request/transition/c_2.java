// Stand-in for Glide's TransitionFactory (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.a_2;

public interface c_2<R> {
    b_2<R> a(a_2 dataSource, boolean isFirstResource);
}
