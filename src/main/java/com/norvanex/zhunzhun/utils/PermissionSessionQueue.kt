/*
 * Runs permission requests one at a time, queuing later requests first-in first-out and rejecting
 * any request whose permission set equals that of the active or a queued request. Callers offer a
 * request, run it when STARTED is returned, and call completeActive when it ends to get the next
 * request to run.
 */
package com.norvanex.zhunzhun.utils

import java.util.ArrayDeque

class PermissionSessionQueue<T : Any>(
    private val permissionKey: (T) -> Set<String>
) {
    private val pending = ArrayDeque<T>()
    var active: T? = null
        private set

    val pendingCount: Int
        get() = pending.size

    fun clear() {
        active = null
        pending.clear()
    }

    fun offer(request: T): OfferResult {
        val requestPermissions = permissionKey(request)
        // Sets are compared by equality, so {CAMERA} repeats {CAMERA}, but {CAMERA, MIC} and
        // {CAMERA} are both accepted.
        if (active?.let(permissionKey) == requestPermissions ||
            pending.any { permissionKey(it) == requestPermissions }
        ) {
            return OfferResult.DUPLICATE
        }
        return if (active == null) {
            active = request
            OfferResult.STARTED
        } else {
            pending.addLast(request)
            OfferResult.QUEUED
        }
    }

    fun completeActive(): T? {
        // Moves the oldest queued request to active, or clears active when nothing is queued.
        active = if (pending.isEmpty()) null else pending.removeFirst()
        return active
    }

    enum class OfferResult {
        STARTED,
        QUEUED,
        DUPLICATE
    }
}
