package com.norvanex.zhunzhun.function.exposeReport

/**
 * Values for the operate_id parameter, naming the place on screen an exposure or click came from.
 * reportExposeClick saves the clicked one, so renaming a string changes what later reports carry.
 */
object OperateIdConstants {
    // 占卜界面
    /** 占卜顶部切换 */
    const val FORTUNE_VAJRA_POSITION = "fortune_vajra_position"
    /** 占卜卡 */
    const val FORTUNE_BANNER = "fortune_banner"

    // 问答广场界面
    /** qa广场列表 */
    const val QA_SQUARE_TAB = "qa_square_tab"
    /** 占卜页面提问 */
    const val QA_FORTUNE_QUESTION = "qa_fortune_question"

    // 我的界面
    /** person ban item */
    const val PERSON_BANNER = "person_banner"

    // 首页
    /** 首页顶部占卜入口 */
    const val HOME_FORTUNE = "home_fortune"
    /** 首页-专家推荐-列表 */
    const val HOME_EXPERT_RECOMMEND_LIST = "home_expert_recommend_list"
    /** 首页-直播间列表 **/
    const val HOME_LIVE_ROOM_LIST = "home_live_room_list"
    /** 直播间首页弹窗**/
    const val LIVE_ROOM_DIALOG = "live_room_dialog"
    /** 全体专家**/
    const val ALL_LIVE_ROOM_LIST = "all_live_room_list"
    /** 消息页面-专家推荐-列表 */
    const val MESSAGE_EXPERT_RECOMMEND = "message_expert_recommend"
    /** 推荐卡片 - 捞回界面 **/
    const val LOSS_EXPERT_RECOMMEND_CARD = "loss_expert_recommend_card"
    /** 推荐卡片 - IM回复界面 **/
    const val IM_EXPERT_RECOMMEND_CARD = "im_expert_recommend_card"
    /** 首页-每日签到 **/
    const val HOME_DAILY_SIGN="home_daily_sign"
    /** 推荐关注 */
    const val REFERRAL_CARD="referral_card"

    // app弹窗
    /** im tab **/
    const val DIALOG_TAB_MESSAGE="dialog_tab_message"
    /** person tab **/
    const val DIALOG_TAB_PERSON="dialog_tab_person"
    /** qa tab **/
    const val DIALOG_TAB_ASK="dialog_tab_ask"
    /** fortune tab **/
    const val DIALOG_TAB_FORTUNE="dialog_tab_fortune"
    /** strategy tab **/
    const val DIALOG_TAB_STRATEGY="dialog_tab_strategy"

}
