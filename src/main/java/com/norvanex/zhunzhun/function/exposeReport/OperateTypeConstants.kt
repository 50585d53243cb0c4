/*
 * Holds the operate_type strings, one for each kind of slot, which callers pass as operate_type in
 * the exposure and click params.
 */
package com.norvanex.zhunzhun.function.exposeReport

object OperateTypeConstants {
    // 推荐专家
    /** 推荐专家 */
    const val RECOMMEND_EXPERT = "recommend_expert"

    // banner
    const val BANNER = "banner"

    // 金刚位
    const val VAJRA_POSITION = "vajra_position"

    // 问答广场
    const val QA_SQUARE = "qa_square"

    // 直播间
    const val LIVE_ROOM = "live_room"

    // 专家榜
    const val EXPERT_RANKING_LIST = "expert_ranking_list"
    // app弹窗
    const val APP_DIALOG = "app_dialog"

}
