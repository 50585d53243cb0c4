/*
 * One expert in the referral list as parsed from the server; expertId converts the loosely typed
 * expert_id to a string through ReferralLogic.idString.
 */
package com.norvanex.zhunzhun.function.referral.bean

import com.norvanex.zhunzhun.function.referral.ReferralLogic

class ReferralExpert {
    var expert_id: Any? = null

    var nickname: String? = ""

    var avatar: String? = ""

    var gender = 3

    var style_desc: String? = ""

    var online_status = 0

    var style_tag = 0

    var in_pool = true

    fun expertId() = ReferralLogic.idString(expert_id)
}
