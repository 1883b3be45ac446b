// Stand-in for Glide's LifecycleListener, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
