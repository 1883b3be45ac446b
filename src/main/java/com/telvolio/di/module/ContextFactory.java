/*
 * Yields the Context from AppModule.provideContext(). The get, provideContext and
 * proxyProvideContext methods all end in that single call, which Preconditions.checkNotNull
 * guards.
 */
package com.telvolio.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(this.module);
    }

    public static Context provideContext(AppModule module) {
        return proxyProvideContext(module);
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context proxyProvideContext(AppModule instance) {
        // If provideContext returns null, this throws NullPointerException with the message shown,
        // so no null Context is handed on.
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
