/*
 * Reward response holding a first-report flag and report properties reused from
 * VoiceChatResultBean, both mutable.
 */
package com.norvanex.zhunzhun.bean

import com.norvanex.zhunzhun.bean.voiceBean.VoiceChatResultBean

class RewardResp : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var is_first_report: Boolean = false
        var report_event_props: VoiceChatResultBean.ReportEventProps? = null
    }
}
