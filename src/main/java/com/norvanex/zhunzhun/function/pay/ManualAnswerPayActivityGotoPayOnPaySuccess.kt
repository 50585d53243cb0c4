/*
 * After a successful payment, closes the loading dialog and opens the consult detail screen that
 * matches the activity's item_group, passing the new order id. It then finishes this screen and
 * posts AnyEvent(1606) on the default EventBus so other subscribers can react.
 */
package com.norvanex.zhunzhun.function.pay

import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.DialogUtils
import org.greenrobot.eventbus.EventBus

 internal fun ManualAnswerPayActivity.onPaySuccess(orderId: String) {
     DialogUtils.dismissLoadingDialog()
     val data = PayInfoBeanResp.DataBean()
     data.card_info = cardInfos
     data.question_des = question
     // An item_group other than these three opens no detail screen, but the activity still
     // finishes and the event is still posted.
     when (item_group) {
         1001 -> {
             // 跳转咨询详情
             ConsultDetailActivity.start(this@onPaySuccess, orderId, 1)
         }

         2001 -> {
             DiceConsultDetailActivity.start(this@onPaySuccess, orderId, 1)
         }

         7001 -> {
             // 跳转星盘咨询详情
             AstroConsultDetailActivity.start(this@onPaySuccess, orderId, 1)
         }
     }
     finish()
     EventBus.getDefault().post(AnyEvent(1606))
 }
