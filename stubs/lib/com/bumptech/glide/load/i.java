// Stand-in for Glide's Options (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load;

public final class i {
}
