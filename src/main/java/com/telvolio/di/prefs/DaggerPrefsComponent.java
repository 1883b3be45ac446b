/*
 * Wires AppModule into a component that hands out SharedPreferences. The Builder supplies the
 * module, and initialize wraps both factories in DoubleCheck.provider, so the Context and the
 * preferences are each computed on first use and then cached.
 */
package com.telvolio.di.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvolio.di.module.AppModule;
import com.telvolio.di.module.ContextFactory;
import com.telvolio.di.module.PreferencesFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPrefsComponent implements AppComponent {
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> preferencesProvider;

    private DaggerPrefsComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
        // The preferences factory takes the already cached context provider, so it has to be built
        // after contextProvider.
        this.preferencesProvider = DoubleCheck.provider(PreferencesFactory.create(builder.appModule, this.contextProvider));
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return this.preferencesProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Calling build without setAppModule falls back to a new AppModule.
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            return new DaggerPrefsComponent(this);
        }

        public Builder setAppModule(AppModule appModule) {
            // A null module throws here, at set time, rather than later at build.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
