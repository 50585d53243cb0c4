/** Stand-in for Glide's Key (com.github.bumptech.glide): something that can write itself into a cache key. */
package com.bumptech.glide.load;

import java.security.MessageDigest;

public interface Key {
    void updateDiskCacheKey(MessageDigest messageDigest);
}
