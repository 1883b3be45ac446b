// Thin class: the obfuscated name of support-compat's Pools (a_2 = Pool with a() = acquire and
// a(T) = release, b_2 = SynchronizedPool, c_2 = SimplePool), handing on to the real pools.
package android.support.v4.util;

public final class j {
    public interface a_2<T> {
        T a();

        boolean a(T instance);
    }

    public static class c_2<T> implements a_2<T> {
        private final Pools.Pool<T> pool;

        public c_2(int maxPoolSize) {
            this(new Pools.SimplePool<T>(maxPoolSize));
        }

        c_2(Pools.Pool<T> pool) {
            this.pool = pool;
        }

        @Override
        public T a() {
            return pool.acquire();
        }

        @Override
        public boolean a(T instance) {
            return pool.release(instance);
        }
    }

    public static class b_2<T> extends c_2<T> {
        public b_2(int maxPoolSize) {
            super(new Pools.SynchronizedPool<T>(maxPoolSize));
        }
    }
}
