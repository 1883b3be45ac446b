// Stand-in for Glide's DataSource, with the members the in-tree Glide pieces call; the glide jar is not used (see README).
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
