// Stand-in for Glide's Util, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.util;

public final class Util {
    private static boolean isValidDimension(int dimension) {
        return dimension > 0 || dimension == Integer.MIN_VALUE;
    }

    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }
}
