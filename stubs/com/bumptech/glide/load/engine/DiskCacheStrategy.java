/** Stand-in for Glide's DiskCacheStrategy (com.github.bumptech.glide): whether fetched data is kept in the disk cache. */
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy("ALL", true);
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy("NONE", false);
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy("DATA", true);
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy("RESOURCE", false);
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy("AUTOMATIC", true);

    private final String name;
    private final boolean cacheData;

    private DiskCacheStrategy(String name, boolean cacheData) {
        this.name = name;
        this.cacheData = cacheData;
    }

    /** True when fetched (remote) data is written to and read from the disk cache. */
    public boolean isDataCacheable() {
        return cacheData;
    }

    @Override
    public String toString() {
        return "DiskCacheStrategy." + name;
    }
}
