/*
 * Completes a successful payment: closes the loading dialog, updates the expert's guess state,
 * finishes the activity and broadcasts completion events over EventBus.
 */
package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import org.greenrobot.eventbus.EventBus

fun IMToolAnswerPayActivity.gotoPayOnPaySuccess() {
    DialogUtils.dismissLoadingDialog()
    val payInfo = PayInfoBeanResp.DataBean()
    payInfo.card_info = cardInfos

    payInfo.question_des = question

    Global.updateChatGuessState(expert_id)

    finish()
    EventBus.getDefault().post(AnyEvent(IMToolFastAnswerActivity.IM_TOOL_PAYMENT_SUCCESS))
    // Sticky posts are also delivered to subscribers that register later, unlike the plain posts
    // sent alongside them.
    EventBus.getDefault().postSticky(AnyEvent(1410))
    EventBus.getDefault().postSticky(AnyEvent(1409))
    EventBus.getDefault().post(AnyEvent(1417))
    EventBus.getDefault().postSticky(MessageEvent(1104))
}
