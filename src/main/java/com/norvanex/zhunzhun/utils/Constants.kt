/*
 * Holds app-wide constants: payment result event codes, a list of preset question strings, and
 * nested objects that group item types, item groups, popup sources, message and notify types,
 * ranking keys, intro page keys and coupon kinds. APP_ID is a @JvmField var, so Java code reads it
 * as a plain static field and can reassign it. Everything else is a const or val.
 */
package com.norvanex.zhunzhun.utils

object Constants {


    const val TAG = "Constants"

    /**
     * 微信支付中的 appid
     */
    @JvmField
    var APP_ID = "YOUR_WECHAT_APP_ID"

    // 微信支付结果返回，成功，失败
    const val EVENT_PAY_SUCC = 1001
    /**
     * The four payment results take the distinct codes 1001 to 1004, starting with EVENT_PAY_SUCC.
     */
    const val EVENT_PAY_CANCEL = 1002
    const val EVENT_PAY_FAIL = 1003
    const val EVENT_PAY_DENIED = 1004

    /**
     * The reference is fixed, but the ArrayList itself can be changed by any caller, and everyone
     * who reads it sees the change.
     */
    val allAstroQuestionList: ArrayList<String> = arrayListOf<String>(
        "我们近期会复合吗？", "我们能在一起吗？", "今年的运势怎么样？", "喜欢的Ta大概是个什么样的人？",
        "我什么时候能遇到对的人？", "最近经济情况是否有好转？", "我最近的爱情走向如何？会脱单吗？",
        "我和Ta结婚会幸福吗？", "Ta出轨了，TA是怎么想的呢？", "我最新的桃花运怎么样，会脱单吗？",
        "近期我会有财运吗？", "前任现在对我是什么想法？"
    )

    /***
     * 特殊套餐类型标识
     */
    object ItemTypeConstants {
        const val PALM_TYPE = 16

        const val PREMIUM_CARD_TYPE = 17

        const val PSYCHOLOGY_TEST_TYPE = 14

        const val ASTROLABE_TEST_TYPE = 9

        const val COUPLE_ASTROLABE_TYPE = 8

        const val FLASH_TEST_TYPE = 6

        const val SINGLE_ASTROLABE_TYPE = 7

        const val TAROT_REASK_TYPE = 4

        const val TAROT_VOICE_TYPE = 1

        const val VIP_ITEM_TYPE = 10

        const val SVIP_ITEM_TYPE = 11

        const val UPGRADE_TO_SVIP_TYPE = 12

        // Item type codes fall into two ranges: small codes up to NEW_EC_TEST_ORDER 101, and codes
        // from 10000 up (VC_TYPE 10000, REWARD_GIFT_TYPE 10001, ASTRO_LUCK_MONTH_TYPE 10086).
        const val ASTRO_LUCK_MONTH_TYPE = 10086

        const val VC_TYPE = 10000

        const val COIN_RECHARGE_TYPE = 3

        const val IM_PACKAGE = 30

        const val CUSTOMIZED_QUESTIONS = 33
        const val NEW_CUSTOMIZED_QUESTIONS = 37

        // 塔罗的升级套餐
        const val TAROT_APPEND_TYPE = 21
        const val TAROT_FAST_QUESTION_FAST_ANSWER = 29
        // This has the same value 30 as IM_PACKAGE, so a when or a map keyed by item type can't
        // tell these two apart.
        const val TAROT_APPEND_FAST_QUESTION_FAST_ANSWER = 30

        // 升级的塔罗再问
        const val TAROT_APPEND_REASK_TYPE = 22

        // 骰子新用户测
        const val EC_TEST_ORDER = 100
        const val NEW_EC_TEST_ORDER = 101

        // 骰子语音
        const val DICE_VOICE_TYPE = 2

        // 骰子再问
        const val DICE_REASK_TYPE = 5

        // 解梦
        const val DREAM_TYPE = 23

        // 聊天套餐
        const val TALK_TYPE = 19

        // 动态领取的礼物
        const val REWARD_GIFT_TYPE = 10001

        // 专家客服
        const val EXP_CUSTOM_SERVICE_TYPE = 26

        // 专家发起申请退款
        const val EXP_REQUEST_REWARD_TYPE = 27

        const val THEME_TEST = 31

        const val THEME_TEST_REASK = 32

        // 抽牌 手势牌阵，高端KT，金牌KT
        const val CARD_ARRAY_HIGH_QUALITY = 36
        const val CARD_ARRAY_GOLD = 35

        // 加急服务
        const val ORDER_ACCELERATE_TYPE = 40
        const val OH_CARD_VOICE_TYPE = 38
    }

    /**
     * 默认问题的类型
     */
    object ItemQuestionType {
        const val ITEM_QUESTION_DREAM = 10023
    }

    /**
     * 套餐弹框分组
     */
    object ItemGroupConstants {
        // 塔罗音频
        const val TAROT_VOICE_GROUP = 1000

        // 塔罗再问
        const val TAROT_VOICE_APPEND_GROUP = 1002

        // 塔罗极速音频
        const val TAROT_FAST_VOICE_GROUP = 1001
        /**
         * Every group code here is an item type code times 1000 plus a small offset. The tarot
         * groups are TAROT_VOICE_TYPE 1 giving 1000 to 1003, and SINGLE_ASTROLABE_TYPE 7 gives
         * 7000 and 7001.
         */
        const val TAROT_FAST_VOICE_APPEND_GROUP = 1003

        // 骰子语音
        const val DICE_VOICE_GROUP = 2000

        // 骰子极速
        const val DICE_FAST_VOICE_GROUP = 2001

        // 充值
        const val VOICE_ROOM_RECHARGE_GROUP = 3000

        // 占星
        const val SINGLE_ASTROLABE_GROUP = 7000

        // 极速占星
        const val FAST_SINGLE_ASTROLABE_GROUP = 7001

        // 人格测试
        const val THEME_TEST_GROUP = 32000

        // 文字聊天
        const val IM_CUSTOM_SERVICE_GROUP = 33000

        // 一对一充值聊天包
        const val CHAT_PACKAGE_GROUP = 30000
    }

    /**
     * Each popup source value equals its own constant name, so a value read back matches its name
     * directly.
     */
    object PayPopupSourceConstant {
        const val PAY_POPUP_NORMAL_TYPE = "PAY_POPUP_NORMAL_TYPE"

        const val PAY_POPUP_NORMAL_ACTIVITY_TYPE = "PAY_POPUP_NORMAL_ACTIVITY_TYPE"

        const val PAY_POPUP_CHAT_CUSTOM_SERVICE_TYPE = "PAY_POPUP_CHAT_CUSTOM_SERVICE_TYPE"

        const val PAY_POPUP_H5_TYPE = "PAY_POPUP_H5_TYPE"

        const val PAY_POPUP_CHAT_PACKAGE_TYPE = "PAY_POPUP_CHAT_PACKAGE_TYPE"

        const val PAY_POPUP_ORDER_ACCELERATE_TYPE = "PAY_POPUP_ORDER_ACCELERATE_TYPE"

        const val PAY_POPUP_CHAT_REWARD = "PAY_POPUP_CHAT_REWARD"
    }

    /**
     * Two values differ from their constant names: ZHUNZHUN_HELPER_TYPE holds
     * ZHUNZHUN_HELPER_NOTIFY and ANSWER_QUESTION_TYPE holds ANSWER_QUESTION_NOTIFY. Match on the
     * value.
     */
    object MessageTypeConstant {
        // 礼包
        const val ACTIVITY_HELPER_TYPE = "ACTIVITY_HELPER_TYPE"

        // 准准助手
        const val ZHUNZHUN_HELPER_TYPE = "ZHUNZHUN_HELPER_NOTIFY"

        // 收到回答通知
        const val ANSWER_QUESTION_TYPE = "ANSWER_QUESTION_NOTIFY"

        // 投资策略消息
        const val TD_STRATEGY_TYPE = "TD_STRATEGY_TYPE"
    }

    /**
     * Notify codes are numeric strings and must be compared as strings. They are not listed in
     * value order; ORDER_PAID 1001 comes after EXPERT_ANSWERED 1002.
     */
    object NotifyTypeConstant {
        // 计算支付中的订单数量
        const val PAY_WAITING = "1000"

        // 计算收到专家回答的数量
        const val EXPERT_ANSWERED = "1002"

        // 计算待回答的数量
        const val ORDER_PAID = "1001"

        // 计算全部专家回答数量
        const val ALL_ANSWERED = "1003"

        // 计算再问待回答的数量
        const val RE_ASK_ANSWERED = "1005"

        // 计算再问回答数量
        const val RE_ASK_SUCCESS = "1004"

        // 计算addOn支付数量
        const val ADD_PAID_SUCCESS = "1006"

        // 计算addOn回答数量
        const val ADD_ANSWERED = "1007"

        // 计算addOn回答数量
        const val ADD_ALL_ANSWERED = "1008"
    }

    /**
     * Each string names the sorted-set key of one ranking.
     */
    object RankKeyConstant {
        // 强者榜 ZSet Key
        const val STRENGTH_RANK_ZET = "StrengthRankZet"

        // 魅力榜 ZSet Key
        const val POPULARITY_RANK_ZET = "PopularityRankZet"

        // 投缘榜 ZSet Key
        const val FIRST_CHAT_RANK_ZET = "FirstChatRankZet"
    }

    /**
     * Keys run page_1 to page_4, one per coupon kind named in the comments.
     */
    object IntroKeyType {
        // 满减现金券的 intro key
        const val CASH_COUPON_OF_REDUCE_WITH_CONDITION = "page_1"

        // 抵扣优惠券的 intro key
        const val QUESTION_COUPON_OF_CONSUME_RESOURCE = "page_2"

        // 报告抵扣券的 intropage key
        const val QUESTION_COUPON_OF_REPORT = "page_3"

        // 语音优惠券的 intro key
        const val COUPON_OF_VOICE_CHAT = "page_4"
    }

    /**
     * Coupon kinds are uppercase strings, and string equality is case-sensitive.
     */
    object CouponType {
        // 优惠券的类型
        // 代金券
        const val COUPON_KIND_CASH = "CASH"

        // 语音抵扣券
        const val COUPON_KIND_QUESTION = "QUESTION"

        // 报告类型优惠券
        const val COUPON_KIND_REPORT = "REPORT"

        // 语音和文字折扣券
        const val COUPON_KIND_CHAT_DISCOUNT = "CHAT_DISCOUNT"
    }
}
