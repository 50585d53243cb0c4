/*
 * Response whose data holds a list of recommended expert messages, each with expert details, chat
 * state and a trace id for exposure reporting.
 */
package com.norvanex.zhunzhun.bean

import com.norvanex.zhunzhun.function.exposeReport.ExposeManager

import java.util.ArrayList

class GetRecommendAdMessageResp : BaseResponse<GetRecommendAdMessageResp.DataBean>() {
	data class DataBean(val recommendList: ArrayList<RecommendListBean> = arrayListOf())
	/**
	 * A trace_id not passed to the constructor is taken from ExposeManager's getUUID when the
	 * object is built.
	 */
	data class RecommendListBean(
		val id: Int,
		val expert_id: Long = -1,
		val msg_type: Int = -1,
		val visible: Int = 0,
		val end_time: String? = "",
		val expert_nickname: String? = "",
		val good_rate: String? = "",
		val last_chat_minute: Long = 0,
		val expert_des: String? = "",
		val avatar: String? = "",
		val chat_open: Int = -1,
		val position: Int = -1,
        var trace_id: String = ExposeManager.getInstance().getUUID()
    )
}
