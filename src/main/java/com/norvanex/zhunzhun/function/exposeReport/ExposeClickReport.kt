/*
 * Builds and sends click events for the banner, expert ranking, recommendation, Q&A square, vajra
 * position, app dialog and live room areas. Each method fills a fresh map with operate_type naming
 * the area and operate_id, plus whichever of expert_id, position_sequence and trace_id that area
 * carries. The map is then passed to ExposeManager's reportExposeClick. The keys and operate_type
 * values match those used by the exposure methods in ExposeInfoReport.
 */
package com.norvanex.zhunzhun.function.exposeReport

object ExposeClickReport {
    var TAG = ExposeClickReport::class.java.simpleName
    //Banner 点击曝光埋点
    fun BannerClickreport(operate_id: String, position: Int = 1, trace_id: String = "") {
        val map_params = HashMap<String, Any>()
        map_params.put("operate_type", "banner")
        map_params.put("operate_id", operate_id)
        map_params.put("position_sequence", position.toString())
        map_params.put("trace_id", trace_id)
        ExposeManager.getInstance().reportExposeClick(map_params)
    }

    fun ExpertListClickreport(expert_id: String, type: Int, position: Int, trace_id: String ) {
        // The operate_id comes from the list type, so type 2 gives expert_ranking_list_low_price,
        // and unknown types fall back to the composite id.
        val operateId: String =ExposeInfoReport.getOperateIdByType(type)
        val map_params = HashMap<String, Any>()
        map_params.put("expert_id", expert_id)
        map_params.put("operate_type", "expert_ranking_list")
        map_params.put("operate_id", operateId)
        map_params.put("position_sequence", position)
        map_params.put("trace_id", trace_id)
        ExposeManager.getInstance().reportExposeClick(map_params)
    }

    fun RecommendClickReport(operate_id: String, expert_id: String, trace_id: String) {
        val map_params = HashMap<String, Any>()
        map_params.put("operate_type", "recommend_expert")
        map_params.put("operate_id", operate_id)
        map_params.put("trace_id", trace_id)
        map_params.put("expert_id", expert_id)
        ExposeManager.getInstance().reportExposeClick(map_params)
    }

    fun QaSquareClickReport(operate_id: String, trace_id: String) {
        val map_params = HashMap<String, Any>()
        map_params.put("operate_type", "qa_square")
        map_params.put("operate_id", operate_id)
        map_params.put("trace_id", trace_id)
        ExposeManager.getInstance().reportExposeClick(map_params)
    }

    fun VajraPositionClickreport( position: Int, trace_id: String) {
        val map_params = HashMap<String, Any>()
        map_params.put("operate_type", "vajra_position")
        // The operate_id is fixed, so vajra clicks reported here are told apart only by
        // position_sequence; VajraPositionEntryClickReport takes a caller-supplied operate_id
        // instead.
        map_params.put("operate_id", "fortune_vajra_position")
        map_params.put("position_sequence", position)
        map_params.put("trace_id", trace_id)
        ExposeManager.getInstance().reportExposeClick(map_params)
    }

    fun VajraPositionEntryClickReport(operate_id: String, trace_id: String ) {
        val map_params = HashMap<String, Any>()
        map_params.put("operate_type", "vajra_position")
        map_params.put("operate_id", operate_id)
        map_params.put("trace_id", trace_id)
        ExposeManager.getInstance().reportExposeClick(map_params)
    }

    fun AppDialogClickReport(operate_id: String, trace_id: String? = null) {
        val map_params = HashMap<String, Any>()
        map_params.put("operate_type", "app_dialog")
        map_params.put("operate_id", operate_id)
        // When trace_id is null the key is left out of the map entirely rather than sent with an
        // empty value.
        trace_id?.let { map_params.put("trace_id", it) }
        ExposeManager.getInstance().reportExposeClick(map_params)
    }

    /**
     * Each nullable argument is added only when it is non-null, so with only operate_id passed the
     * map holds just operate_type and operate_id.
     */
    fun LiveRoomClickReport(operate_id: String, expert_id: String? = null, position_sequence: Int? = null, trace_id: String? = null) {
        val map_params = HashMap<String, Any>()
        map_params.put("operate_type", "live_room")
        map_params.put("operate_id", operate_id)
        expert_id?.let { map_params.put("expert_id", it) }
        position_sequence?.let { map_params.put("position_sequence", it) }
        trace_id?.let { map_params.put("trace_id", it) }
        ExposeManager.getInstance().reportExposeClick(map_params)
    }


}
