// Stand-in for Glide's Options, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.load;

public final class Options {
}
