/*
 * Supplies one shared factory whose build always returns the single NO_TRANSITION instance,
 * whatever the data source or first-resource flag.
 */
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
    private static final TransitionFactory<?> NO_ANIMATION_FACTORY = new NoTransition.NoAnimationFactory<>();
    static final NoTransition<?> NO_TRANSITION = new NoTransition<>();

    public static <R> TransitionFactory<R> getNoTransitionFactory() {
        // The unchecked cast lets one shared factory serve every R, since generic types are erased
        // at runtime.
        return (TransitionFactory<R>) NO_ANIMATION_FACTORY;
    }

    public static class NoAnimationFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.NO_TRANSITION;
        }
    }
}
