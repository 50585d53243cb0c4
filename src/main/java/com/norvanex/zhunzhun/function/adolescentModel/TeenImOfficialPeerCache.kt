/*
 * Keeps an insertion-ordered set of peer ids for one user at a time: selectUser switches the user
 * and reloads the set from persisted ids, while merge, clear and snapshot act on the current set.
 */
package com.norvanex.zhunzhun.function.adolescentModel

internal class TeenImOfficialPeerCache {
    private var userId: String? = null
    private val peers = linkedSetOf<String>()

    fun selectUser(
        userId: String,
        persisted: Collection<String>,
    ) {
        // Selecting the same user again is a no-op, so ids merged since the load are not replaced
        // by the persisted list.
        if (isForUser(userId)) return
        this.userId = userId
        peers.clear()
        peers.addAll(persisted)
    }

    fun contains(peerId: String): Boolean = peers.contains(peerId)

    fun isForUser(userId: String): Boolean = this.userId == userId

    fun snapshot(): Set<String> = peers.toSet()

    fun clear(): Boolean {
        val changed = peers.isNotEmpty()
        peers.clear()
        return changed
    }

    fun merge(incoming: Collection<String>): Boolean {
        // Empty ids are dropped; returns true only if at least one new id was added.
        val values = incoming.filter(String::isNotEmpty)
        return peers.addAll(values)
    }
}
