/*
 * Holds one lazily loaded string; warm locks and loads only while it is empty, and get never
 * blocks.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

class PuidCache {
    @Volatile
    private var cached: String = ""

    fun warm(load: () -> String?) {
        if (cached.isNotEmpty()) return
        synchronized(this) {
            if (cached.isEmpty()) {
                val bg = try {
                    load()
                } catch (e: Exception) {
                    null
                }
                // A null, empty or throwing load leaves it empty, so the next warm retries.
                if (!bg.isNullOrEmpty()) cached = bg
            }
        }
    }

    fun get(): String = cached
}
