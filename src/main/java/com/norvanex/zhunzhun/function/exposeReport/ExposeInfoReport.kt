/*
 * Sends exposure events, the counterpart of the click reports in ExposeClickReport. Each upload*
 * method reports a single exposure as a flat map through reportExpose. setListExposeData instead
 * turns a whole displayed list into one ExposeReportParams whose list holds one ExposeReportData
 * per item. It converts that object with paramsToMap and sends it through reportListExpose.
 * getOperateIdByType maps a ranking list type to its operate_id and is also used by
 * ExposeClickReport.
 */
package com.norvanex.zhunzhun.function.exposeReport

import com.norvanex.zhunzhun.bean.HomeIconInfoBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean

class ExposeInfoReport {
    companion object{
        var TAG = ExposeInfoReport::class.java.simpleName
        //对应不同uuid 直接上报
        fun uploadVajraPositionEntryExpose(operate_id: String, trace_id: String) {
            val map_params = HashMap<String, Any>()
            map_params.put("operate_type", "vajra_position")
            map_params.put("operate_id", operate_id)
            map_params.put("trace_id", trace_id)
            ExposeManager.getInstance().reportExpose(map_params)
        }
        fun uploadAppDialogExpose(operate_id: String, trace_id: String? = null) {
            val map_params = HashMap<String, Any>()
            map_params.put("operate_type", "app_dialog")
            map_params.put("operate_id", operate_id)
            trace_id?.let { map_params.put("trace_id", it) }
            ExposeManager.getInstance().reportExpose(map_params)
        }
        /**
         * Unlike the banner click method, trace_id has no default here; position is sent as a
         * String.
         */
        fun uploadBannerExpose(operate_id: String, position: Int = 1, trace_id: String) {
            val map_params = HashMap<String, Any>()
            map_params.put("operate_type", "banner")
            map_params.put("operate_id", operate_id)
            map_params.put("position_sequence", position.toString())
            map_params.put("trace_id", trace_id)
            ExposeManager.getInstance().reportExpose(map_params)
        }

        fun uploadQaSquareExpose(operate_id: String, trace_id: String) {
            val map_params = HashMap<String, Any>()
            map_params.put("operate_type", "qa_square")
            map_params.put("operate_id", operate_id)
            map_params.put("trace_id", trace_id)
            ExposeManager.getInstance().reportExpose(map_params)
        }

        /**
         * The live room exposure carries no position; expert_id is added only when it is non-null.
         */
        fun uploadLiveRoomExpose(operate_id: String, trace_id: String, expert_id: String? = null) {
            val map_params = HashMap<String, Any>()
            map_params.put("operate_type", "live_room")
            map_params.put("operate_id", operate_id)
            map_params.put("trace_id", trace_id)
            expert_id?.let { map_params.put("expert_id", it) }
            ExposeManager.getInstance().reportExpose(map_params)
        }

        fun uploadRecommendTalentExpose(operate_id: String, expert_id: String, trace_id: String) {
            val map_params = HashMap<String, Any>()
            map_params.put("operate_type", "recommend_expert")
            map_params.put("operate_id", operate_id)
            map_params.put("expert_id", expert_id)
            map_params.put("trace_id", trace_id)
            ExposeManager.getInstance().reportExpose(map_params)
        }

        //构造多个uuid 上报适配
        fun setListExposeData(
            operate_type: String,
            operate_id: String,
            mutableList: List<Any>
        ) {
            // operate_type decides how the untyped list is read: ranking and recommend lists as
            // RecommendTalentListBean.DataBean, live_room as VoiceRoomListBean.DataBean, and
            // vajra_position as HomeIconDetails. Any other operate_type sends nothing. The
            // live_room and vajra_position branches need an ArrayList. An element of the wrong
            // bean type throws ClassCastException when the loop reads it.
            when (operate_type) {
                "expert_ranking_list", "recommend_expert" -> {
                    // toMutableList builds a new list, so the loop walks a snapshot and is not
                    // affected by later changes to the caller's list.
                    val exposeList =
                        (mutableList as MutableList<RecommendTalentListBean.DataBean>).toMutableList()
                    val exposeReportParams: ExposeReportBean.ExposeReportParams =
                        ExposeReportBean.ExposeReportParams()
                    exposeReportParams.operate_type = operate_type
                    exposeReportParams.operate_id = operate_id
                    val exposeDataList = arrayListOf<ExposeReportBean.ExposeReportData>()
                    // One report entry is built per item, in list order, and each entry takes its
                    // position_sequence and trace_id from the item itself. extra_info must be
                    // non-null on every item, or the !! throws before anything is sent.
                    for (data in exposeList) {
                       val mExposeReportData = ExposeReportBean.ExposeReportData()
                        mExposeReportData.position_sequence =  data.position_sequence
                        mExposeReportData.trace_id = data.trace_id
                        mExposeReportData.expert_id = data.expert_id.toString()
                        mExposeReportData.exp_source = data.extra_info!!.exp_source
                        mExposeReportData.exp_level_v2 = data.extra_info!!.exp_level_v2
                        mExposeReportData.is_reattribution = data.extra_info!!.is_reattribution
                        exposeDataList.add(mExposeReportData)
                    }
                    exposeReportParams.list = exposeDataList
                    ExposeManager.getInstance().reportListExpose(paramsToMap(exposeReportParams))
                }
                "live_room" ->{
                    (mutableList as ArrayList<VoiceRoomListBean.DataBean>).let {
                        val exposeReportParams: ExposeReportBean.ExposeReportParams =
                            ExposeReportBean.ExposeReportParams()
                        exposeReportParams.operate_type = operate_type
                        exposeReportParams.operate_id = operate_id
                        val exposeDataList = arrayListOf<ExposeReportBean.ExposeReportData>()
                        // Live room entries carry the same six fields as the ranking entries, so
                        // both list kinds produce the same report shape.
                        for (data in it) {
                            val mExposeReportData = ExposeReportBean.ExposeReportData()
                            mExposeReportData.position_sequence =  data.position_sequence
                            mExposeReportData.trace_id = data.trace_id
                            mExposeReportData.expert_id = data.expert_id.toString()
                            mExposeReportData.exp_source = data.extra_info!!.exp_source
                            mExposeReportData.exp_level_v2 = data.extra_info!!.exp_level_v2
                            mExposeReportData.is_reattribution = data.extra_info!!.is_reattribution
                            exposeDataList.add(mExposeReportData)
                        }
                        exposeReportParams.list = exposeDataList
                        ExposeManager.getInstance().reportListExpose(paramsToMap(exposeReportParams))
                    }
                }
                "vajra_position" ->{
                    (mutableList as ArrayList<HomeIconInfoBean.Data.HomeIconDetails>).let {
                        StringBuilder().append("setListExposeData---VAJRA_POSITION---list:").append(mutableList)
                        val exposeReportParams: ExposeReportBean.ExposeReportParams =
                            ExposeReportBean.ExposeReportParams()
                        exposeReportParams.operate_type =  operate_type
                        exposeReportParams.operate_id = operate_id
                        val exposeDataList = arrayListOf<ExposeReportBean.ExposeReportData>()
                        // Vajra entries carry only position_sequence and trace_id; no expert or
                        // extra_info fields are filled.
                        for (data in it) {
                           val mExposeReportData = ExposeReportBean.ExposeReportData()
                            mExposeReportData.position_sequence =  data.position_sequence
                            mExposeReportData.trace_id = data.trace_id
                            exposeDataList.add(mExposeReportData)
                        }
                        StringBuilder().append("setListExposeData---VAJRA_POSITION---exposeDataList:").append(exposeDataList)
                        exposeReportParams.list = exposeDataList
                        ExposeManager.getInstance().reportListExpose(paramsToMap(exposeReportParams))
                    }
                }
            }
        }

        /**
         * Returns a map with exactly the three keys operate_type, operate_id and list. The list
         * stays a list of ExposeReportData objects, and null fields are kept as null values rather
         * than dropped.
         */
        fun paramsToMap(params: ExposeReportBean.ExposeReportParams): Map<String, Any?> {
            val customMap: MutableMap<String, Any?> = HashMap()
            customMap["operate_type"] = params.operate_type
            customMap["operate_id"] = params.operate_id
            customMap["list"] = params.list
            StringBuilder().append("paramsToMap---list:").append(customMap["list"])
            StringBuilder().append("paramsToMap---customMap:").append(customMap)
            return customMap
        }

        fun getOperateIdByType(talentType:Int):String{
            // Types 0, 1, 2, 3 and 5 map to their own ids; type 4, a negative value or any other
            // number falls back to expert_ranking_list_composite, the same id as type 0.
            return when (talentType) {//0：精选专家的uuid；1：好评专家的uuid；2：低价专家的uuid；3：通话专家的uuid；5：推荐专家的uuid。
                0 -> "expert_ranking_list_composite"
                1 -> "expert_ranking_list_good_reviews"
                2 -> "expert_ranking_list_low_price"
                3 -> "expert_ranking_list_call_time"
                5 -> "expert_ranking_list_recommend"
                else -> {
                    "expert_ranking_list_composite"
                }
            }
        }
    }
}
