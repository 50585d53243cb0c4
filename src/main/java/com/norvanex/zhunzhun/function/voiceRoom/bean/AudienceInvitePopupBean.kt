/*
 * Holds the fields of an audience invite popup, each nullable with a zero or empty default.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

class AudienceInvitePopupBean {
    var invite_round_id: Long? = 0
    var channel: String? = ""
    var expert_id: String? = ""
    var free_minute: Int? = 0
    var expire_at_ms: Long? = 0
}
