// Stand-in for Glide's LifecycleListener (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.b;

public interface i {
    void c();

    void d();

    void e();
}
