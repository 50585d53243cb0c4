/*
 * Tracks one room visit at a time. beginEnter opens a new Visit for a channel and user.
 * acceptEnter resolves that Visit with the server's id, but only if no later beginEnter or clear
 * happened. snapshot and current hand it out only to a matching channel and user, and senders
 * queued through whenReady run once finish is called.
 */
package com.norvanex.zhunzhun.function.voiceRoom

/**
 * 进房成功回调拉取 visit 的状态机。
 *
 * 关键约束：
 * - 用 generation 丢弃过期的进房响应，并按房间和账号校验，避免泄漏旧账号的 visit id。
 * - visit id 就绪前的上报先排队，就绪后统一以该 id（可能为空串）执行。
 */
class LiveRoomVisitContext {

    private var visit: Visit = Visit()
    private var generation: Long = 0L
    private var channel: String? = null
    private var userId: String? = null

    @Synchronized
    fun beginEnter(channel: String, userId: String): Long {
        // Finishing the old visit with null flushes its queued sends with "", so none wait
        // forever.
        visit.finish(null)
        visit = Visit()
        // For example, if this returns 3 and a later call returns 4, then acceptEnter(3, id) is
        // ignored.
        generation += 1
        this.channel = channel
        this.userId = userId
        return generation
    }

    @Synchronized
    fun acceptEnter(generation: Long, visitId: String?) {
        if (this.generation == generation) {
            visit.finish(visitId)
        }
    }

    @Synchronized
    fun clear() {
        // Bumping the generation drops any in-flight acceptEnter; with channel null, snapshot and
        // current then return null.
        generation += 1
        channel = null
        userId = null
        visit.finish(null)
    }

    @Synchronized
    fun current(channel: String?, userId: String): String? {
        // A blank channel never matches, even if the stored channel is also null.
        if (channel.isNullOrBlank() || channel != this.channel || userId != this.userId) {
            return null
        }
        return visit.current()
    }

    /** 原子快照：同一调用内校验房间归属并返回 [Visit]，避免拆两次锁时的 ABA 问题。 */
    @Synchronized
    fun snapshot(channel: String?, userId: String): Visit? {
        if (channel.isNullOrBlank() || channel != this.channel || userId != this.userId) {
            return null
        }
        return visit
    }

    class Visit {
        private var ready = false
        private var id: String = ""
        private val pending = ArrayList<(String) -> Unit>()

        @Synchronized
        fun finish(value: String?) {
            // Only the first finish counts; later calls, such as an accept after clear, change
            // nothing.
            if (ready) return
            ready = true
            // A blank id is normalized to "".
            id = if (value.isNullOrBlank()) "" else value
            // The list is copied and cleared before callbacks run, so a callback that calls
            // whenReady again sends directly instead of changing the list.
            val flush = pending.toList()
            pending.clear()
            for (block in flush) block(id)
        }

        @Synchronized
        fun whenReady(send: (String) -> Unit) {
            if (ready) {
                send(id)
            } else {
                pending.add(send)
            }
        }

        @Synchronized
        fun current(): String? = id.takeIf { it.isNotEmpty() }
    }
}
