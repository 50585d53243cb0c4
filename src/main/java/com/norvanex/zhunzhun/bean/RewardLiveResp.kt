/*
 * Reward response whose data reuses history-record entries and report properties from other beans.
 */
package com.norvanex.zhunzhun.bean

import com.norvanex.zhunzhun.bean.voiceBean.VoiceChatResultBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp

class RewardLiveResp(val data: DataBean):BaseBean(){
    /**
     * Every constructor parameter has a default: an empty list, false, and null.
     */
    data class DataBean(val cim_list:ArrayList<CimHistoryRecordResp.DataBean> = arrayListOf(), val is_first_report:Boolean=false, val report_event_props : VoiceChatResultBean.ReportEventProps? = null)
}
