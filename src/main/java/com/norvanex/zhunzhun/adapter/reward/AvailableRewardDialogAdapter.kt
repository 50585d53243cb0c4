/*
 * Lists the rewards a user can still send from a dialog, one row per nickname with its remaining
 * minutes. A tap on a row's send area first passes the row's layout position to a listener set
 * from outside, then records the click with the Sensors Data and ThinkingData trackers. The
 * selection index lives in a nested object, so one value is shared by every instance of this
 * adapter.
 */
package com.norvanex.zhunzhun.adapter.reward

import android.view.View
import android.widget.RelativeLayout
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.reward.AvailableRewardBean

/**
 * 弹窗—可用礼物（语聊时间）
 */
class AvailableRewardDialogAdapter(data: MutableList<AvailableRewardBean.DataBean>?) :
    BaseQuickAdapter<AvailableRewardBean.DataBean, BaseViewHolder>(R.layout.item_dialog_available_reward, data) {
    /**
     * As a Kotlin object, selectedItem is a single process-wide value rather than per adapter, and
     * it starts at 0.
     */
    object SelectedItem {
        var selectedItem = 0
        const val DATEEVENT = 1
    }


    //定义点击监听接口
    interface OnItemClickListener {
        fun onItemClick(view: View?,position: Int)
    }

    //设置点击监听
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun convert(holder: BaseViewHolder, item: AvailableRewardBean.DataBean) {
        holder.setText(R.id.tv_nickname,item.nickname)
        // The remaining total gets the same str_recommend_min suffix, e.g. 15 shows as 15 plus
        // that suffix.
        holder.setText(R.id.tv_number,item.remain_total.toString() + context.getString(R.string.str_recommend_min))
        // The handler is set again on every bind so it captures the current holder. The position
        // is read from layoutPosition at click time, not at bind time.
        holder.getView<RelativeLayout>(R.id.rl_send_reward).setOnClickListener {
            // With no listener set, a tap is still tracked but does nothing else.
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, holder.layoutPosition)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
