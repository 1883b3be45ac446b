// Stand-in for Glide's Request (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.request;

public interface Request {
}
