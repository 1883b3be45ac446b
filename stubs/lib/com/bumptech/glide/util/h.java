// Stand-in for Glide's Util (a(w, h) = isValidDimensions) (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.util;

public final class h {
    private static boolean valid(int dimension) {
        return dimension > 0 || dimension == Integer.MIN_VALUE;
    }

    public static boolean a(int width, int height) {
        return valid(width) && valid(height);
    }
}
