/*
 * Opens the detail screen for a consult order: a numeric order-type code picks which activity
 * starts, and a string order type is first translated to one of those codes. Two predicates test
 * codes against fixed sets, the second a superset of the first. Everything lives in the companion
 * object, so callers need no instance and no state is kept between calls.
 */
package com.norvanex.zhunzhun.function.answerDetail

import android.app.Activity
import android.content.Context

import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmConsultDetailActivity
import com.norvanex.zhunzhun.function.qingsu.activity.TalkConsultDetailActivity

class AnswerDetailsManager {

    companion object {

        const val TAG = "AnswerDetailsManager"

        //任务类型
        //（单圣塔罗：single / 综合塔罗：tarot / 感情塔罗：couple / 声音订制：custom_voice / 圣灵语卡：oh_card / 骰子问答：dice / 对话情绪陪伴：talk / 绘梦解梦：dream / 手相问答：palm / 塔罗报告卡：report_tarot / 牌阵：card_spread）
        const val ORDER_TYPE_SINGLE = "single"
        const val ORDER_TYPE_TAROT = "tarot"
        const val ORDER_TYPE_COUPLE = "couple"
        const val ORDER_TYPE_OH_CARD = "oh_card"
        const val ORDER_TYPE_DICE = "dice"
        const val ORDER_TYPE_TALK = "talk"
        const val ORDER_TYPE_DREAM = "dream"
        const val ORDER_TYPE_PALM = "palm"
        const val ORDER_TYPE_REPORT_TAROT = "report_tarot"
        const val ORDER_TYPE_CARD_SPREAD = "card_spread"
        const val NEW_CUSTOMIZED_QUESTION = "custom_voice"

        /**
         * Dispatches on the numeric code with no else branch, so any code not listed, such as 3,
         * returns without starting anything. Every branch passes 0 as the last start argument
         * except 29, which passes 1 to ConsultDetailActivity; flowUrl is read only by codes 35 and
         * 36.
         */
        fun jumpSpecifyTypeActivity(context: Context, order_type: Int, orderId: String, flowUrl : String? = "") {
            when (order_type) {
                1 -> {
                    //塔罗咨询
                    ConsultDetailActivity.start(context, orderId, 0)
                }

                29 -> {
                    //塔罗报告
                    ConsultDetailActivity.start(context, orderId, 1)
                }
                38 -> {
                    ConsultDetailActivity.start(context, orderId, 0)
                }

                2 -> {
                    //骰子咨询
                    DiceConsultDetailActivity.start(context, orderId, 0)
                }

                7, 8 -> {
                    AstroConsultDetailActivity.start(context, orderId, 0)
                }

                16 -> {
                    //手相答疑
                    PalmConsultDetailActivity.start(context, orderId, 0)
                }
                19 -> {
                    //塔罗陪聊
                    TalkConsultDetailActivity.start(context, orderId, 0)
                }

                23, 101, 100 -> {
                    //绘梦解梦
                    BaseConsultDetailActivity.start(context, orderId, 0)
                }

                36, 35 -> {
                    // isNullOrEmpty covers both the default empty flowUrl and an explicit null, so
                    // only a non-empty link goes to JumpClickActivity.decodeLink in place of the
                    // detail screen.
                    if (flowUrl.isNullOrEmpty()) {
                        //塔罗问答
                        ConsultDetailActivity.start(context, orderId, 0)
                    } else {
                        //跳蹭问
                        JumpClickActivity.decodeLink(context, flowUrl)
                    }


                }

                37 -> {
                    //自定义问题跳转
                    ConsultDetailActivity.start(context, orderId, 0)

                }

                31, 33 -> {
                    //塔罗问答
                    ConsultDetailActivity.start(context, orderId, 0)
                }
            }
        }

        /**
         * Translates the string type with a case-sensitive match, then delegates to
         * jumpSpecifyTypeActivity; for example "single" becomes 7 and opens
         * AstroConsultDetailActivity, while "card_spread" becomes 35 and then depends on flowUrl.
         */
        fun jumpSpecifyTypeActivityByStringOrderType(
            context: Context,
            order_type: String,
            order_id: String,
            flowUrl : String?
        ) {
            val result = when (order_type) {
                ORDER_TYPE_TAROT -> 1
                ORDER_TYPE_SINGLE -> 7
                ORDER_TYPE_COUPLE -> 8
                ORDER_TYPE_CARD_SPREAD -> 35
                ORDER_TYPE_DREAM -> 23
                ORDER_TYPE_DICE -> 2
                ORDER_TYPE_TALK -> 19
                ORDER_TYPE_PALM -> 16
                ORDER_TYPE_REPORT_TAROT -> 29
                NEW_CUSTOMIZED_QUESTION -> 37
                ORDER_TYPE_OH_CARD -> 38
                else -> null
            }
            // An unrecognized string, including a differently cased one such as "Tarot", yields
            // null and the call does nothing.
            if (result != null) {
                jumpSpecifyTypeActivity(context, result, order_id, flowUrl)
            }
        }



        //订单类型是否是问答
        fun checkIsOrderType(order_type: Int): Boolean {
            // True for ten codes: 1, 2, 7, 8, 16, 19, 23, 29, 31 and 38. Some codes that
            // jumpSpecifyTypeActivity does route, such as 33, 35 and 37, give false here.
            return order_type == 1 || order_type == 2 || order_type == 7 || order_type == 8 ||
                    order_type == 16 || order_type == 19 || order_type == 23 || order_type == 29 ||  order_type == 31 || order_type == 38
        }

        /**
         * Accepts every code checkIsOrderType accepts plus 4, 6, 14, 26 and 30, none of which
         * jumpSpecifyTypeActivity routes to a screen.
         */
        fun checkIsOrderTypeLocal(order_type: Int): Boolean {
            return when (order_type) {
                1, 2, 29, 30, 31, 4, 14, 38,16, 19, 23, 26,6,7,8 -> true
                else -> false
            }
        }


        fun showVoiceRoomDialogForNoAnswer(activity: Activity) {
        }
    }
}
