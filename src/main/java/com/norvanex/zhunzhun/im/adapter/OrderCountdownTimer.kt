/*
 * Counts down a pending order in a chat message once per second, storing the remaining
 * milliseconds on the order bean and showing them as expiry text. Views are reached through
 * Ref.ObjectRef wrappers, so each callback uses whatever view the wrapper holds at that moment. On
 * finish, the bean stops counting, and the pay button, divider and countdown give way to an
 * expired status.
 */
package com.norvanex.zhunzhun.im.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.DateUtils
import kotlin.jvm.internal.Ref

class OrderCountdownTimer(
    private val rewardBean: Message.BaseOrderContent,
    private val tvOrderCountdown: Ref.ObjectRef<TextView>,
    private val tvOrderStatus: Ref.ObjectRef<TextView>,
    private val adapter: ChatActivityMessageAdapter,
    private val holder: BaseViewHolder,
    private val tvRewardPayOrder: Ref.ObjectRef<TextView>,
    private val vLine: Ref.ObjectRef<View>,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        rewardBean.isCountingDown = false
        tvRewardPayOrder.element.visibility = View.GONE
        vLine.element.visibility = View.GONE
        tvOrderCountdown.element.visibility = View.GONE
        tvOrderStatus.element.visibility = View.VISIBLE
        tvOrderStatus.element.text = "已失效"
    }

    override fun onTick(millisUntilFinished: Long) {
        rewardBean.remainingTime = millisUntilFinished

        tvOrderCountdown.element.visibility = View.VISIBLE
        tvOrderStatus.element.visibility = View.GONE
        // Milliseconds are divided down to whole seconds before formatting, e.g. 90500 becomes 90,
        // and "后失效" is appended.
        tvOrderCountdown.element.text =
            DateUtils.formatHoursAndSeconds(millisUntilFinished / 1000) + "后失效"
        adapter.updatePositions.add(holder.layoutPosition)
    }
}
