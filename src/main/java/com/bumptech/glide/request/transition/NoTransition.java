package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.a_2;

public class NoTransition<R> implements b_2<R> {
    /**
     * Both instances are shared singletons. The unchecked casts hold because neither keeps a value
     * of type R.
     */
    private static final c_2<?> NO_ANIMATION_FACTORY = new NoTransition.NoAnimationFactory<>();
    static final NoTransition<?> NO_TRANSITION = new NoTransition<>();

    public static <R> c_2<R> getNoTransitionFactory() {
        return (c_2<R>) NO_ANIMATION_FACTORY;
    }

    public static class NoAnimationFactory<R> implements c_2<R> {
        @Override
        public b_2<R> a(a_2 dataSource, boolean isFirstResource) {
            // The same shared instance is returned whatever the data source or first-resource
            // flag.
            return (b_2<R>) NoTransition.NO_TRANSITION;
        }
    }
}
