/*
 * Holds app-wide AB test state fetched from the server through `RetrofitUtils`. On success it
 * reports flagged keys to analytics and applies the live-room and mid-risk groups locally. It then
 * posts a `RefreshAbEvent` and forwards the new-user-link group to `ThinkingABTestManager`.
 * `midRiskZhunCardGroup` is saved through `SPUtils` and restored at init, or lazily while it is
 * empty, so the brand helpers answer from the last known group before any fetch completes.
 * `liveRoomType` is not saved and is 0 until a fetch succeeds.
 */
package com.norvanex.zhunzhun.utils

import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import android.util.Log
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.bean.ServerAbResultBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.RefreshAbEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import org.json.JSONObject

/**
 * AB 测试管理：数据源自服务器，统一维护 liveRoomType、midRiskZhunCardGroup
 * Java 调用：AbTestManager.isZhunCard()
 */
object AbTestManager {

    private const val TAG = "AbTestManager"

    object AbKey {
        /** 直播间列表新版/老版 */
        const val LIVE_ROOM_LIST_NEW_STYLE = "live_room_list_new_style"
        /** 中度风险是否出准卡 */
        const val MID_RISK_ZHUN_CARD = "mid_risk_zhun_card"
        /** 新用户链接 */
        const val NEW_USER_LINK = "new_user_link"
    }

    /** live_room_list_new_style 的 AB 组常量 */
    object LiveRoomStyleGroup {
        /**
         * Group strings are the key plus "-0" or "-1". `applyLiveRoomStyleResult` builds the "-1"
         * form inline.
         */
        const val OLD_STYLE = "live_room_list_new_style-0"
        const val NEW_STYLE = "live_room_list_new_style-1"
    }

    /** mid_risk_zhun_card 的 AB 组常量 */
    object MidRiskZhunCardGroup {
        const val OH_CARD = "mid_risk_zhun_card-0"
        const val ZHUN_CARD = "mid_risk_zhun_card-1"
    }

    /**
     * 对外：判断是否使用准卡品牌（中度风险组为准卡组）
     */
    @JvmStatic
    fun isZhunCard(): Boolean {
        // If no context or no stored value exists, the group stays empty and the result is false,
        // so the OH card group is the default. Each later call retries the restore while the group
        // is empty.
        if (midRiskZhunCardGroup.isEmpty()) restoreMidRiskZhunCardFromSp()
        return midRiskZhunCardGroup == MidRiskZhunCardGroup.ZHUN_CARD
    }

    /** 获取当前 H5 使用的 brand 参数（与 AB 对齐）：准卡组 -> zhun_card，OH 组 -> oh_card */
    @JvmStatic
    fun getBrandForH5(): String = if (isZhunCard()) "zhun_card" else "oh_card"

    /** 获取占卜订单来源标题：准卡组 -> "来自准卡问答"，OH 组 -> "来自OH卡问答" */
    @JvmStatic
    fun getOhOrderTitle(): String = if (isZhunCard()) "来自准卡问答" else "来自OH卡问答"

    /** 是否对准卡商品项使用准卡脸（仅准卡组且 itemType 为 38 时替换图标） */
    @JvmStatic
    fun useZhunCardFace(itemType: Int): Boolean = itemType == ItemTypeConstants.OH_CARD_VOICE_TYPE && isZhunCard()

    /**
     * Set to 1 only when the server returns the "-1" group. Any other group, a missing item or a
     * null list resets it to 0.
     */
    var liveRoomType: Int = 0

    /**
     * Volatile so a write made from the network callback is seen by readers on other threads. Only
     * this object can set it.
     */
    @Volatile
    var midRiskZhunCardGroup: String = ""
        private set

    private const val SP_MID_RISK_ZHUN_CARD_GROUP = "sp_mid_risk_zhun_card_group"

    /**
     * Runs on first access to the object. If `Global.getContext` is null at that point,
     * `isZhunCard` retries later.
     */
    init {
        restoreMidRiskZhunCardFromSp()
    }

    /**
     * 从服务器拉取 AB 结果
     * @param refreshHomeIconOnSuccess 是否在成功后通知首页刷新 ab
     */
    fun fetchAbTestResult(
        abKeyList: List<String>,
        additionalParams: Map<String, Any>? = null,
        refreshHomeIconOnSuccess: Boolean = false,
    ) {
        // `onFail` and `onLoginExpired` are empty, so a failed request leaves every field
        // unchanged and posts no event.
        RetrofitUtils.getServerAbResult(
            abKeyList,
            additionalParams,
            object : RetrofitHttpCallback {
                override fun onSuccess(result: Any?) {
                    Log.d(TAG, "onSuccess: 收到AB测试结果, refreshHomeIconOnSuccess=$refreshHomeIconOnSuccess")
                    // A result that is not a `DataBean` gives a null list. `liveRoomType` then
                    // becomes 0, the mid-risk group is kept, and a non-sticky false event is
                    // posted.
                    val data = result as? ServerAbResultBean.DataBean
                    val resultList = data?.ab_result_list
                    Log.d(TAG, "onSuccess: resultList size=${resultList?.size}")
                    // Each list entry is checked separately, so a flagged key that appears twice
                    // is reported twice.
                    resultList?.forEach { item ->
                        if (item.isNeed_report && item.ab_key.isNotEmpty()) {
                            reportAbGroup(item.ab_key)
                        }
                    }
                    applyLiveRoomStyleResult(resultList)
                    val changedMidRisk = applyMidRiskZhunCardResult(resultList)
                    // "Changed" means the mid-risk item was present, even if its group is
                    // unchanged. With the flag true and the item present, a sticky true event is
                    // posted. In every other case a plain false event is posted.
                    if (refreshHomeIconOnSuccess && changedMidRisk) {
                        EventBus.getDefault().postSticky(RefreshAbEvent(true))
                    } else {
                        EventBus.getDefault().post(RefreshAbEvent(false))
                    }
                    // new_user_link 结果交给 ThinkingABTestManager
                    val item = findResultByKey(resultList, AbKey.NEW_USER_LINK)
                    val group = item?.ab_group
                    // A null or empty group is not forwarded, so `ThinkingABTestManager` keeps its
                    // previous value.
                    if (!group.isNullOrEmpty()) {
                        ThinkingABTestManager.setServerABTestResult(AbKey.NEW_USER_LINK, group)
                    }
                }

                override fun onFail() {}

                override fun onLoginExpired() {}
            })
    }

    /**
     * 解析并应用 live_room_list_new_style 结果，更新 liveRoomType
     */
    private fun applyLiveRoomStyleResult(resultList: List<ServerAbResultBean.AbResultItem>?) {
        val item = findResultByKey(resultList, AbKey.LIVE_ROOM_LIST_NEW_STYLE)
        liveRoomType = if (item?.ab_group == "${AbKey.LIVE_ROOM_LIST_NEW_STYLE}-1") 1 else 0
        Log.d(TAG, "onSuccess: 最终 liveRoomType=$liveRoomType")
    }

    /**
     * 解析并应用 mid_risk_zhun_card 结果，更新 midRiskZhunCardGroup 并持久化
     * @return 是否找到 mid_risk_zhun_card 结果
     */
    private fun applyMidRiskZhunCardResult(resultList: List<ServerAbResultBean.AbResultItem>?): Boolean {
        val item = findResultByKey(resultList, AbKey.MID_RISK_ZHUN_CARD) ?: return false

        // A null group is stored and saved as an empty string, which `isZhunCard` treats as the OH
        // card group.
        midRiskZhunCardGroup = item.ab_group ?: ""
        persistMidRiskZhunCard()
        Log.d(TAG, "onSuccess: mid_risk_zhun_card group=$midRiskZhunCardGroup")
        return true
    }

    /**
     * When a key appears more than once, the first matching item wins.
     */
    fun findResultByKey(resultList: List<ServerAbResultBean.AbResultItem>?, abKey: String): ServerAbResultBean.AbResultItem? =
        resultList?.find { it.ab_key == abKey }

    private fun reportAbGroup(abKey: String) {
        // Exceptions are caught here so that one failing report does not stop the loop in
        // `onSuccess`.
        try {
            val properties = JSONObject()
            properties.put("ab_key", abKey)
            SensorsDataAnalysis.trackBoth("AB_GROUP", properties)
            Log.d(TAG, "reportAbGroup: ab_key=$abKey")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun restoreMidRiskZhunCardFromSp() {
        val context = Global.getContext() ?: return
        // A null returned from `SPUtils` is treated as empty.
        midRiskZhunCardGroup = SPUtils.getString(context, SP_MID_RISK_ZHUN_CARD_GROUP, "") ?: ""
    }

    private fun persistMidRiskZhunCard() {
        // Without a context, the new group stays in memory only and is lost when the process ends.
        val context = Global.getContext() ?: return
        SPUtils.putString(context, SP_MID_RISK_ZHUN_CARD_GROUP, midRiskZhunCardGroup)
    }
}
