/*
 * Yields the default SharedPreferences by asking contextProvider for a Context and passing it to
 * AppModule.providePreferences. A null result is rejected by Preconditions.checkNotNull.
 */
package com.telvolio.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;
    private final AppModule module;

    @Override
    public SharedPreferences get() {
        return providePreferences(this.module, this.contextProvider);
    }

    public PreferencesFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferences providePreferences(AppModule module, Provider<Context> contextProvider) {
        // contextProvider.get() runs on every call. In DaggerPrefsComponent that provider is
        // wrapped in DoubleCheck, so the same cached Context is returned each time.
        return proxyProvidePreferences(module, contextProvider.get());
    }

    public static PreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences proxyProvidePreferences(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.providePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
