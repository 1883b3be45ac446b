// Stand-in for Glide's Request, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.request;

public interface Request {
}
