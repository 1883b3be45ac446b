// Stand-in for Glide's Preconditions, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.util;

public final class Preconditions {
    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
