/*
 * Builds and sends the analytics events for the expert referral flow: the page view, filter and
 * confirm clicks, the grant popup's view and click, and the exposure and click of the
 * recommend-expert operate slot. Each event is a JSONObject of zz_-prefixed properties passed to
 * SensorsDataAnalysis. Each event attaches the referral tracking list only when the list is
 * non-empty. The list helpers build that list from a card, a detail or a recommend message through
 * ReferralLogic. operate keeps two in-memory stores that persist across calls: a trace id per
 * traceKey, and the set of traceKeys whose exposure has already been sent.
 */
package com.norvanex.zhunzhun.function.referral

import com.norvanex.zhunzhun.bean.messageExtra.RecommendTalentMessageContent
import com.norvanex.zhunzhun.bean.messageExtra.ReferralCardMessage
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.referral.bean.ReferralDetailBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 专家引荐埋点：进入页面、筛选、确认点击、赠送弹窗展示/点击，以及运营位曝光/点击。
 */
object ReferralTrack {
    /**
     * PAGE is set as SensorsDataManager's page name in pageView and is sent as zz_page_name in the
     * page-level click events.
     */
    const val PAGE = "page_referral"
    const val POP = "pop_window_ReferralGrant"
    const val FILTER = "button_ReferralFilter"
    const val CONFIRM = "button_ReferralConfirm"

    /**
     * Nothing in this object reads these two constants; grantClick takes its button name from the
     * caller.
     */
    const val BTN_CHAT = "chat"
    const val BTN_CONFIRM = "confirm"

    // 运营位事件的 trace_id：按 traceKey 缓存，未传入 traceId 时同一 key 复用同一个值。
    private val traces = mutableMapOf<String, String>()

    // 本进程内已曝光过的 traceKey，同一 key 的曝光只上报一次。
    private val viewed = mutableSetOf<String>()

    // 运营位事件的公共参数：点击取 customParams，曝光取 exposeListParams；key 统一补 zz_ 前缀。
    private fun operateBase(click: Boolean): JSONObject {
        val params = if (click) ExposeManager.getInstance().getCustomParams()
        else ExposeManager.getInstance().getExposeListParams()
        val props = JSONObject()
        for ((k, v) in params) {
            // Prefixing happens only once, so a key "source" becomes "zz_source" while "zz_from"
            // stays as it is.
            val key = if (k.startsWith("zz_")) k else "zz_$k"
            // Booleans and numbers keep their JSON type, and any other value is sent as its
            // toString text.
            when (v) {
                is Boolean -> props.put(key, v)
                is Number -> props.put(key, v)
                else -> props.put(key, v.toString())
            }
        }
        return props
    }

    // 传入的 traceId 非空时直接使用，否则按 traceKey 取缓存，没有则新生成并记入。
    private fun resolveTrace(key: String, preferred: String): String {
        // A caller-supplied id is returned without being cached, so it never replaces the stored
        // id for that key. For example, if key "k" holds A, a call with "B" returns B, and a later
        // call with "" still returns A.
        if (preferred.isNotEmpty()) return preferred
        return traces.getOrPut(key) { ExposeManager.getInstance().getUUID() }
    }

    /**
     * Sets SensorsDataManager's page name before sending, and sends through pageViewTrack rather
     * than the trackBoth used by the other events.
     */
    fun pageView(departedTeacherId: String, referralList: JSONArray) {
        SensorsDataManager.setPageName(PAGE)
        val props = JSONObject()
        props.put("zz_page_name", PAGE)
        props.put("zz_expert_id", departedTeacherId)
        // An empty list is left out rather than sent as an empty array, and every event below
        // follows the same rule.
        if (referralList.length() > 0) props.put("zz_referral_list", referralList)
        SensorsDataAnalysis.pageViewTrack("PageView", props)
    }

    fun filterClick(filterName: String, referralList: JSONArray) {
        val props = JSONObject()
        props.put("zz_button_name", FILTER)
        props.put("zz_referral_filter", filterName)
        props.put("zz_page_name", PAGE)
        if (referralList.length() > 0) props.put("zz_referral_list", referralList)
        SensorsDataAnalysis.trackBoth("Universal_Click", props)
    }

    /**
     * selectCount is sent exactly as given and is not derived from selectedExpertIds, so the two
     * values can differ.
     */
    fun confirmClick(
        departedTeacherId: String,
        selectCount: Int,
        selectedExpertIds: List<String>,
        referralList: JSONArray,
    ) {
        // Copies the ids in their given order so they travel as a JSON array inside the event.
        val selected = JSONArray()
        selectedExpertIds.forEach { selected.put(it) }
        val extra = JSONObject()
        extra.put("zz_button_name", CONFIRM)
        extra.put("zz_expert_id", departedTeacherId)
        extra.put("zz_select_num", selectCount)
        extra.put("zz_selected_expert_ids", selected)
        extra.put("zz_page_name", PAGE)
        if (referralList.length() > 0) extra.put("zz_referral_list", referralList)
        SensorsDataAnalysis.trackBoth("Universal_Click", extra)
    }

    fun grantView(selectNum: Int, referralList: JSONArray) {
        val props = JSONObject()
        props.put("zz_pop_window_name", POP)
        props.put("zz_select_num", selectNum)
        if (referralList.length() > 0) props.put("zz_referral_list", referralList)
        SensorsDataAnalysis.trackBoth("PopWindowView_Universal", props)
    }

    fun grantClick(buttonName: String, selectNum: Int, referralList: JSONArray) {
        val extra = JSONObject()
        extra.put("zz_pop_window_name", POP)
        extra.put("zz_button_name", buttonName)
        extra.put("zz_select_num", selectNum)
        extra.put("zz_page_name", PAGE)
        if (referralList.length() > 0) extra.put("zz_referral_list", referralList)
        SensorsDataAnalysis.trackBoth("PopWindowClick_Universal", extra)
    }

    /**
     * A null path or benefitType falls back to 0 before the list is built.
     */
    fun listFromCard(card: ReferralCardMessage): JSONArray =
        ReferralLogic.referralTrackingList(
            card.flowId,
            card.path ?: 0,
            card.benefitType ?: 0,
            card.isCompleted,
        )

    /**
     * Unlike the card and recommend helpers, this passes no completion flag, and a missing benefit
     * counts as type 0.
     */
    fun listFromDetail(detail: ReferralDetailBean.DataBean): JSONArray =
        ReferralLogic.referralTrackingList(detail.flowId(), detail.path, detail.benefit?.type ?: 0)

    fun listFromRecommend(content: RecommendTalentMessageContent): JSONArray =
        ReferralLogic.referralTrackingList(
            content.referralId(),
            content.path,
            content.benefit_type,
            content.referralCardDone(),
        )

    /**
     * 运营位曝光 / 点击统一入口：click 为 true 上报 Operate_Location_Click，否则上报 Operate_Location_Exposure。
     * operateId 为空不上报；同一 traceKey 的曝光只上报一次。
     */
    fun operate(
        click: Boolean,
        operateId: String,
        departedTeacherId: String,
        traceKey: String,
        traceId: String = "",
        recommendExpertId: String = "",
        positionSequence: Int = 1,
        referralList: JSONArray,
    ) {
        // Without an operate id nothing is sent, and neither the exposure set nor the trace cache
        // changes.
        if (operateId.isEmpty()) return
        // This check runs before the trace is resolved: add returns false for a key already seen,
        // so a repeat exposure stops here. Clicks bypass the set and are sent on every call, and
        // nothing here ever removes a key.
        if (!click && !viewed.add(traceKey)) return
        // When no traceId is passed, the exposure and the click for the same traceKey get the same
        // cached id, so both carry the same trace_id.
        val trace = resolveTrace(traceKey, traceId)
        // The slot is sent as a one-item list whose entry holds the numeric sequence, the trace id
        // and the recommended expert id.
        val operateItem = JSONObject().apply {
            put("position_sequence", positionSequence)
            put("trace_id", trace)
            put("expert_id", recommendExpertId)
            put("exp_source", "")
            put("exp_level_v2", "")
            put("is_reattribution", false)
        }
        val operateList = JSONArray().put(operateItem)
        // The base properties are built first, so the zz_operate_* and zz_expert_id values put
        // afterwards overwrite any key of the same name from ExposeManager's params.
        val extra = operateBase(click)
        extra.put("zz_operate_type", "recommend_expert")
        extra.put("zz_operate_id", operateId)
        extra.put("zz_operate_list", operateList)
        extra.put("zz_expert_id", departedTeacherId)
        if (click) {
            extra.put("zz_trace_id", trace)
            // In the item the sequence stays a number, while here it is sent as text; for example,
            // 2 becomes "2".
            extra.put("zz_position_sequence", positionSequence.toString())
            extra.put("zz_exp_source", "")
            extra.put("zz_exp_level_v2", "")
            extra.put("zz_is_reattribution", "")
            // The click's operate id and trace id are also handed to ExposeManager.
            ExposeManager.getInstance().setOperateClickInfo(operateId, trace)
        }
        if (referralList.length() > 0) extra.put("zz_referral_list", referralList)
        SensorsDataAnalysis.trackBoth(if (click) "Operate_Location_Click" else "Operate_Location_Exposure", extra)
    }
}
