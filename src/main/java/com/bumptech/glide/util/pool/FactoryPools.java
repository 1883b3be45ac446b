/*
 * Builds Pools.Pool wrappers around a plain or synchronized pool that fall back to a Factory when
 * the wrapped pool is empty, and that run a Resetter on each object before it is handed back.
 * Poolable objects have their StateVerifier marked recycled on release and not recycled on
 * acquire. List pools clear each list on release; the other pools use a shared reset that does
 * nothing, so their objects go back unchanged.
 */
package com.bumptech.glide.util.pool;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size, Factory<T> factory) {
        return wrapPoolWithNoOpResetter(new Pools.SynchronizedPool(size), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
        return wrapPoolWithNoOpResetter(new Pools.SimplePool(size), factory);
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Default list pools keep up to 20 lists; once 20 are held, a further release returns
        // false from SimplePool.
        return createListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        return wrapPool(new Pools.SimplePool(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                // Because lists are cleared on release, an acquired list is empty whether it is
                // newly made or reused.
                object.clear();
            }
        });
    }

    private static <T extends Poolable> Pools.Pool<T> wrapPoolWithNoOpResetter(Pools.Pool<T> pool, Factory<T> factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    private static <T> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Pools.Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty wrapped pool returns null here, and that is the signal to create a fresh
            // object through the factory.
            Object result = this.pool.acquire();
            if(result == null) {
                result = this.factory.create();
                if(Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // New and reused objects alike are marked not recycled before they are handed out.
            if(result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)result).getVerifier().setRecycled(false);
            }

            return (T) result;
        }

        @Override
        public boolean release(T resource) {
            if(resource instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)resource).getVerifier().setRecycled(true);
            }

            // The reset runs before the object is offered back, so it happens even when the
            // wrapped pool is full and rejects the object.
            this.resetter.reset(resource);
            return this.pool.release(resource);
        }
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }
}
