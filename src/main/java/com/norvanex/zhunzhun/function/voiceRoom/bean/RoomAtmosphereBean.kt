/*
 * Room count and heat figures, plus helpers that sanitize both display counts.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean

class RoomAtmosphereBean : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var display_count: Int? = null
        var extra_display_count: Int? = null
        var heat: Int? = null
        var heat_tier: Int? = null
        var live_session_id: String? = null
        var real_online_count: Int? = null

        fun displayCount(): Int? {
            // Null or negative input gives null; for example, -1 gives null and 5 stays 5.
            return display_count?.takeIf { it >= 0 }
        }

        fun extraDisplayCount(): Int {
            // Null and negatives both yield 0, so the result is never negative.
            return (extra_display_count ?: 0).coerceAtLeast(0)
        }
    }
}
