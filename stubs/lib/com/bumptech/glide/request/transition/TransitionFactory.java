// Stand-in for Glide's TransitionFactory, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> {
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
