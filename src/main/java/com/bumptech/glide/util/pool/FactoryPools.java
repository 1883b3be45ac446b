package com.bumptech.glide.util.pool;

import android.support.v4.util.j;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static <T extends Poolable> j.a_2<T> createSynchronizedPool(int size, Factory<T> factory) {
        return wrapPoolWithNoOpResetter(new j.b_2(size), factory);
    }

    public static <T extends Poolable> j.a_2<T> createPool(int size, Factory<T> factory) {
        return wrapPoolWithNoOpResetter(new j.c_2(size), factory);
    }

    public static <T> j.a_2<List<T>> createDefaultListPool() {
        // Passes 20 as the pool size.
        return createListPool(20);
    }

    public static <T> j.a_2<List<T>> createListPool(int size) {
        return wrapPool(new j.c_2(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                // Lists are cleared on release, so a reused list never carries entries from its
                // previous user.
                object.clear();
            }
        });
    }

    private static <T extends Poolable> j.a_2<T> wrapPoolWithNoOpResetter(j.a_2<T> pool, Factory<T> factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    private static <T> j.a_2<T> wrapPool(j.a_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        // The unchecked cast holds because the shared resetter ignores its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final class FactoryPool<T> implements j.a_2<T> {
        private final Factory<T> factory;
        private final j.a_2<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(j.a_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T a() {
            // When the pool returns null, the factory makes a new object. Only new objects are
            // logged, and only at VERBOSE level.
            Object result = this.pool.a();
            if(result == null) {
                result = this.factory.create();
                if(Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Poolable objects get false on the way out and true on the way back. Every acquire
            // and release must pass through this wrapper to keep that pairing.
            if(result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)result).getVerifier().a(false);
            }

            return (T) result;
        }

        @Override
        public boolean a(T resource) {
            if(resource instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)resource).getVerifier().a(true);
            }

            // Reset runs before the object is offered back, so it is cleared even if the pool does
            // not keep it. The pool's own answer is returned unchanged.
            this.resetter.reset(resource);
            return this.pool.a(resource);
        }
    }

    public interface Poolable {
        b_2 getVerifier();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }
}
