/*
 * Numbers queries and accepts a result only if it is newer than the last accepted one and was
 * issued after the latest invalidate.
 */
package com.norvanex.zhunzhun.function.adolescentModel

internal class TeenModeQueryState {
    private var generation = 0L
    private var invalidBefore = 0L
    private var lastAccepted = 0L

    @Synchronized
    fun beginQuery(): Long {
        generation += 1
        return generation
    }

    @Synchronized
    fun invalidate() {
        generation += 1
        invalidBefore = generation
    }

    @Synchronized
    fun accept(request: Long): Boolean {
        // Example: beginQuery returns 1, invalidate raises the bar to 2, so result 1 is rejected
        // and the next query, 3, is accepted.
        if (request <= invalidBefore || request <= lastAccepted) {
            return false
        }
        lastAccepted = request
        return true
    }
}
