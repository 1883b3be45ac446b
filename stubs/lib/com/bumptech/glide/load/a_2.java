// Stand-in for Glide's DataSource (the name the in-tree Glide pieces call it by); the glide jar is not used.
package com.bumptech.glide.load;

public enum a_2 {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
