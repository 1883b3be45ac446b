// Stand-in for Glide's Preconditions (a = checkNotNull) (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.util;

public final class g {
    public static <T> T a(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
